/*
 * Opens the detail screen for a tapped group update. It picks a helper by the update's type: join,
 * picture, list item, list comment or calendar event. Each branch logs the tap and passes the
 * fragment's activity and the update. The picture, list item, list comment and calendar branches
 * also pass the fragment's group uri.
 */
package com.vallevik.ui.chats;

import android.view.View;
import android.widget.AdapterView;

import com.vallevik.Logger;
import com.vallevik.groups.GroupUpdate;
import com.vallevik.groups.GroupUpdateType;
import com.vallevik.ui.messages.GroupEventHelper;
import com.vallevik.ui.messages.GroupListHelper;
import com.vallevik.ui.messages.JoinGroupHelper;
import com.vallevik.ui.messages.ListCommentHelper;
import com.vallevik.ui.messages.PictureHelper;

final class UpdateItemClickListener implements AdapterView.OnItemClickListener {
    final GroupUpdatesFragment fragment;

    UpdateItemClickListener(GroupUpdatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Helpers are checked in order, and the first whose check accepts the type handles
        // the tap. Types that match none are ignored.
        GroupUpdate update = (GroupUpdate) this.fragment.adapter.getItem(position);
        GroupUpdateType type = update.type;
        // If a type passes more than one check, the earlier helper wins, so reordering these
        // branches can change which screen opens.
        if (JoinGroupHelper.isJoinEvent(type)) {
            Logger.debug("new user onClick", GroupUpdatesFragment.class);
            // The join helper opens without the group uri, unlike the others.
            JoinGroupHelper.openJoinEvent(this.fragment.getActivity(), update);
        } else if (PictureHelper.isPictureEvent(type)) {
            Logger.debug("group picture onClick", GroupUpdatesFragment.class);
            // The group uri comes from the fragment, which refuses to build its view without one.
            PictureHelper.openPicture(this.fragment.getActivity(), this.fragment.groupUri, update);
        } else if (GroupListHelper.isListItemEvent(type)) {
            Logger.debug("group list onClick", GroupUpdatesFragment.class);
            GroupListHelper.openListItems(this.fragment.getActivity(), this.fragment.groupUri, update);
        } else if (ListCommentHelper.isListComment(type)) {
            Logger.debug("group list comment onClick", GroupUpdatesFragment.class);
            ListCommentHelper.openListComments(this.fragment.getActivity(), this.fragment.groupUri, update);
        } else if (GroupEventHelper.isCalendarEvent(type)) {
            Logger.debug("group calendar onClick", GroupUpdatesFragment.class);
            GroupEventHelper.openEventDetails(this.fragment.getActivity(), this.fragment.groupUri, update);
        }
    }
}
