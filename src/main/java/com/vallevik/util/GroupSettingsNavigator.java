package com.vallevik.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vallevik.R;
import com.vallevik.groups.GroupConversation;
import com.vallevik.groups.MessageInfo;
import com.vallevik.model.MessageType;
import com.vallevik.ui.activities.GroupSettingsActivity;

/**
 * Helpers of the group screens: opening a group's settings and the preview of a chat's last
 * message.
 */
public final class GroupSettingsNavigator {

    private GroupSettingsNavigator() {
    }

    /**
     * Opens the settings of the group.
     */
    public static void openSettings(Activity activity, String groupUri) {
        Intent intent = new Intent(activity, GroupSettingsActivity.class);
        intent.putExtra("groupUri", groupUri);
        activity.startActivity(intent);
    }

    /**
     * The topic of the group chat.
     */
    public static String getChatSubject(Context context, GroupConversation conversation) {
        return conversation.title;
    }

    /**
     * The text of the message once the core has it; until then, or for a message without text,
     * the summary the chat carries.
     */
    public static CharSequence getMessagePreview(Context context, MessageInfo message, String summary) {
        if (message.exists == TriState.YES && !TextUtils.isEmpty(message.text)) {
            return message.text;
        }
        return summary;
    }

    /**
     * The text of the message as a transcript gives it: a quote puts the quoted "source: text" on
     * a line before the message's own text.
     */
    public static String formatMessageText(Context context, MessageInfo message, String text) {
        if (message.type != MessageType.Quote) {
            return text;
        }
        return context.getString(R.string.message_with_context_quote, message.contextData.optString("source"),
                message.contextData.optString("text")) + "\n" + text;
    }
}
