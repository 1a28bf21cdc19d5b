/*
 * Sends the new state of the picture notifications switch to the groups model as a list change of
 * type "group". The change is one JSON object such as {"uri": groupUri,
 * "pictureNotificationsEnabled": true}, wrapped in a one-item list.
 */
package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * The allow picture notifications switch of GroupSettingsActivity: stores the new value as the
 * group's pictureNotificationsEnabled.
 */
final class PictureNotificationsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final GroupSettingsActivity activity;

    PictureNotificationsCheckedListener(GroupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // If building the JSON fails, the error is logged and nothing is sent, while the switch
        // stays as the user toggled it.
        try {
            JSONObject change = new JSONObject().put("uri", this.activity.groupUri)
                    .put("pictureNotificationsEnabled", isChecked);
            ((ChatRequestSender) Alaska.getGroupsModel())
                    .send(ChatListQuery.listChange(Collections.singletonList(change), "group"));
        } catch (JSONException e) {
            Logger.error(e);
        }
    }
}
