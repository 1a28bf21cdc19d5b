/*
 * Gathers a title, a message and two button labels on an AlertDialog.Builder, and show() then adds
 * the buttons and displays the dialog. The labels are string resource ids, and rightButtonListener
 * is read only inside show(), so it must be assigned before show() is called.
 */
package com.vallevik.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Builds an alert dialog with a title, a message, a left (cancel) button that just closes it and
 * a right button that runs rightButtonListener.
 */
public final class DialogBuilder {
    private final AlertDialog.Builder builder;
    private int leftButton;
    private int rightButton;
    /**
     * A null listener still gives a right button, but pressing it only closes the dialog.
     */
    public DialogInterface.OnClickListener rightButtonListener;

    private DialogBuilder(Activity activity, boolean cancelable) {
        builder = new AlertDialog.Builder(activity);
        builder.setCancelable(cancelable);
    }

    public static DialogBuilder create(Activity activity, boolean cancelable) {
        return new DialogBuilder(activity, cancelable);
    }

    public DialogBuilder setTitle(int title) {
        builder.setTitle(title);
        return this;
    }

    public DialogBuilder setMessage(int message) {
        builder.setMessage(message);
        return this;
    }

    public DialogBuilder setLeftButton(int text) {
        leftButton = text;
        return this;
    }

    public DialogBuilder setRightButton(int text) {
        rightButton = text;
        return this;
    }

    public void show() {
        // Zero is the default and means the label was never set, so no button is added on that
        // side.
        if (leftButton != 0) {
            builder.setNegativeButton(leftButton, null);
        }
        if (rightButton != 0) {
            builder.setPositiveButton(rightButton, rightButtonListener);
        }
        builder.show();
    }
}
