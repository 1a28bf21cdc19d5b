package com.vallevik.ui.chats;

import android.view.View;
import android.widget.AdapterView;

import com.vallevik.Logger;

final class SelectedItemListener implements AdapterView.OnItemClickListener {
    final GroupMembersFragment fragment;

    SelectedItemListener(GroupMembersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position has to be stored before trigger(), because the task reads it from the
        // fragment.
        Logger.debug("mOnItemClickListener onItemClick", GroupMembersFragment.class);
        this.fragment.selectedPosition = position;
        this.fragment.memberClickTask.trigger();
    }
}
