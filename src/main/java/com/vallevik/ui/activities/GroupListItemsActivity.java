/*
 * Shows the item titles of one group list and passes taps to listener classes that open the edit
 * and add screens. GroupListItemsObserver fills items and the adapter together while the screen is
 * resumed. Because of this, a row's position is also its index in items, which the item click
 * listener uses to find the item's id.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vallevik.R;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.main.groups.GroupsMainToolbar;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a group list (the "listUri" extra) by title. Tapping an item edits it; the add
 * button adds one.
 */
public class GroupListItemsActivity extends GroupActivity {
    String listUri;
    ListView listView;
    /** The items shown, in the adapter's order. */
    final List<GroupListItem> items = new ArrayList<GroupListItem>();
    ArrayAdapter<String> adapter;
    private GroupsMainToolbar toolbar;
    private final LifecycleListener itemsObserver = new GroupListItemsObserver(this);

    public GroupListItemsActivity() {
        super(MainActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any listener or the observer can run; all of them use listUri.
        listUri = getIntent().getStringExtra("listUri");
        setContentView(R.layout.activity_group_list_items);

        toolbar = (GroupsMainToolbar) findViewById(R.id.main_toolbar);
        setupToolbar(toolbar, "");
        toolbar.setGroupUri(groupUri);

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView = (ListView) findViewById(R.id.group_list_items_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GroupListItemsClickListener(this));
        findViewById(R.id.group_list_items_add).setOnClickListener(new GroupListItemsAddClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.toolbarUpdater.activate();
        // The observer updates the list only between resume and pause.
        itemsObserver.activate();
    }

    @Override
    protected void onPause() {
        // Both are disposed before super.onPause, the reverse of the order used in onResume.
        toolbar.toolbarUpdater.dispose();
        itemsObserver.dispose();
        super.onPause();
    }
}
