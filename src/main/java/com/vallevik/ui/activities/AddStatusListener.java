/*
 * On the dialog's click, trims the typed text and, if anything remains, builds one status entry
 * holding a new numeric id, the text and busy set to true. It then sends that entry to the model
 * as an add to the "status" list.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.vallevik.Logger;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.Status;
import com.vallevik.ui.dialogs.InputDialog;

/**
 * Adds the typed text as a new busy status; it then shows in the status list.
 */
final class AddStatusListener implements DialogInterface.OnClickListener {
    final NewStatusClickListener listener;
    final InputDialog dialog;

    AddStatusListener(NewStatusClickListener listener, InputDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String message = this.dialog.getText().trim();
        if (!TextUtils.isEmpty(message)) {
            // new id is one above the highest existing id
            long highestId = 0;
            for (Status status : this.listener.activity.model.queryStatus().get()) {
                // Each id is a string that must parse as a long; ids "1", "4" and "2" give a new
                // id of 5, and with no statuses the new id is 1.
                highestId = Math.max(highestId, Long.parseLong(status.id));
            }
            List<JSONObject> statusAdds = new LinkedList<JSONObject>();
            try {
                statusAdds.add(new JSONObject().put("id", String.valueOf(highestId + 1)).put("message", message)
                        .put("busy", true));
                this.listener.activity.model.send(MessageRequests.listAdd(statusAdds, "status"));
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
    }
}
