/*
 * Binds member rows and section headers for a sectioned grid. Each row shows a name, an avatar and
 * an admin bar for active admins. It also shows a status label and an add-contact icon, which come
 * from two tri-state checks. Those checks use the contacts model, the local pin and a
 * pending-invite queue queried once in the constructor. A header takes its title from the type of
 * its section's first item and shows the section's size.
 */
package com.vallevik.ui.chats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.groups.ContactInfo;
import com.vallevik.groups.GroupMember;
import com.vallevik.model.Contact;
import com.vallevik.model.PendingInvite;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.observers.AdQueue;
import com.vallevik.events.DataSource;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.ListHeaderView;
import com.vallevik.ui.SectionedGridAdapter;
import com.vallevik.util.HandlerDispatcher;
import com.vallevik.util.TriState;

import java.util.Iterator;
import java.util.List;

final class GroupMemberAdapter extends SectionedGridAdapter {
    final GroupMembersFragment fragment;
    AdQueue<PendingInvite> pendingInvites;

    public GroupMemberAdapter(GroupMembersFragment fragment, Context context, DataSource source) {
        super(context, source, HandlerDispatcher.getInstance());
        this.fragment = fragment;
        this.pendingInvites = fragment.models.contactsModel.queryPendingContact();
    }

    /**
     * Keys each row by member type: active gives 1, inactive gives 2, and any other type gives 0.
     */
    @Override
    protected final Object getItemKey(Object item) {
        MemberItem member = (MemberItem) item;
        if (member.type == MemberType.ACTIVE) {
            return 1;
        } else if (member.type == MemberType.INACTIVE) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    protected final void bindHeader(View view, Object section) {
        List<MemberItem> slice = (List) section;
        ListHeaderView header = (ListHeaderView) view;
        // The title follows the first item's type, so the section must not be empty, or get(0)
        // throws. A type other than active or inactive leaves the left label as it was.
        int type = slice.get(0).type;
        if (type == MemberType.ACTIVE) {
            header.setLeftLabel(this.fragment.getResources().getString(R.string.groups_members_title));
        } else if (type == MemberType.INACTIVE) {
            header.setLeftLabel(this.fragment.getResources().getString(R.string.groups_inactive_members_title));
        }
        // The right label is the section's item count, so a slice of 12 members shows "12".
        header.setRightLabel(Integer.toString(slice.size()));
    }

    @Override
    protected final View createHeaderView() {
        return new ListHeaderView(this.fragment.context);
    }

    @Override
    protected final void bindItem(View view, Object item) {
        // The add-contact icon stays hidden unless both checks below end as NO.
        int i = View.GONE;
        MemberItem member = (MemberItem) item;
        MemberViewHolder viewHolder = (MemberViewHolder) view.getTag();
        ContactInfo contactInfo = this.fragment.models.groupsModel.getGroupContact(member.uri);
        com.google.common.base.Optional<Contact> holder = MessageUtils.findContact(contactInfo);
        viewHolder.username.setText(MessageUtils.getNameOrDefault(holder, contactInfo));
        viewHolder.avatar.setContent(contactInfo, this.fragment.avatarLoader);
        // Only active members are cast to GroupMember, so inactive entities never reach the
        // isAdmin check.
        viewHolder.adminBar.setVisibility(member.type == MemberType.ACTIVE && ((GroupMember) member.entity).isAdmin ? View.VISIBLE : View.GONE);
        // Both states stay MAYBE when the contact has no user uri or the user lookup is still
        // MAYBE. That keeps the status and the icon hidden.
        TriState inviteState = TriState.MAYBE;
        TriState contactState = TriState.MAYBE;
        if (!contactInfo.userUri.isEmpty()) {
            TriState senderState = this.fragment.models.contactsModel.getUser(contactInfo.userUri).exists;
            // A user known not to exist gets both states NO, which shows the add-contact icon.
            if (senderState == TriState.NO) {
                contactState = TriState.NO;
                inviteState = TriState.NO;
            } else if (senderState == TriState.YES) {
                Contact contact = this.fragment.models.contactsModel.getUser(contactInfo.userUri);
                String self = this.fragment.models.contactsModel.getLocalPin();
                // If either pin is empty, both states stay MAYBE and nothing extra shows.
                if (!contact.pin.isEmpty() && !self.isEmpty()) {
                    // The member is the local user: invite YES keeps the add icon hidden, and
                    // contact NO hides the status.
                    if (self.equals(contact.pin)) {
                        inviteState = TriState.YES;
                        contactState = TriState.NO;
                    } else {
                        // While the invites still load, contactState stays MAYBE for this bind, so
                        // the status label stays hidden.
                        if (!this.pendingInvites.isPending()) {
                            contactState = TriState.NO;
                            Iterator<PendingInvite> iterator = this.pendingInvites.get().iterator();
                            while (true) {
                                if (iterator.hasNext()) {
                                    PendingInvite pendingInvite = iterator.next();
                                    // Only an outgoing invite to this pin sets contactState YES
                                    // and shows the status label. Incoming invites with the same
                                    // pin are passed over.
                                    if (pendingInvite.pin.equals(contact.pin) && !pendingInvite.incoming) {
                                        contactState = TriState.YES;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        // Here inviteState holds whether the contact already exists. Example: a
                        // different pin, no matching outgoing invite and contactExists NO make
                        // both states NO, so the add icon shows.
                        inviteState = this.fragment.models.contactsModel.contactExists(contact.uri);
                    }
                }
            }
        }
        // The status label is visible only for YES. Both MAYBE and NO hide it.
        viewHolder.status.setVisibility(contactState == TriState.YES ? View.VISIBLE : View.GONE);
        ImageView imageView = viewHolder.addContactIcon;
        if (inviteState == TriState.NO && contactState == TriState.NO) {
            i = View.VISIBLE;
        }
        imageView.setVisibility(i);
    }

    @Override
    protected final View createItemView(ViewGroup parent, int type) {
        // Inflates without attaching to the parent, because the adapter returns the view itself.
        // The holder goes in the tag for bindItem.
        View convertView = LayoutInflater.from(Alaska.getInstance()).inflate(R.layout.list_item_group_member, parent, false);
        MemberViewHolder viewHolder = new MemberViewHolder(this);
        viewHolder.avatar = (AvatarView) convertView.findViewById(R.id.member_photo);
        viewHolder.adminBar = convertView.findViewById(R.id.admin_bar);
        viewHolder.username = (InlineImageTextView) convertView.findViewById(R.id.member_username);
        viewHolder.status = (TextView) convertView.findViewById(R.id.member_status);
        viewHolder.addContactIcon = (ImageView) convertView.findViewById(R.id.add_contact_photo);
        convertView.setTag(viewHolder);
        return convertView;
    }
}
