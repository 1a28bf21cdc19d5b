/*
 * Handles a tap on a group member through ActionListener's attempt. It looks up the member at the
 * fragment's selectedPosition and chooses where to go. It returns false while some needed state is
 * unknown: a MAYBE lookup, an empty pin, loading invites, or an unknown contact state. It returns
 * true once it has decided, even when the decision is to do nothing. The local user opens
 * ViewProfileActivity, a member with an outgoing invite opens that invite, an existing contact
 * gets the member action, and anyone else is invited.
 */
package com.vallevik.ui.chats;

import android.content.Intent;

import com.vallevik.groups.ContactInfo;
import com.vallevik.model.Contact;
import com.vallevik.model.PendingInvite;
import com.vallevik.events.ActionListener;
import com.vallevik.ui.activities.ViewProfileActivity;
import com.vallevik.util.TriState;

import java.util.Iterator;
import java.util.List;

final class MemberClickTask extends ActionListener {
    final GroupMembersFragment fragment;

    MemberClickTask(GroupMembersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final boolean attempt() {
        // The row at the stored position must be a MemberItem.
        MemberItem group = (MemberItem) this.fragment.adapter.getItem(this.fragment.selectedPosition);
        ContactInfo moreInfoButton = this.fragment.models.groupsModel.getGroupContact(group.uri);
        // A group contact known not to exist ends the task with no action. MAYBE waits.
        switch (moreInfoButton.exists) {
            case NO:
                return true;
            case MAYBE:
                return false;
            default: {
                TriState statusState = TriState.MAYBE;
                TriState senderState;
                TriState inviteState;
                TriState userState = this.fragment.models.contactsModel.getUser(moreInfoButton.userUri).exists;
                // A user known not to exist sets all three states NO, so control falls through to
                // inviteMember below.
                if (userState == TriState.NO) {
                    inviteState = TriState.NO;
                    statusState = TriState.NO;
                    senderState = TriState.NO;
                } else {
                    // Result not available yet; the task is tried again later
                    if (userState != TriState.YES) {
                        return false;
                    }
                    Contact contact = this.fragment.models.contactsModel.getUser(moreInfoButton.userUri);
                    String self = this.fragment.models.contactsModel.getLocalPin();
                    // Without both pins the self check cannot be made, so the task waits.
                    if (contact.pin.isEmpty() || self.isEmpty()) {
                        return false;
                    }
                    // A pin equal to the local one marks the member as the local user, which opens
                    // the profile screen.
                    if (self.equals(contact.pin)) {
                        inviteState = TriState.NO;
                        senderState = TriState.YES;
                        statusState = TriState.NO;
                    } else {
                        senderState = TriState.NO;
                        if (this.fragment.pendingInvites.isPending()) {
                            return false;
                        }
                        inviteState = TriState.NO;
                        Iterator<PendingInvite> iterator = ((List<PendingInvite>) (List) this.fragment.pendingInvites.get()).iterator();
                        while (true) {
                            if (iterator.hasNext()) {
                                PendingInvite pendingInvite = iterator.next();
                                // Only an outgoing invite to this pin counts. An incoming invite
                                // with the same pin is passed over.
                                if (pendingInvite.pin.equals(contact.pin) && !pendingInvite.incoming) {
                                    inviteState = TriState.YES;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        // Contact existence is checked only when no outgoing invite matched.
                        if (inviteState != TriState.YES) {
                            statusState = this.fragment.models.contactsModel.contactExists(contact.uri);
                            // An unknown contact state makes the task ask the contacts model for
                            // the contact list, then return false to wait.
                            if (statusState == TriState.MAYBE) {
                                this.fragment.models.contactsModel.requestContactList("");
                                return false;
                            }
                        }
                    }
                }
                // The checks run in order: self, then pending invite, then existing contact, then
                // invite as the fallback. Example: a member who is not the local user, has no
                // outgoing invite and has contactExists NO reaches inviteMember.
                if (senderState == TriState.YES) {
                    Intent intent = new Intent(this.fragment.getActivity(), ViewProfileActivity.class);
                    this.fragment.getActivity().startActivity(intent);
                    return true;
                } else if (inviteState == TriState.YES) {
                    this.fragment.openPendingInvite(moreInfoButton);
                    return true;
                } else if (statusState == TriState.YES) {
                    GroupMembersFragment.handleMemberAction(this.fragment, moreInfoButton);
                    return true;
                } else {
                    this.fragment.inviteMember(moreInfoButton);
                    return true;
                }
            }
        }
    }
}
