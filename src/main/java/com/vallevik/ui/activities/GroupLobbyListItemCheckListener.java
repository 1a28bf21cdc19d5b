/*
 * Handles a click on a list item's check box in the lobby by sending the groups model one list
 * change that sets the item's status from the box's state. The change is a JSON object holding the
 * list URI, the item id and the status name. It is wrapped in a one-element list and tagged
 * "groupListItem". The check box, list and item are fixed when the listener is built.
 */
package com.vallevik.ui.activities;

import android.view.View;
import android.widget.CheckBox;
import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.GroupList;
import com.vallevik.groups.GroupListItem;
import com.vallevik.groups.GroupListItemStatus;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.Collections;

/**
 * The check box of the lobby's list item: marks the item completed, or pending again.
 */
final class GroupLobbyListItemCheckListener implements View.OnClickListener {
    final GroupLobbyActivity activity;
    final CheckBox check;
    final GroupList list;
    final GroupListItem item;

    GroupLobbyListItemCheckListener(GroupLobbyActivity activity, CheckBox check, GroupList list, GroupListItem item) {
        this.activity = activity;
        this.check = check;
        this.list = list;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // isChecked is read when the click arrives, and a CheckBox has already toggled by then. So
        // a box that just became checked sends Completed, and one that just became unchecked sends
        // Pending.
        GroupListItemStatus status = this.check.isChecked() ? GroupListItemStatus.Completed : GroupListItemStatus.Pending;
        try {
            JSONObject change = new JSONObject().put("listUri", this.list.uri).put("id", this.item.id)
                    .put("status", status.toString());
            ((ChatRequestSender) Alaska.getGroupsModel())
                    .send(ChatListQuery.listChange(Collections.singletonList(change), "groupListItem"));
        } catch (JSONException e) {
            // If building the JSON fails, the error is only logged. Nothing is sent, and the check
            // box is not reset.
            Logger.error(e);
        }
    }
}
