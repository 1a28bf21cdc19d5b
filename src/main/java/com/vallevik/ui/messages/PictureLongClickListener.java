/*
 * Opens the Activity's context menu for the long-pressed view and returns true to consume the
 * event; the holder attaches this listener only when its context is an Activity.
 */
package com.vallevik.ui.messages;

import android.app.Activity;
import android.view.View;

final class PictureLongClickListener implements View.OnLongClickListener {
    final PictureBubbleHolder holder;

    PictureLongClickListener(PictureBubbleHolder pictureBubbleHolder) {
        this.holder = pictureBubbleHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        ((Activity) this.holder.context).openContextMenu(view);
        return true;
    }
}
