/*
 * Sets the conversation activity's maxMembers from the server's maxGroupMembersPerGroup global,
 * falling back to the group_max_membership_failsafe integer resource. The fallback applies when
 * the global does not exist, has no value object, or has a value object with no int memberCount.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;

import org.json.JSONObject;

final class GroupMaxMembersTask extends LifecycleListener {
    final GroupConversationActivity activity;

    GroupMaxMembersTask(GroupConversationActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        int defaultValue = this.activity.getResources().getInteger(R.integer.group_max_membership_failsafe);
        ServerResponse response = Alaska.getGroupsModel().getGroupsGlobal("maxGroupMembersPerGroup");
        // Any state other than YES takes the fallback. For example, {"value":{"memberCount":50}}
        // gives 50, while {"value":{}} gives the failsafe.
        if (response.exists == TriState.YES) {
            JSONObject maxMembers = response.json.optJSONObject("value");
            if (maxMembers != null) {
                this.activity.maxMembers = maxMembers.optInt("memberCount", defaultValue);
                return;
            }
        }
        this.activity.maxMembers = defaultValue;
    }
}
