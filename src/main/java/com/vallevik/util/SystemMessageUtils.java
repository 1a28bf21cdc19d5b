package com.vallevik.util;

import android.content.res.Resources;
import android.text.Html;
import android.widget.ImageView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.model.AttachmentItem;
import com.vallevik.model.ImageSource;
import com.vallevik.model.Sender;

/**
 * Text and avatar of a system message ("systemMessage" entity). Its senderId is "bbm:system" for
 * the service itself, or "partner-app:<pin>" for a partner app.
 */
public final class SystemMessageUtils {
    private static final String PARTNER_APP_PREFIX = "partner-app:";

    private SystemMessageUtils() {
    }

    public static boolean isPartnerAppMessage(Sender message) {
        return message.senderId.startsWith(PARTNER_APP_PREFIX);
    }

    public static String getPartnerPin(Sender message) {
        return message.senderId.replace(PARTNER_APP_PREFIX, "");
    }

    /**
     * The sender's name: the app's name for the service, the partner app's name once it is known,
     * else its pin. withTitle appends the message's title.
     */
    public static String getSenderText(Sender message, boolean withTitle) {
        String name;
        if (isPartnerAppMessage(message)) {
            AttachmentItem partnerApp = Alaska.getBbmdsModel().getPartnerApp(getPartnerPin(message));
            name = partnerApp != null && !StringUtils.isNullOrEmpty(partnerApp.displayName)
                    ? partnerApp.displayName : getPartnerPin(message);
        } else {
            name = Alaska.getInstance().getString(R.string.app_name);
        }
        return withTitle && !StringUtils.isNullOrEmpty(message.title) ? name + ": " + message.title : name;
    }

    /**
     * The message's title, or its content as plain text when it has none; withSender puts the
     * sender's name in front.
     */
    public static String getMessageText(Sender message, boolean withSender) {
        String text = !StringUtils.isNullOrEmpty(message.title)
                ? message.title : Html.fromHtml(message.content).toString().trim();
        return withSender ? getSenderText(message, false) + ": " + text : text;
    }

    /**
     * The service's icon, an installed partner app's icon, else the default partner icon.
     */
    public static void loadSenderAvatar(Sender message, ImageView view) {
        if (message.senderId.equalsIgnoreCase("bbm:system")) {
            view.setImageResource(R.drawable.system_message_bbmsystem);
            return;
        }
        if (isPartnerAppMessage(message)) {
            AttachmentItem partnerApp = Alaska.getBbmdsModel().getPartnerApp(getPartnerPin(message));
            if (partnerApp != null && partnerApp.installed == TriState.YES) {
                Resources res = view.getResources();
                ImageSource source = new ImageSource(res, partnerApp.iconUrl);
                if (source.drawable != null) {
                    view.setImageDrawable(source.drawable);
                    return;
                }
            }
        }
        view.setImageResource(R.drawable.system_message_default_partner_icon);
    }
}
