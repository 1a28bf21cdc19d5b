/*
 * Handles taps on a member-joined group update: it resolves the group contact to a user, then
 * either opens a conversation with that user or sends an invite, depending on whether the contact
 * exists.
 */
package com.vallevik.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.groups.ContactInfo;
import com.vallevik.groups.GroupUpdate;
import com.vallevik.groups.GroupUpdateType;
import com.vallevik.invite.InviteManager;
import com.vallevik.model.Contact;
import com.vallevik.model.BbmdsModel;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.activities.ConversationActivity;
import com.vallevik.util.TriState;

public class JoinGroupHelper {
    /**
     * True only for SomebodyNewJoinsTheGroup.
     */
    public static boolean isJoinEvent(GroupUpdateType eventType) {
        return (
                GroupUpdateType.SomebodyNewJoinsTheGroup == eventType);
    }

    public static void openJoinEvent(
            final Activity context, final GroupUpdate info) {
        Logger.userAction("Clicked", JoinGroupHelper.class);
        Intent intent = null;
        BbmdsModel model = Alaska.getBbmdsModel();
        ContactInfo contactInfo = Alaska.getGroupsModel().getGroupContact(info.contactUri);
        Contact bbmContact = model.getUser(contactInfo.userUri);
        TriState hasBbmAccount = model.contactExists(bbmContact.uri);
        String opened = null;
        // Comparing names picks YES or NO; for MAYBE neither branch runs and nothing happens.
        if ("YES".equals(hasBbmAccount.name())) {
            intent = new Intent(context, ConversationActivity.class);
            // If resolving the profile throws, the error is logged and the activity still starts,
            // without the conversation_uri extra.
            try {
                intent.putExtra("conversation_uri",
                        MessageUtils.resolveProfile(bbmContact.uri).get());
                opened = "Conversation";
            } catch (Exception e) {
                Logger.error(e);
                opened = "Conversation";
            }

        } else if ("NO".equals(hasBbmAccount.name())) {
            // The invite path leaves intent null, so no activity is started afterwards.
            InviteManager.sendInvite(context, contactInfo.userUri);
        }
        if (null != intent) {
            context.startActivity(intent);
            Logger.userAction("open", opened);
        }
    }
}
