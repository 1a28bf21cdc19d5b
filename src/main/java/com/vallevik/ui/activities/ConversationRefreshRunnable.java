package com.vallevik.ui.activities;

/**
 * Forgets this delayed run and, if an undo snackbar exists, dismisses and forgets it and clears the
 * content whose deletion it offered to undo.
 */
final class ConversationRefreshRunnable implements Runnable {
    final ConversationActivity mActivity;

    ConversationRefreshRunnable(final ConversationActivity activity) {
        this.mActivity = activity;
    }

    /**
     * undoRunnable is always cleared, so the next touch can schedule another run. Dismissing,
     * forgetting the snackbar and clearing the pending attachment happen only when an undo snackbar
     * exists.
     */
    @Override
    public final void run() {
        mActivity.undoRunnable = null;
        if(mActivity.undoSnackbar != null) {
            mActivity.undoSnackbar.dismiss();
            mActivity.undoSnackbar = null;
            mActivity.clearPendingAttachment();
        }
    }
}
