/*
 * Static helpers for a message bubble: the status icon, the body text with its colours, and the
 * on-screen size of a picture. setMessageIcon maps direction, type and delivery status to a
 * MessageIcon. setMessageText chooses colour and text from a BubbleStyle by message type and
 * recall state. getPictureBounds reads only a picture file's header and EXIF rotation. It returns
 * a short-by-short box, with one side stretched to the long dimension when the picture is clearly
 * wide or tall.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.model.DeliveryStatus;
import com.vallevik.model.Message;
import com.vallevik.model.MessageState;
import com.vallevik.model.MessageType;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.activities.BubbleStyle;
import com.vallevik.util.image.ImageUtils;

public final class MessageViewHelper {
    public static void setMessageIcon(boolean hasSubscriberRead, Message msg, ImageView msgIcon) {
        MessageIcon mi;
        DeliveryStatus delivery = msg.deliveryStatus;
        // For incoming messages, broadcasts get the broadcast read or unread icon, pings get the
        // ping icon, and everything else gets read or unread. hasSubscriberRead is not consulted
        // here.
        if (msg.incoming) {
            if (MessageType.Broadcast == msg.type) {
                if (delivery == DeliveryStatus.Read) {
                    mi = MessageIcon.MESSAGE_ICON_BROADCAST_READ;
                } else {
                    mi = MessageIcon.MESSAGE_ICON_BROADCAST_UNREAD;
                }
            } else if (MessageType.Ping == msg.type) {
                mi = MessageIcon.MESSAGE_ICON_PING;
            } else if (delivery == DeliveryStatus.Read) {
                mi = MessageIcon.MESSAGE_ICON_READ;
            } else {
                mi = MessageIcon.MESSAGE_ICON_UNREAD;
            }
        } else if (MessageType.Broadcast == msg.type) {
            if (delivery == DeliveryStatus.Read) {
                mi = MessageIcon.MESSAGE_ICON_BROADCAST_READ;
            } else {
                mi = MessageIcon.MESSAGE_ICON_BROADCAST_UNREAD;
            }
        } else if (delivery == DeliveryStatus.Pending) {
            mi = MessageIcon.MESSAGE_ICON_PENDING;
        } else if (delivery == DeliveryStatus.Sending) {
            mi = MessageIcon.MESSAGE_ICON_SENDING;
        } else if (delivery == DeliveryStatus.Sent) {
            mi = MessageIcon.MESSAGE_ICON_SENT;
        } else if (delivery == DeliveryStatus.Read) {
            if (hasSubscriberRead) {
                mi = MessageIcon.MESSAGE_ICON_READ;
            } else {
                mi = MessageIcon.MESSAGE_ICON_R;
            }
        } else if (delivery == DeliveryStatus.Delivered) {
            if (hasSubscriberRead) {
                mi = MessageIcon.MESSAGE_ICON_READ;
            } else {
                mi = MessageIcon.MESSAGE_ICON_DELIVERED;
            }
        } else if (delivery != DeliveryStatus.Failed || hasSubscriberRead) {
            mi = MessageIcon.MESSAGE_ICON_READ;
        } else {
            mi = MessageIcon.MESSAGE_ICON_FAIL;
        }
        msgIcon.setImageResource(mi.drawableRes);
        msgIcon.setTag(mi.iconName);
    }

    public static void setMessageText(Message messageText2, TextView messageTextView, BubbleStyle style) {
        Resources res = messageTextView.getResources();
        // Links always use the style's text colour, even when the body is a ping or a failed
        // recall.
        messageTextView.setLinkTextColor(res.getColor(style.textColor));
        if (MessageType.Ping == messageText2.type) {
            messageTextView.setTextColor(res.getColor(style.pingColor));
            messageTextView.setText(res.getString(R.string.conversation_ping));
        } else if (MessageType.Broadcast == messageText2.type) {
            messageTextView.setTextColor(res.getColor(style.textColor));
            messageTextView.setText(messageText2.content);
        } else if (MessageState.Unspecified != messageText2.recallState) {
            messageTextView.setTextColor(res.getColor(messageText2.recallState == MessageState.Failed ? style.failedColor : style.textColor));
            messageTextView.setText(MessageUtils.getPreviewText(messageTextView.getContext(), Alaska.getBbmdsModel(), messageText2));
        } else {
            messageTextView.setTextColor(res.getColor(style.textColor));
            messageTextView.setText(messageText2.content);
        }
    }

    public static Point getPictureBounds(Context context, String filename) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the image dimensions are decoded, not the pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, opts);
        // right holds the height and left holds the width.
        int right = opts.outHeight;
        int left = opts.outWidth;
        int rotate = ImageUtils.getExifRotation(filename);
        // a rotated picture has width and height swapped
        if (rotate == 90 || rotate == 270) {
            right = opts.outWidth;
            left = opts.outHeight;
        }
        // The short and long box sides come from dimension resources in pixels.
        int min = context.getResources().getDimensionPixelSize(R.dimen.picture_transfer_image_dimension_size_short);
        int max = context.getResources().getDimensionPixelSize(R.dimen.picture_transfer_image_dimension_size_long);
        Point size = new Point(min, min);
        // At 4:3 or wider the width becomes the long side, and at 3:4 or taller the height does;
        // in between, both sides stay short. Example: 1600x1200 gives 4800 >= 4800, so x = max,
        // while 1000x1000 stays min by min.
        if (left * 3 >= right * 4) {
            size.x = max;
        } else if (left * 4 <= right * 3) {
            size.y = max;
        }
        return size;
    }
}
