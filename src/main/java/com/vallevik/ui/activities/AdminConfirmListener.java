package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.framework.ModelException;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.GroupMember;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * OK of GroupSelectNewAdminActivity: makes the chosen members admins ({"groupUri", "uri",
 * "isAdmin": true} for each "groupMember") and closes the screen; the change comes back as an
 * event.
 */
final class AdminConfirmListener implements View.OnClickListener {
    final GroupSelectNewAdminActivity activity;

    AdminConfirmListener(GroupSelectNewAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        List<JSONObject> changes = new ArrayList<JSONObject>();
        try {
            for (GroupMember member : this.activity.members) {
                changes.add(new JSONObject().put("groupUri", member.groupUri).put("uri", member.uri)
                        .put("isAdmin", true));
            }
        } catch (JSONException e) {
            throw new ModelException(e);
        }
        ((ChatRequestSender) Alaska.getGroupsModel()).send(ChatListQuery.listChange(changes, "groupMember"));
        this.activity.finish();
    }
}
