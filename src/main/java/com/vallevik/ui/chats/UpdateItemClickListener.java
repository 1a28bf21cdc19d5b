package com.vallevik.ui.chats;

import android.view.View;
import android.widget.AdapterView;

import com.vallevik.Logger;
import com.vallevik.groups.GroupUpdate;
import com.vallevik.groups.GroupUpdateType;

final class UpdateItemClickListener implements AdapterView.OnItemClickListener {
    final GroupUpdatesFragment fragment;

    UpdateItemClickListener(GroupUpdatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Handlers are checked in order, and the first whose matches() accepts the type handles
        // the tap. Types that match none are ignored.
        GroupUpdate update = (GroupUpdate) this.fragment.adapter.getItem(position);
        GroupUpdateType type = update.type;
        if (GroupUpdatesFragment.NEW_USER_UPDATE.matches(type)) {
            Logger.debug("new user onClick", GroupUpdatesFragment.class);
            // The new-user handler opens without the group uri, unlike the others.
            GroupUpdatesFragment.NEW_USER_UPDATE.open(this.fragment.getActivity(), update);
        } else if (GroupUpdatesFragment.GROUP_PICTURE_UPDATE.matches(type)) {
            Logger.debug("group picture onClick", GroupUpdatesFragment.class);
            GroupUpdatesFragment.GROUP_PICTURE_UPDATE.open(this.fragment.getActivity(), this.fragment.groupUri, update);
        } else if (GroupUpdatesFragment.GROUP_LIST_UPDATE.matches(type)) {
            Logger.debug("group list onClick", GroupUpdatesFragment.class);
            GroupUpdatesFragment.GROUP_LIST_UPDATE.open(this.fragment.getActivity(), this.fragment.groupUri, update);
        } else if (GroupUpdatesFragment.GROUP_LIST_COMMENT_UPDATE.matches(type)) {
            Logger.debug("group list comment onClick", GroupUpdatesFragment.class);
            GroupUpdatesFragment.GROUP_LIST_COMMENT_UPDATE.open(this.fragment.getActivity(), this.fragment.groupUri, update);
        } else if (GroupUpdatesFragment.GROUP_CALENDAR_UPDATE.matches(type)) {
            Logger.debug("group calendar onClick", GroupUpdatesFragment.class);
            GroupUpdatesFragment.GROUP_CALENDAR_UPDATE.open(this.fragment.getActivity(), this.fragment.groupUri, update);
        }
    }
}
