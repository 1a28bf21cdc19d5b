/*
 * Wraps an AlertDialog whose warning names the group; the caller shows it through the public
 * dialog field. Cancel has a null listener, so it only dismisses the dialog. The leave button logs
 * the user action and sends a remove request for the group's uri on the "group" list through the
 * groups model. Only after that does it finish the activity, and only when asked to.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.GroupInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Asks whether to leave a group; leaving removes it from the "group" list. With finishOnLeave the
 * asking activity (the group's lobby) closes too.
 */
public final class LeaveGroupDialog {
    /**
     * The constructor builds this dialog but does not show it.
     */
    public final AlertDialog dialog;

    public LeaveGroupDialog(final Activity activity, final GroupInfo group, final boolean finishOnLeave) {
        // Title, warning text and buttons are fixed at construction, so the warning carries
        // group.name as it was at that moment.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.menu_title_leave_group)
                .setMessage(activity.getString(R.string.leave_group_warning, group.name))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.leave_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Logger.userAction("leave group confirmed", LeaveGroupDialog.class);
                        // A JSONException while building the request is only logged. No request
                        // goes out, but the finishOnLeave step still runs.
                        try {
                            ((ChatRequestSender) Alaska.getGroupsModel()).send(ChatListQuery.listRemove(
                                    Collections.singletonList(new JSONObject().put("uri", group.uri)), "group"));
                        } catch (JSONException e) {
                            Logger.error(e);
                        }
                        // The activity closes right after the send, without waiting for the core
                        // to confirm the removal.
                        if (finishOnLeave) {
                            activity.finish();
                        }
                    }
                })
                .create();
    }
}
