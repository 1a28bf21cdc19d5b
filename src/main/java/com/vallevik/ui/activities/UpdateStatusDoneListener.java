/*
 * Saves the selected status when Done is tapped. It sends a global list change that sets
 * statusMessageId to the chosen status id, tracks the choice if a tracker exists, and closes the
 * activity.
 */
package com.vallevik.ui.activities;

import android.view.View;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.vallevik.Logger;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.Status;

final class UpdateStatusDoneListener implements View.OnClickListener {
    final UpdateStatusActivity activity;

    UpdateStatusDoneListener(UpdateStatusActivity updateStatusActivity) {
        this.activity = updateStatusActivity;
    }

    @Override
    public final void onClick(View v) {
        Logger.debug("Done button onClick", UpdateStatusActivity.class);
        // With no selection (a negative position), nothing is sent and the activity stays open.
        if (this.activity.selectedPosition >= 0) {
            JSONObject valueField = new JSONObject();
            List<JSONObject> updateFields = new LinkedList();
            try {
                // Builds {"name":"statusMessageId","value":{"id":<status id>}} from the adapter
                // item at selectedPosition.
                updateFields.add(valueField.put("name", "statusMessageId").put("value", new JSONObject().put("id",
                        ((Status) this.activity.statusAdapter.getItem(this.activity.selectedPosition)).id)));
                this.activity.model.send(MessageRequests.listChange(updateFields, "global"));
                if (this.activity.tracker != null) {
                    UpdateStatusActivity.trackSelection(this.activity, "Status", this.activity.selectedPosition);
                }
            } catch (JSONException e) {
                Logger.error(e);
            }
            // The activity finishes even when building the JSON failed, in which case nothing was
            // sent.
            this.activity.finish();
        }
    }
}
