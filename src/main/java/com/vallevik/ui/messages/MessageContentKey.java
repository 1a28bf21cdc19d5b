/*
 * Bundles a message's info, its direction and a text into a key, with value-based equals and
 * hashCode over all four fields, so keys built from equal data match. The constructor normalizes
 * line endings in the MessageInfo's text in place, which changes the passed object itself.
 */
package com.vallevik.ui.messages;

import android.text.TextUtils;

import com.vallevik.groups.MessageInfo;

public final class MessageContentKey {
    boolean isOutgoing = false;
    /**
     * This flag is only ever set to false here, yet it still takes part in equals and hashCode.
     */
    private boolean isHighlighted = false;
    public MessageInfo messageData;
    String text;

    public MessageContentKey(MessageInfo messageInfo, boolean outgoing, String text) {
        messageData = messageInfo;
        isOutgoing = outgoing;
        isHighlighted = false;

        // Both \r\n and a lone \r become \n, so "a\r\nb\rc" turns into "a\nb\nc". The \r\n
        // replacement must run first, or each \r\n would become two newlines.
        if (messageData != null && !TextUtils.isEmpty(messageData.text)) {
            messageData.text = messageData.text.replace("\r\n", "\n").replace("\r", "\n");
        }
        this.text = text;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (isHighlighted ? 1231 : 1237);
        result = prime * result + (isOutgoing  ? 1231 : 1237);
        result = prime * result + ((messageData == null) ? 0 : messageData.hashCode());
        result = prime * result + ((text == null) ? 0 : text.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MessageContentKey other = (MessageContentKey) obj;
        if (isHighlighted != other.isHighlighted) {
            return false;
        }
        if (isOutgoing != other.isOutgoing) {
            return false;
        }
        if (text == null) {
            if (other.text != null) {
                return false;
            }
        } else if (!text.equals(other.text)) {
            return false;
        }
        if (messageData == null) {
            if (other.messageData != null) {
                return false;
            }
        } else if (!messageData.equals(other.messageData)) {
            return false;
        }
        return true;
    }
}
