package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The allow members to invite switch that GroupSettingsActivity shows to admins: stores the new
 * value as the group's membersCanInvite. The change goes out in the request list and element that
 * the activity hands over; the list holds that one element.
 */
final class MembersInviteCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final GroupSettingsActivity activity;
    final List<JSONObject> requestList;
    final JSONObject requestData;

    MembersInviteCheckedListener(GroupSettingsActivity activity, List<JSONObject> requestList,
            JSONObject requestData) {
        this.activity = activity;
        this.requestList = requestList;
        this.requestData = requestData;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            this.requestData.put("uri", this.activity.groupUri).put("membersCanInvite", isChecked);
            if (this.requestList.isEmpty()) {
                this.requestList.add(this.requestData);
            }
            ((ChatRequestSender) Alaska.getGroupsModel())
                    .send(ChatListQuery.listChange(this.requestList, "group"));
        } catch (JSONException e) {
            Logger.error(e);
        }
    }
}
