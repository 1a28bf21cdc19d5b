package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.Logger;
import com.vallevik.ui.MpcHeaderView;

/**
 * Callback for MpcHeaderView, which opens the MpcDetailsActivity when the header is clicked.
 */
final class MpcDetailsCallback extends MpcHeaderView {
    /** The Conversation Toolbar Updater that owns this object. */
    final ConversationToolbarUpdater mOwner;

    /**
     * Create the callback object for the header view
     *
     * @param owner The toolbar updater of the ConversationActivity.
     * @param activity The ConversationActivity that owns this object.
     * @param contextUri The URI of the conversation.
     */
    MpcDetailsCallback(final ConversationToolbarUpdater owner, final ConversationActivity activity,
                       final String contextUri) {
        super(activity, contextUri);
        this.mOwner = owner;
    }

    /**
     * The clicked value is logged and passed as the MPCUri extra to MpcDetailsActivity.
     */
    @Override
    public final void onHeaderClicked(final String title) {
        final Intent intent = new Intent(mOwner.mActivity, MpcDetailsActivity.class);
        Logger.info("startMpcDetailsActivity: " + title);
        intent.putExtra("MPCUri", title);
        mOwner.mActivity.startActivity(intent);
    }
}
