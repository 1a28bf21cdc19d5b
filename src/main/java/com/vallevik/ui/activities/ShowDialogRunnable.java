/*
 * Runnable that calls onShowDialog with null on the MainActivity held by the given
 * PendingDialogCheckTask.
 */
package com.vallevik.ui.activities;

final class ShowDialogRunnable implements Runnable {

    final PendingDialogCheckTask mTask;

    ShowDialogRunnable(PendingDialogCheckTask task) {
        mTask = task;
    }

    @Override
    public void run() {
        mTask.mActivity.onShowDialog(null);
    }
}
