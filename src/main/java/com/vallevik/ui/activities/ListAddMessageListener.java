/*
 * Waits for a "listAdd" event whose first element carries the uiId stored in the activity's
 * pendingTransferId, then attaches that transfer to this conversation and returns the input panel
 * to the keyboard.
 */
package com.vallevik.ui.activities;

import android.text.TextUtils;

import com.vallevik.Logger;
import com.vallevik.model.MessageRequests;
import com.vallevik.events.EventListener;
import com.vallevik.protocol.EventMessage;
import com.vallevik.ui.LowerPanelMode;
import com.google.common.collect.Lists;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ListAddMessageListener implements EventListener {
    final ConversationActivity activity;

    ListAddMessageListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    /**
     * Nothing is kept between events, so a reset needs no work.
     */
    @Override
    public final void onReset() {
    }

    @Override
    public final void onEvent(EventMessage eventMessage) {
        if ("listAdd".equals(eventMessage.type)) {
            JSONObject jsonUpdate = eventMessage.data;
            if (jsonUpdate.has("elements")) {
                try {
                    JSONArray jsonArray = jsonUpdate.getJSONArray("elements");
                    // Only the first element is checked; an empty array makes getJSONObject(0)
                    // throw JSONException, which is caught and logged below.
                    if (jsonArray.getJSONObject(0).has("uiId")) {
                        String uiId = jsonArray.getJSONObject(0).get("uiId").toString();
                        // An empty uiId never matches, even when pendingTransferId is also empty.
                        if (!TextUtils.isEmpty(uiId) && TextUtils.equals(uiId, activity.pendingTransferId)) {
                            // The listener removes itself before sending, so a later event with
                            // the same uiId does not attach the transfer again.
                            activity.conversationService.dataManager.connection.removeListener(this);
                            activity.conversationService.send(MessageRequests.attachTransfer(Lists.newArrayList(new String[]{activity.conversationUri}), activity.pendingTransferId));
                            activity.dismissUndoBar();
                            activity.hasSeenTip = false;
                            activity.inputPanel.setLowerPanel(LowerPanelMode.Keyboard);
                        }
                    }
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }
    }
}
