/*
 * Shows the discussions of the group named by the group_uri extra, and finishes at once when that
 * extra is missing or empty. The toolbar uses the default display with a cancel listener. The list
 * uses DiscussionListAdapter, and item clicks go to DiscussionItemClickListener; both are
 * constructed with this activity, whose groupUri and groupStore fields are package-visible.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.bali.ui.toolbar.DisplayOption;
import com.vallevik.groups.AppData;
import com.vallevik.ui.ActivityPlugin;
import com.vallevik.ui.voice.VoiceVolumeController;
import com.vallevik.util.ActivityUtils;

public class SelectGroupDiscussionActivity extends BaseActivity {

    private ListView discussionsList;
    private ButtonToolbar toolbar;
    String groupUri;
    final AppData groupStore = Alaska.getGroupsModel();
    DiscussionListAdapter discussionAdapter;

    public SelectGroupDiscussionActivity() {
        addPlugin(new ActivityPlugin());
        addPlugin(new VoiceVolumeController());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_discussion_select);

        toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        toolbar.setDisplayOption(DisplayOption.DEFAULT);
        toolbar.setTitle(getTitle().toString());
        toolbar.setNegativeButtonOnClickListener(new GroupCancelClickListener(this));
        // Navigation is set up with false and no listener, unlike the other selection activities,
        // which pass their negative-button listener.
        setupToolbarNavigation(toolbar, false, null);

        groupUri = getIntent().getStringExtra(
                "com.vallevik.group_uri");
        // When finishIfFalse returns true, onCreate returns before the list and adapter exist, so
        // discussionsList and discussionAdapter stay null. The message names a missing or empty
        // group uri.
        if (ActivityUtils.finishIfFalse(this, !TextUtils.isEmpty(groupUri),
                "SelectGroupDiscussionActivity invoked without group uri")) {
            return;
        }

        // This point is reached only when groupUri is non-empty.
        discussionsList = (ListView) findViewById(R.id.discussions);
        discussionAdapter = new DiscussionListAdapter(this);
        discussionsList.setAdapter(discussionAdapter);
        discussionsList.setOnItemClickListener(new DiscussionItemClickListener(this));
    }

    /**
     * Only calls super.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only calls super.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
}
