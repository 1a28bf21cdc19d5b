/*
 * Shows the names of the lists in one group and passes taps on a list and on the add button to
 * listener classes. onCreate asks the groups model once to refresh the group's lists.
 * GroupListsObserver is active only between onResume and onPause, and the lists field holds the
 * shown lists in adapter order for the item click listener.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.main.groups.GroupsMainToolbar;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupList;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists of a group by name. Tapping a list opens its items; the add button creates a new
 * list.
 */
public class GroupListsActivity extends GroupActivity {
    ListView listView;
    /** The lists shown, in the adapter's order. */
    final List<GroupList> lists = new ArrayList<GroupList>();
    ArrayAdapter<String> adapter;
    private GroupsMainToolbar toolbar;
    private final LifecycleListener listsObserver = new GroupListsObserver(this);

    public GroupListsActivity() {
        super(MainActivity.class);
    }

    /**
     * Launches this screen for a group, passing groupUri as the only extra.
     */
    public static void start(Activity activity, String groupUri) {
        Intent intent = new Intent(activity, GroupListsActivity.class);
        intent.putExtra("groupUri", groupUri);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_lists);

        toolbar = (GroupsMainToolbar) findViewById(R.id.main_toolbar);
        setupToolbar(toolbar, "");
        toolbar.setGroupUri(groupUri);

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView = (ListView) findViewById(R.id.group_lists_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GroupListsItemClickListener(this));
        findViewById(R.id.group_lists_add).setOnClickListener(new GroupListsAddClickListener(this));

        // Runs once per creation; resuming the screen does not request the lists again.
        Alaska.getGroupsModel().refreshLists(groupUri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.toolbarUpdater.activate();
        listsObserver.activate();
    }

    @Override
    protected void onPause() {
        // Disposed before super.onPause, the reverse of the order used in onResume.
        toolbar.toolbarUpdater.dispose();
        listsObserver.dispose();
        super.onPause();
    }
}
