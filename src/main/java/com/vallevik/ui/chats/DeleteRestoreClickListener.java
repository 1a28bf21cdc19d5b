/*
 * Handles the right button of the dialog shown for a group restore that has failed for good. On
 * click it logs the tap and builds a one-element list holding a JSON object whose restoreStatusId
 * is the stored id. It sends that list through the groups model as a list-remove request for the
 * groupRestoreStatus list, then dismisses the dialog.
 */
package com.vallevik.ui.chats;

import android.content.DialogInterface;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// Removes the restore status of a group that cannot be restored
final class DeleteRestoreClickListener implements DialogInterface.OnClickListener {

    final GroupsFragment fragment;
    final String groupId;

    DeleteRestoreClickListener(GroupsFragment fragment, String groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Logger.userAction("showGroupRestoreStatusDialog RightButton Clicked", GroupsFragment.class);
        ArrayList<JSONObject> deletes = new ArrayList<JSONObject>();
        try {
            // If put throws JSONException, nothing is sent and the error is only logged.
            deletes.add(new JSONObject().put("restoreStatusId", this.groupId));
            ((ChatRequestSender)Alaska.getGroupsModel()).send(ChatListQuery.listRemove(deletes, "groupRestoreStatus"));
        } catch (JSONException e) {
            Logger.error(e);
        }
        // Runs after both the success and the failure path, so the dialog closes even when no
        // request went out.
        dialog.dismiss();
    }
}
