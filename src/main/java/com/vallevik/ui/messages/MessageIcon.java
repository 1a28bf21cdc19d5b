/*
 * Pairs each message status icon with a name and a drawable resource.
 * MessageViewHelper.setMessageIcon picks one of these values, puts its drawable on the icon view
 * and stores its name as the view's tag. That tag then tells which icon is currently shown.
 */
package com.vallevik.ui.messages;

import com.vallevik.R;

public enum MessageIcon {
    MESSAGE_ICON_UNREAD("message_icon_unread", R.drawable.ic_item_message_unread),
    MESSAGE_ICON_READ("message_icon_read", R.drawable.ic_item_message_read),
    MESSAGE_ICON_PENDING("message_icon_pending", R.drawable.ic_item_message_clock),
    MESSAGE_ICON_SENT("message_icon_sent", R.drawable.ic_item_message_sent),
    MESSAGE_ICON_SENDING("message_icon_sending", R.drawable.ic_item_message_sending),
    MESSAGE_ICON_DELIVERED("message_icon_delivered", R.drawable.ic_item_message_delivered),
    MESSAGE_ICON_FAIL("message_icon_fail", R.drawable.ic_item_message_fail),
    MESSAGE_ICON_R("message_icon_r", R.drawable.ic_item_message_r),
    MESSAGE_ICON_PING("message_icon_ping", R.drawable.ic_item_message_ping),
    MESSAGE_ICON_BROADCAST_READ("message_icon_broadcast_read", R.drawable.ic_item_message_broadcast_read),
    MESSAGE_ICON_BROADCAST_UNREAD("message_icon_broadcast_unread", R.drawable.ic_item_message_broadcast_unread);
    
    /**
     * This is stored as the icon view's tag, and each constant has a different name.
     */
    final String iconName;
    final int drawableRes;

    private MessageIcon(String iconName2, int drawableRes2) {
        this.iconName = iconName2;
        this.drawableRes = drawableRes2;
    }
}
