/*
 * Shows the calendar events of one group in a list and lets the user add events or delete
 * deletable ones. onCreate wires the toolbar, list and adapter, then sends a calendar list query
 * for the group; the same query is sent again in onResume and onPause. The adapter and the toolbar
 * updater are registered in onResume and released in onPause, and the screen timer runs between
 * those two calls. Deleting takes two steps: onCreateContextMenu records the pressed event's URI,
 * and onContextItemSelected sends a remove request for that URI.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.analytics.ScreenTimer;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.main.groups.GroupsMainToolbar;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatListType;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.GroupEvent;
import com.vallevik.util.TriState;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity listing the events of a group.
 */
public class GroupEventsActivity extends GroupActivity {

    public GroupEventsActivity() {
        super(MainActivity.class);
    }

    Context context;
    GroupEventsAdapter eventAdapter;
    ListView eventList;
    View emptyView;
    private GroupsMainToolbar mainToolbar;
    private String selectedEventUri;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_group_events);

        mainToolbar = (GroupsMainToolbar) findViewById(R.id.main_toolbar);
        setupToolbar(mainToolbar, "");
        mainToolbar.setGroupUri(groupUri);
        mainToolbar.setHeaderClickListener(new GroupEventsToolbarListener(this));

        eventList = (ListView) findViewById(R.id.events_list);
        emptyView = findViewById(R.id.events_empty_layout);

        // Registering the list lets a long press on a row open the menu built in
        // onCreateContextMenu.
        registerForContextMenu(eventList);
        findViewById(R.id.add_event_button).setOnClickListener(new AddEventClickListener(this));

        eventAdapter = new GroupEventsAdapter(this);
        eventList.setAdapter(eventAdapter);

        eventList.setOnItemClickListener(new EventItemClickListener(this));

        ((ChatRequestSender) Alaska.getGroupsModel()).send(ChatListQuery.create(groupUri, ChatListType.Calendar));

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Logger.debug("EventListView onItemLongClick", GroupListsActivity.class);

        // The menu info is cast to the adapter type because the menu was registered on the
        // ListView; its position picks the pressed event from the adapter.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        final GroupEvent event = (GroupEvent) eventAdapter.getItem(info.position);

        // Only events whose deletable flag is TriState.YES get a menu; for any other event nothing
        // is added, super is not called and selectedEventUri keeps its previous value.
        if (event != null && event.deletable == TriState.YES) {

            // Stored because onContextItemSelected receives only the menu item; it holds the last
            // event for which a delete menu was built.
            selectedEventUri = event.uri;

            /* Context menu for deleting the event */
            menu.setHeaderTitle(event.subject);
            menu.add(0, R.id.context_menu_item_groups_list_delete, 0, R.string.delete);

            super.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case R.id.context_menu_item_groups_list_delete:
                // delete event
                final JSONObject eventToRemove = new JSONObject();
                final List<JSONObject> list = new LinkedList<>();
                try {
                    // The remove entry carries only the URI; if putting it throws, the error is
                    // logged and no request is sent.
                    eventToRemove.put("uri", selectedEventUri);
                    list.add(eventToRemove);
                    ((ChatRequestSender) Alaska.getGroupsModel()).send(
                            ChatListQuery.listRemove(list, "groupCalendarAppointment").withGroupUri(groupUri));
                } catch (JSONException e) {
                    Logger.error(e);
                }
                break;

        }

        // Every selection, including the delete, is still passed to the superclass.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        Alaska.getEventTracker().startActivityTimer(ScreenTimer.TimeInGroupEvents);
        // Toolbar updater and adapter registration are undone in onPause, so both are active only
        // while the screen is visible.
        mainToolbar.toolbarUpdater.activate();
        eventAdapter.register();
        ((ChatRequestSender) Alaska.getGroupsModel()).send(ChatListQuery.create(groupUri, ChatListType.Calendar));
    }

    @Override
    public void onPause() {
        // Releases what onResume set up, in reverse order, before super.onPause.
        mainToolbar.toolbarUpdater.dispose();
        eventAdapter.unregister();
        Alaska.getEventTracker().stopActivityTimer(ScreenTimer.TimeInGroupEvents);
        super.onPause();
        ((ChatRequestSender) Alaska.getGroupsModel()).send(ChatListQuery.create(groupUri, ChatListType.Calendar));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is unregistered here as well as in onPause.
        eventAdapter.unregister();
        // mainToolbar is null-checked and then cleared, so release runs at most once.
        if (mainToolbar != null) {
            mainToolbar.release();
            mainToolbar = null;
        }
        eventList.removeAllViewsInLayout();
        eventList.setOnItemClickListener(null);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.group_event_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.group_event_menu_add_event:
                Logger.debug("Group Add Event Clicked", GroupEventsActivity.class);
                openAddEvent();
                break;

        }
        // Returns true for every item, so no selection is handed on to the superclass.
        return true;
    }

    final void openAddEvent() {
        final Intent intent = new Intent(this, GroupEventsAddActivity.class);
        intent.putExtra("groupUri", groupUri);
        // The "newOrEdit" extra is set to "new"; the started GroupEventsAddActivity fills its
        // pickers with the default times.
        intent.putExtra("newOrEdit", "new");
        startActivity(intent);
    }
}
