package com.vallevik.ui.messages;

import com.vallevik.model.Message;

/**
 * Interface for handling click events occurring in a call message e.g. declining or cancelling a
 * call.
 */
public interface CallActionListener {

    /**
     * Called when a received call is accepted.
     * 
     * @param message
     *            Call message
     */
    void onAccept(Message message);

    /**
     * Called when a received call is declined.
     * 
     * @param message
     *            Call message
     */
    void onDecline(Message message);

    /**
     * Called when a sent call is cancelled.
     * 
     * @param message
     *            Call message
     */
    void onCancel(Message message);
}
