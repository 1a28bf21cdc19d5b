/*
 * On each change, recomputes the member limit and stores it in the activity's maxMembers. The
 * resource failsafe is the starting value, and only a present core setting replaces it.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;
import org.json.JSONObject;

/**
 * Keeps the profile's member limit: the core's maxGroupMembersPerGroup setting, or the resource
 * failsafe while the core has none.
 */
final class MemberCountObserverImpl extends LifecycleListener {
    final GroupProfileActivity activity;

    MemberCountObserverImpl(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        int limit = this.activity.getResources().getInteger(R.integer.group_max_membership_failsafe);
        ServerResponse response = Alaska.getGroupsModel().getGroupsGlobal("maxGroupMembersPerGroup");
        // A MAYBE or NO answer keeps the failsafe, so maxMembers always gets a value even while
        // the core is still loading.
        if (response.exists == TriState.YES) {
            JSONObject maxMembers = response.json.optJSONObject("value");
            // A missing or non-object "value" keeps the failsafe, and so does a value without
            // memberCount, through optInt's default.
            if (maxMembers != null) {
                // Example: {"value":{"memberCount":50}} gives 50.
                limit = maxMembers.optInt("memberCount", limit);
            }
        }
        this.activity.maxMembers = limit;
    }
}
