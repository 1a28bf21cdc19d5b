/*
 * Holds one message together with its display state: selection, read flag, first-in-group flag and
 * bubble style. equals and hashCode cover the message and all four flags, so two models match only
 * when every one of them matches.
 */
package com.vallevik.ui.messages;

import com.vallevik.model.Message;
import com.vallevik.ui.activities.BubbleStyle;

public final class MessageViewModel {
    public final Message message;
    
    boolean isSelected = false;

    public boolean isRead;

    BubbleStyle style;

    boolean isFirst;

    /** Creates a view model holding an empty message. */
    public MessageViewModel() {
        // This constructor skips line ending normalization and leaves style null.
        this.message = new Message();
    }

    public MessageViewModel(Message message, boolean isSelected, boolean isRead, boolean isFirst, BubbleStyle style) {
        this.message = message;
        // Line endings are normalized in place on the passed Message, and content must be
        // non-null. For example, "a\r\nb" becomes "a\nb".
        this.message.content = this.message.content.replace("\r\n", "\n").replace("\r", "\n");

        this.isSelected = isSelected;
        this.isRead = isRead;
        this.style = style;
        this.isFirst = isFirst;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (isSelected ? 1231 : 1237);
        result = prime * result + (isRead ? 1231 : 1237);
        // style is an enum that equals compares by identity. hashCode uses its ordinal, so style
        // must be set before a model is hashed.
        result = prime * result + style.ordinal();
        result = prime * result + (isFirst ? 1231 : 1237);
        result = prime
                * result
                + ((message == null) ? 0 : message.hashCode());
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
        
        MessageViewModel other = (MessageViewModel) obj;
        if (isSelected != other.isSelected) {
            return false;
        }
        if (isRead != other.isRead) {
            return false;
        }
        if (isFirst != other.isFirst) {
            return false;
        }
        if (style != other.style) {
            return false;
        }
        // The message is compared with Message.equals, so the result depends on how Message
        // defines equality.
        if (message == null) {
            if (other.message != null) {
                return false;
            }
        } else if (!message.equals(other.message)) {
            return false;
        }
        return true;
    }
}
