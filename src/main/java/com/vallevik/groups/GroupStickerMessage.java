package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Sends a sticker to a group chat: {"conversationUri", "text", "stickerId"}; the text stands in
 * for the sticker where it can't be shown.
 */
public class GroupStickerMessage extends Request {

    public GroupStickerMessage(String text, String conversationUri, String stickerId) {
        super("groupStickerMessage");
        put("conversationUri", conversationUri);
        put("text", text);
        put("stickerId", stickerId);
    }
}
