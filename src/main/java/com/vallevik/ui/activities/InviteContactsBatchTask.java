/*
 * Sends group invitations in a batch once the groups and contacts they need are known locally. For
 * each pending group name it checks that the group exists and that every selected user URI
 * resolves to an existing Contact. It then sends an invite to each selected contact's first handle
 * and to each extra URI as given. A group is removed from pendingNames only after all its invites
 * are sent. Returning false therefore leaves that group, and every group after it, for a later
 * attempt().
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.groups.GroupInfo;
import com.vallevik.invite.InviteManager;
import com.vallevik.model.Contact;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.events.ActionListener;
import com.vallevik.util.TriState;

import java.util.ArrayList;
import java.util.Iterator;

final class InviteContactsBatchTask extends ActionListener {

    private final ArrayList<String> pendingNames;
    private final ArrayList<String> selectedUris;
    private final ArrayList<String> extraUris;
    private final InviteManager inviteManager;
    final MainActivity mActivity;


    public InviteContactsBatchTask(
            MainActivity activity,
            final ArrayList pendingNames,
            final ArrayList selectedUris,
            final ArrayList extraUris
    ) {
        mActivity = activity;
        // The lists are stored as passed in, not copied, so removing finished groups below also
        // changes the caller's list.
        this.pendingNames = pendingNames;
        this.selectedUris = selectedUris;
        this.extraUris = extraUris;
        this.inviteManager = InviteManager.getInstance(mActivity.getApplicationContext());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean attempt() {
        for (Iterator iterator = pendingNames.iterator(); iterator.hasNext(); ) {
            String s = (String) iterator.next();
            GroupInfo groupInfo = Alaska.getGroupsModel().getGroupInfo(s);
            // Any group state other than YES, including MAYBE, stops the batch and returns false
            // without touching later groups.
            if (groupInfo.exists != TriState.YES) {
                return false;
            }
            // A null or empty selection skips straight to the extra URIs for this group.
            if (selectedUris != null && selectedUris.size() > 0) {
                for (Object o : selectedUris) {
                    Contact c = Alaska.getBbmdsModel().getUser((String) o);
                    if (c.exists != TriState.YES) {
                        return false;
                    }
                }
                Iterator iterator1 = selectedUris.iterator();
                do {
                    if (!iterator1.hasNext()) {
                        break;
                    }
                    String userUri = (String) iterator1.next();
                    Contact contact = Alaska.getBbmdsModel().getUser(userUri);
                    // The invite goes to the contact's first value from MessageUtils, not to the
                    // user URI itself.
                    String handle = MessageUtils.getFirstValue(contact);
                    // A missing contact returns false with this group still pending. Every
                    // contact is checked before the group's first invite is sent.
                    if (contact.exists != TriState.YES) {
                        return false;
                    }
                    inviteManager.sendGroupInvite(groupInfo.uri, groupInfo.name, handle);
                } while (true);
            }
            if (extraUris != null && extraUris.size() > 0) {
                Iterator iterator2 = extraUris.iterator();
                do {
                    if (!iterator2.hasNext()) {
                        break;
                    }
                    String invitee = (String) iterator2.next();
                    // Extra URIs are used as invitees directly, with no Contact lookup or
                    // existence check.
                    inviteManager.sendGroupInvite(groupInfo.uri, groupInfo.name, invitee);
                } while (true);
            }
            // Removing through the iterator drops the finished group from pendingNames. For
            // example, with groups A and B, if B fails, only B remains for the next attempt.
            iterator.remove();
        }

        // Reaching here means every pending group was handled and pendingNames is now empty.
        return true;
    }

}
