/*
 * Forwards a tap on a sticker to the holder's ScrollCallback with the holder itself; with no
 * callback the tap is only logged.
 */
package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.Logger;

final class StickerClickListener implements View.OnClickListener {

    final StickerMessageHolder holder;

    StickerClickListener(final StickerMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        Logger.userAction("Group Sticker Clicked", StickerMessageHolder.class);
        if (holder.callback != null) {
            holder.callback.scrollTo(holder);
        }
    }

}
