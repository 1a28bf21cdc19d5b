/*
 * Handles a tap on a picture bubble by logging it and, once the holder has bound a message,
 * scheduling an OpenImageViewerTask through ActionListener.
 */
package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.events.ActionListener;

final class PictureClickListener implements View.OnClickListener {
    final PictureBubbleHolder bubble;

    PictureClickListener(PictureBubbleHolder pictureBubbleHolder) {
        bubble = pictureBubbleHolder;
    }

    @Override
    public final void onClick(View v) {
        Logger.userAction("PictureTransfer Clicked", PictureBubbleHolder.class);
        // The message is null until the first bind.
        if (bubble.message != null) {
            ActionListener.schedule(new OpenImageViewerTask(this));
        }
    }
}
