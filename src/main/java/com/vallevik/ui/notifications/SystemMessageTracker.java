package com.vallevik.ui.notifications;

import com.vallevik.events.Observable;

/**
 * The system message the user has open in the chats tab (null for none); its observers are told
 * when it changes.
 */
public final class SystemMessageTracker extends Observable {
    private String selectedMessage;

    public void setSelectedMessage(String messageId) {
        selectedMessage = messageId;
    }

    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }
}
