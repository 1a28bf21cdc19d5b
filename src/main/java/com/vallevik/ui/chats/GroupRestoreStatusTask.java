package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.GroupRestoreStatus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a groupRestoreStatus query for one restore status id. GroupListCallbacks runs it after a
 * delay when the user leaves that status.
 */
final class GroupRestoreStatusTask implements Runnable {
    final GroupRestoreStatus restoreStatus;
    final GroupListCallbacks callbacks;

    GroupRestoreStatusTask(GroupListCallbacks groupListCallbacks, GroupRestoreStatus groupRestoreStatus) {
        this.callbacks = groupListCallbacks;
        this.restoreStatus = groupRestoreStatus;
    }

    @Override
    public final void run() {
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        try {
            arrayList.add(new JSONObject().put("restoreStatusId", this.restoreStatus.id));
            ((ChatRequestSender) Alaska.getGroupsModel()).send(ChatListQuery.build(arrayList, "groupRestoreStatus"));
        } catch (JSONException e) {
            // If the JSON cannot be built, the error is logged and nothing is sent.
            Logger.error(e);
        }
    }
}
