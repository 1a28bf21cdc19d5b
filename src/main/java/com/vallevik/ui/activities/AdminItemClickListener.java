package com.vallevik.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.vallevik.groups.GroupMember;

/**
 * A tap on a member of GroupSelectNewAdminActivity chooses or unchooses them; OK is enabled while
 * someone is chosen.
 */
final class AdminItemClickListener implements AdapterView.OnItemClickListener {
    final GroupSelectNewAdminActivity activity;

    AdminItemClickListener(GroupSelectNewAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        GroupMember member = (GroupMember) this.activity.adminAdapter.getItem(position);
        if (!this.activity.members.remove(member)) {
            this.activity.members.add(member);
        }
        this.activity.toolbar.setPositiveButtonEnabled(!this.activity.members.isEmpty());
        // Redraws the rows so the chosen ones are marked.
        this.activity.adminAdapter.notifyDataSetChanged();
    }
}
