/*
 * Each run builds a fresh one-element JSON list and sends a listRemove request through the groups
 * model, viewed as a ChatRequestSender.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.RestoringGroup;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes the groupRestoreStatus entry of one restore status id. GroupListCallbacks runs it after a
 * delay when the user leaves that status.
 */
final class GroupRestoreStatusTask implements Runnable {
    final RestoringGroup restoreStatus;
    final GroupListCallbacks callbacks;

    GroupRestoreStatusTask(GroupListCallbacks groupListCallbacks, RestoringGroup groupRestoreStatus) {
        this.callbacks = groupListCallbacks;
        this.restoreStatus = groupRestoreStatus;
    }

    @Override
    public final void run() {
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        try {
            // If building the JSON object throws, the send below is skipped and the error is only
            // logged.
            arrayList.add(new JSONObject().put("restoreStatusId", this.restoreStatus.restoreStatusId));
            ((ChatRequestSender) Alaska.getGroupsModel()).send(ChatListQuery.listRemove(arrayList, "groupRestoreStatus"));
        } catch (JSONException e) {
            Logger.error(e);
        }
    }
}
