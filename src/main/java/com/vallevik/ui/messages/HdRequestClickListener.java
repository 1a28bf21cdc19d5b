package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.model.MessageRequests;
import com.vallevik.model.ObjectStore;

/**
 * Asks for the HD version of the picture that is bound when the tap happens; dataSource is cast to
 * ObjectStore to send the request.
 */
final class HdRequestClickListener implements View.OnClickListener {
    final PictureBubbleHolder holder;

    HdRequestClickListener(PictureBubbleHolder pictureBubbleHolder) {
        this.holder = pictureBubbleHolder;
    }

    @Override
    public final void onClick(View view) {
        ((ObjectStore) this.holder.dataSource).send(MessageRequests.requestHdPicture(this.holder.message.pictureTransferId));
    }
}
