package com.vallevik.ui.callbacks;

/**
 * Told, for a channel post's comments, when the comment list should be shown again and when a
 * message (a string resource) should be shown.
 */
public abstract class CommentSendCallback {
    public abstract void refreshViews();

    public abstract void showMessage(int resId);
}
