package com.vallevik.ui.activities;

/**
 * Clears the undo state and, if an undo snackbar exists, dismisses it and resets the undo state.
 */
final class ConversationRefreshRunnable implements Runnable {
    final ConversationActivity mActivity;

    ConversationRefreshRunnable(final ConversationActivity activity) {
        this.mActivity = activity;
    }

    /**
     * clearUndoState always runs. Dismissing, resetting and completing the pending action happen
     * only when an undo snackbar exists.
     */
    @Override
    public final void run() {
        ConversationActivity.clearUndoState(mActivity);
        if(mActivity.undoSnackbar != null) {
            mActivity.undoSnackbar.dismiss();
            ConversationActivity.resetUndoState(mActivity);
            mActivity.completePendingAction();
        }
    }
}
