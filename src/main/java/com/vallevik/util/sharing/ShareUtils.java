package com.vallevik.util.sharing;

import android.app.Activity;
import android.content.Intent;


import com.glympse.android.api.GTicket;
import com.vallevik.Alaska;
import com.vallevik.AppContext;
import com.vallevik.R;
import com.vallevik.invite.InviteManager;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.MessageType;
import com.vallevik.model.TextMessageContext;
import com.vallevik.util.TriState;
import com.vallevik.util.glympse.GlympseTicketStore;

/**
 * Shares things through other apps.
 */
public final class ShareUtils {
    private ShareUtils() {
    }

    /** Shares the invite text with the link to the user's custom PIN. */
    public static void shareWithNickname(Activity activity) {
        sharePin(activity, Alaska.getBbmdsModel().getOwnAvatarHash());
    }

    /** Shares the invite text with the link to the user's PIN. */
    public static void shareWithoutNickname(Activity activity) {
        sharePin(activity, Alaska.getBbmdsModel().getCurrentUser().pin);
    }

    /** Ends the user's live location share in the conversation, if there is one. */
    public static void stopSharing(String conversationUri) {
        GlympseTicketStore store = AppContext.getInstance().ticketStore;
        if (store != null && store.hasTicket(conversationUri)) {
            GTicket ticket = store.getTicket(store.getTicketId(conversationUri));
            if (ticket != null) {
                ticket.expire();
            }
        }
    }

    /**
     * Sends a live location share's invite into the conversation: its text, which holds the link
     * to the invite with the given code, refers to a realtime location context.
     */
    public static void share(BbmdsModel model, String conversationUri, String text, String code) {
        model.send(MessageRequests.createContextMessage(text, conversationUri, MessageType.RealtimeLocation));
    }

    /**
     * The invite code of a live location share from its message's context, whose text holds the
     * link to the invite (the code is its last part); null while the context isn't there.
     */
    public static String parse(TextMessageContext context) {
        if (context.exists != TriState.YES) {
            return null;
        }
        return context.text.substring(context.text.lastIndexOf('/') + 1);
    }

    private static void sharePin(Activity activity, String pin) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                activity.getString(R.string.invite_message_default) + " " + InviteManager.getInviteUrl(pin));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.menu_title_share_pin)));
    }
}
