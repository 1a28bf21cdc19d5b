/*
 * Runs a settings screen for one group chat, named by the groupConversationUri extra, that offers
 * three history lengths as list rows. The HistoryOption rows and HistorySettingsAdapter are each
 * given this activity, and HistorySettingsRefreshTask is active only between onResume and onPause.
 * saveSelectedHistory turns the chosen value into a list-change request that is sent through the
 * groups model.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.main.groups.GroupsMainToolbar;
import com.vallevik.events.LifecycleListener;
import com.vallevik.framework.ModelException;
import com.vallevik.groups.AppData;
import com.vallevik.groups.ChatHistorySetting;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user choose how long a group chat keeps its history; a choice is saved as soon as it
 * is made.
 */
public final class GroupChatHistorySettingsActivity extends GroupActivity {
    /** The setting of the checked row; null until the chat's setting is known. */
    ChatHistorySetting selectedHistory;
    HistorySettingsAdapter adapter;
    /**
     * Filled in onCreate in this order: forever, thirty days, seven days.
     */
    final List<HistoryOption> historyOptions = new ArrayList<>();
    /**
     * Cast to ChatRequestSender in saveSelectedHistory, so saving throws ClassCastException unless
     * the groups model implements it.
     */
    final AppData appData = Alaska.getGroupsModel();
    String groupConversationUri;
    private final LifecycleListener refreshTask = new HistorySettingsRefreshTask(this);
    private GroupsMainToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupConversationUri = getIntent().getStringExtra("groupConversationUri");
        setContentView(R.layout.activity_group_chat_history_settings);
        toolbar = (GroupsMainToolbar) findViewById(R.id.main_toolbar);
        setupToolbar(toolbar, getString(R.string.settings_activity_chat_history));
        // groupUri is inherited from GroupActivity; it is not the groupConversationUri read above.
        toolbar.setGroupUri(groupUri);
        historyOptions.add(new HistoryOption(this, getString(R.string.group_chat_history_forever), ChatHistorySetting.Forever));
        historyOptions.add(new HistoryOption(this, getString(R.string.group_chat_history_thirty_days), ChatHistorySetting.ThirtyDays));
        historyOptions.add(new HistoryOption(this, getString(R.string.group_chat_history_seven_days), ChatHistorySetting.SevenDays));
        adapter = new HistorySettingsAdapter(this, this);
        ((ListView) findViewById(R.id.options_listView)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh task and toolbar updater run only while the screen is resumed; onPause
        // disposes both.
        refreshTask.activate();
        toolbar.toolbarUpdater.activate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        refreshTask.dispose();
        toolbar.toolbarUpdater.dispose();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pausing only disposed the toolbar's updater; the toolbar itself is released here.
        toolbar.release();
    }

    /**
     * Stores selectedHistory as the chat's setting.
     */
    void saveSelectedHistory() {
        // Needs selectedHistory to be set, because name() on a null setting throws
        // NullPointerException.
        try {
            // Builds one change such as {"uri": <conversation>, "historySetting": "SevenDays"} and
            // sends it as the only entry of a groupConversation list change.
            JSONObject change = new JSONObject().put("uri", groupConversationUri)
                    .put("historySetting", selectedHistory.name());
            ((ChatRequestSender) appData).send(ChatListQuery.listChange(Collections.singletonList(change), "groupConversation"));
        } catch (JSONException e) {
            // A JSONException can only come from put; it is rethrown unchecked as ModelException.
            throw new ModelException(e);
        }
    }
}
