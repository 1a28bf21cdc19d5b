/*
 * Lets the user pick a group contact for text that arrives through a send intent, then passes that
 * text on to a group conversation. onCreate reads the text from EXTRA_TEXT in the launching
 * intent, falls back to saved state, and closes the screen when neither has it; otherwise it fills
 * the contact list from the groups model and sends item clicks to ContactItemClickListener. When
 * an activity started for result returns RESULT_OK with request code requestCode, the chosen group
 * and conversation Uris go to GroupConversationActivity together with the kept text.
 * onSaveInstanceState stores the text under the same key onCreate falls back to.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.bali.ui.toolbar.DisplayOption;
import com.vallevik.groups.AppData;
import com.vallevik.setup.SetupPlugin;
import com.vallevik.ui.ActivityPlugin;
import com.vallevik.ui.voice.VoiceVolumeController;
import com.vallevik.util.ActivityUtils;

public class GroupTextShareActivity extends BaseActivity {
    /**
     * Access to the singleton AppData
     */
    private final AppData appData = Alaska.getGroupsModel();

    /**
     * Request code for select contact to share text
     */
    public static int requestCode = 1;

    /**
     * The contacts list adapter
     */
    GroupContactAdapter contactsAdapter;

    /**
     * The text being shared.
     */
    private String sharedText;

    /**
     * Registers the plugins used by this activity.
     */
    public GroupTextShareActivity() {
        // The plugins are registered in the constructor, so they are in place before onCreate
        // runs.
        addPlugin(new ActivityPlugin());
        addPlugin(new VoiceVolumeController());
        addPlugin(new SetupPlugin(this));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_share);

        sharedText = getIntent().getStringExtra(Intent.EXTRA_TEXT);

        // The intent extra takes priority. Saved state is read only when the intent carries no
        // text.
        if (sharedText == null && savedInstanceState != null) {
            sharedText = savedInstanceState.getString(Intent.EXTRA_TEXT);
        }

        // A true return means the text was missing and the activity has been told to finish, so
        // onCreate returns before any views are set up.
        if (ActivityUtils.finishIfFalse(this, (sharedText != null), "String extra can not be null")) {
            return;
        }

        final ButtonToolbar toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        toolbar.setDisplayOption(DisplayOption.DEFAULT);
        toolbar.setTitle(getResources().getString(R.string.select));
        toolbar.setNegativeButtonOnClickListener(new GroupCancelClickListener(this));

        // Passes the negative-button listener set just above, so toolbar navigation and the cancel
        // button are handled by the same GroupCancelClickListener.
        setupToolbarNavigation(toolbar,
                               toolbar.getDisplayOption() == DisplayOption.DEFAULT,
                               toolbar.getNegativeButtonOnClickListener());
        ListView contactsList = (ListView) findViewById(R.id.contactslist);
        contactsAdapter = new GroupContactAdapter(this, appData.getGroups());

        contactsList.setAdapter(contactsAdapter);
        contactsList.setOnItemClickListener(new ContactItemClickListener(this));
    }

    @Override
    protected void onActivityResult(final int requestpassed, final int resultCode, final Intent data) {
        // Any result other than RESULT_OK, including a cancelled pick, ends this screen with
        // RESULT_CANCELED, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        if (requestpassed == GroupTextShareActivity.requestCode) {
            // Both Uris are read from the returned intent under fully qualified keys and re-sent
            // under the short keys the conversation screen is given.
            final String groupUri = data.getStringExtra("com.vallevik.group_uri");
            final String groupConversationUri = data.getStringExtra("com.vallevik.group_conversation_uri");

            final Intent intent = new Intent(GroupTextShareActivity.this, GroupConversationActivity.class);
            intent.putExtra("groupConversationUri", groupConversationUri);
            intent.putExtra("groupUri", groupUri);
            intent.putExtra("sharedText", sharedText);
            // The activity finishes right after starting the conversation, so going back does not
            // return to this picker.
            startActivity(intent);

            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved under EXTRA_TEXT, the key onCreate reads when the launching intent has no text.
        savedInstanceState.putString(Intent.EXTRA_TEXT, sharedText);
    }
}
