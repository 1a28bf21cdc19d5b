package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.R;
import com.vallevik.ui.ContextualTitleSource;
import com.vallevik.ui.widget.TechTipDialog;

/**
 * Callbacks from the header view: sets the activity title and handles header clicks, showing a
 * tech tip when the chat is with a contact.
 */
final class ConversationTitleCallback extends ContextualTitleSource {
    /**
     * The toolbar updater that created this callback.
     */
    final ConversationToolbarUpdater mOwner;

    /**
     * Create the callback object for the header view
     *
     * @param owner The toolbar updater of the ConversationActivity.
     * @param activity The ConversationActivity that owns this object.
     * @param contextUri The URI of the conversation.
     */
    ConversationTitleCallback(final ConversationToolbarUpdater owner, final android.support.v7.app.AppCompatActivity activity, final String contextUri) {
        super(activity, contextUri);
        this.mOwner = owner;
    }

    /**
     * Title changes reported by the header view become the activity title.
     */
    @Override
    public final void onTitleChanged(final String title) {
        activity.setTitle(title);
    }

    /**
     * For a chat with someone who is not yet a contact, a tech tip is shown over the window's
     * decor view. Otherwise the clicked user's profile opens.
     */
    @Override
    public final void onHeaderClicked(final String userUri) {
        if (!mOwner.mActivity.isContactObservable.get()) {
            mOwner.mActivity.viewProfile(userUri);
        } else {
            final ConversationActivity activity = mOwner.mActivity;
            final View decorView = mOwner.mActivity.getWindow().getDecorView();
            new TechTipDialog(activity, R.layout.view_tech_tip_outer_circle_profile_tap).show(decorView);
        }
    }
}
