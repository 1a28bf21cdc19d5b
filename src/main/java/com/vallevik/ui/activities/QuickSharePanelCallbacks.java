package com.vallevik.ui.activities;

import com.vallevik.ui.LowerPanelMode;
import com.vallevik.ui.QuickSharePanelListener;
import com.vallevik.util.sharing.ShareUtils;

/**
 * Handles the results of the location sharing view of the quick share panel.
 */
final class QuickSharePanelCallbacks implements QuickSharePanelListener {

    /**
     * Reference to the parent object this is wrapping.
     */
    final QuickShareCallbacks mOwner;

    /**
     * Create the listener to perform callbacks from the QuickShare location sharing view.
     *
     * @param owner The QuickShare callbacks that own this listener.
     */
    QuickSharePanelCallbacks(final QuickShareCallbacks owner) {
        this.mOwner = owner;
    }

    /**
     * Both outcomes return the lower panel to the keyboard, but only a completed share also sends
     * and marks the conversation read.
     */
    @Override
    public final void onInviteSent(final String code, final String text) {
        // The invite's text goes to the activity's own conversation.
        ShareUtils.share(mOwner.mActivity.conversationService, mOwner.mActivity.conversationUri,
                text, code);
        mOwner.mActivity.inputPanel.setLowerPanel(LowerPanelMode.Keyboard);
        mOwner.mActivity.markConversationRead();
    }

    @Override
    public final void onCancelled() {
        mOwner.mActivity.inputPanel.setLowerPanel(LowerPanelMode.Keyboard);
    }
}
