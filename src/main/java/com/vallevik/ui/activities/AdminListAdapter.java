/*
 * A ChatDataSource adapter whose createView inflates a list_item_admin row and whose bindView
 * fills it. The contact found by the member's uri supplies the avatar and display name. The row
 * background turns light blue when the activity's chosen members contain the member, and is
 * cleared otherwise. A single ImageLoader serves the avatars of all rows.
 */
package com.vallevik.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.DataSource;
import com.vallevik.groups.ContactInfo;
import com.vallevik.groups.GroupMember;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.ChatDataSource;
import com.vallevik.util.image.ImageLoader;

/**
 * Binds the members who can become admins to rows (avatar and name); each row is keyed by the
 * member's uri, and the chosen members' rows are highlighted.
 */
final class AdminListAdapter extends ChatDataSource {
    final GroupSelectNewAdminActivity activity;
    private final ImageLoader avatarLoader;

    AdminListAdapter(GroupSelectNewAdminActivity activity, DataSource source) {
        super(source);
        this.activity = activity;
        // The loader is given the avatar_size dimension, in pixels.
        this.avatarLoader = new ImageLoader(activity, activity.getResources().getDimensionPixelSize(R.dimen.avatar_size));
    }

    @Override
    protected final Object getItemKey(Object item) {
        return ((GroupMember) item).uri;
    }

    @Override
    protected final void bindView(View view, Object item) {
        GroupMember member = (GroupMember) item;
        ContactInfo contact = Alaska.getGroupsModel().getGroupContact(member.uri);
        ((AvatarView) view.findViewById(R.id.admin_photo)).setContent(contact, this.avatarLoader);
        ((TextView) view.findViewById(R.id.admin_username)).setText(contact.displayName);
        // Resource 0 clears the highlight, so a member unchosen by a tap loses it when
        // AdminItemClickListener's notifyDataSetChanged rebinds the rows.
        view.setBackgroundResource(this.activity.members.contains(member) ? android.R.color.holo_blue_light : 0);
    }

    @Override
    protected final View createView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(this.activity).inflate(R.layout.list_item_admin, parent, false);
    }
}
