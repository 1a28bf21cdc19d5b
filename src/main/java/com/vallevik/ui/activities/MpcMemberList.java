/*
 * Supplies the member rows of MpcDetailsActivity's list from the Contact items of the wrapped data
 * source. createView only inflates an empty row, and bindView fills it from a Contact, asking
 * MpcDetailsActivity.getMemberState which of the status text and add-contact icon to show.
 */
package com.vallevik.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.events.DataSource;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.Contact;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.ChatDataSource;
import com.vallevik.ui.InlineImageTextView;

/**
 * The participants of MpcDetailsActivity, one row each with the avatar and name; a pending invite
 * shows "Invitation sent" and a non-contact the add-contact icon. Rows are keyed by the user's URI.
 */
final class MpcMemberList extends ChatDataSource {
    final MpcDetailsActivity activity;

    MpcMemberList(MpcDetailsActivity activity, DataSource source) {
        super(source);
        this.activity = activity;
    }

    @Override
    protected final Object getItemKey(Object item) {
        // Two items with the same uri get the same key.
        return ((Contact) item).uri;
    }

    @Override
    protected final View createView(int position, View convertView, ViewGroup parent) {
        // Passing false inflates the row with the parent's layout params without adding it to the
        // parent. convertView is not used, so every call inflates a new row.
        return LayoutInflater.from(this.activity).inflate(R.layout.list_item_group_member, parent, false);
    }

    @Override
    protected final void bindView(View view, Object item) {
        Contact member = (Contact) item;
        int state = MpcDetailsActivity.getMemberState(member);
        ((AvatarView) view.findViewById(R.id.member_photo)).setContent(member);
        ((InlineImageTextView) view.findViewById(R.id.member_username)).setText(MessageUtils.getDisplayName(member));
        // The admin bar is hidden on every row of this list.
        view.findViewById(R.id.admin_bar).setVisibility(View.GONE);
        TextView status = (TextView) view.findViewById(R.id.member_status);
        status.setText(R.string.invitation_sent);
        // Each visibility is set for both outcomes, so a view bound before for another member
        // never keeps the status or icon it showed then.
        status.setVisibility(state == MemberState.PENDING ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.add_contact_photo).setVisibility(state == MemberState.NOT_CONTACT ? View.VISIBLE : View.GONE);
    }
}
