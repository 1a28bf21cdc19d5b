package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.model.MessageRequests;

/**
 * Asks for the HD version of the picture that is bound when the tap happens.
 */
final class HdRequestClickListener implements View.OnClickListener {
    final PictureBubbleHolder holder;

    HdRequestClickListener(PictureBubbleHolder pictureBubbleHolder) {
        this.holder = pictureBubbleHolder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.dataSource.send(MessageRequests.requestHdPicture(this.holder.message.pictureTransferId));
    }
}
