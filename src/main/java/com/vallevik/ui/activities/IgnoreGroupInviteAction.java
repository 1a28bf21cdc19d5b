/*
 * Builds a one-element remove request for the "groupInvite" list, keyed by the invite id that
 * ReceivedPendingGroupInviteActivity holds statically. The request is sent through the service's
 * settings cast to ChatRequestSender, and the activity is then finished.
 */
package com.vallevik.ui.activities;

import com.vallevik.Logger;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Ignores the shown group invite: removes it from the groups model and closes the screen.
 */
final class IgnoreGroupInviteAction {
    final ReceivedPendingGroupInviteActivity activity;

    IgnoreGroupInviteAction(ReceivedPendingGroupInviteActivity activity) {
        this.activity = activity;
    }

    final void execute() {
        try {
            // The invite is named by "id" alone; a JSONException here skips the send but still
            // reaches finish below.
            JSONObject invite = new JSONObject().put("id", ReceivedPendingGroupInviteActivity.inviteId);
            ((ChatRequestSender) this.activity.service.settings)
                    .send(ChatListQuery.listRemove(Collections.singletonList(invite), "groupInvite"));
        } catch (JSONException e) {
            Logger.error(e);
        }
        // Runs whether or not the request went out, so the screen closes even after a logged JSON
        // error.
        this.activity.finish();
    }
}
