package com.vallevik.util.glympse;

import com.glympse.android.api.GUser;
import com.glympse.android.api.GUserManager;
import com.vallevik.AppContext;
import com.vallevik.model.Conversation;
import com.vallevik.ui.activities.BubbleStyle;
import com.vallevik.ui.activities.ChatScreen;
import com.vallevik.ui.activities.Invitee;

import java.util.List;

/**
 * The colors people sharing live locations are shown in, matching their chat bubbles.
 */
public final class GlympseColors {
    private GlympseColors() {
    }

    /**
     * The color resource of the user: the outgoing bubble's for the user of this device, the incoming
     * bubble's sender name color in a one-to-one chat, and in a group chat a color of the user's own,
     * handed out in the order of the invitees.
     */
    public static int getUserColor(GUser user, List<Invitee> invitees, ChatScreen colors, Conversation conversation) {
        if (user.isSelf()) {
            return BubbleStyle.OUTGOING.backgroundResId;
        }
        if (conversation == null || !Conversation.isGroup(conversation)) {
            return BubbleStyle.INCOMING.senderNameColor;
        }
        GUserManager users = AppContext.getInstance().glympse.getUserManager();
        for (Invitee invitee : invitees) {
            GUser invited = users.findUserByInviteCode(invitee.inviteCode);
            if (invited != null && !invited.isSelf()) {
                colors.getParticipant(invited.getId());
            }
        }
        return colors.getParticipant(user.getId()).colorRes;
    }
}
