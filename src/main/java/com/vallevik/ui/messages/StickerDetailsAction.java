/*
 * Opens sticker details for the sticker in a bound StickerMessageHolder once both its pack and its
 * image are known to exist. attempt reads holder.info, so the holder must have been bound, and
 * reports whether both lookups have settled.
 */
package com.vallevik.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.vallevik.Alaska;
import com.vallevik.analytics.ViewSource;
import com.vallevik.model.Sticker;
import com.vallevik.model.StickerImage;
import com.vallevik.events.ActionListener;
import com.vallevik.ui.activities.StickerDetailsActivity;
import com.vallevik.util.TriState;

public final class StickerDetailsAction extends ActionListener {
    final StickerMessageHolder holder;
    final Activity activity;
    final int requestCode;

    public StickerDetailsAction(final StickerMessageHolder holder, final Activity activity) {
        super();
        this.holder = holder;
        this.activity = activity;
        // Request code used when an activity is supplied; the same for every instance.
        this.requestCode = 2;
    }

    @Override
    protected boolean attempt() {
        Sticker packWrapper = Alaska.getBbmdsModel().getSticker(holder.info.stickerId);
        StickerImage stickerWrapper = holder.findStickerImage();

        // Ready once neither lookup is MAYBE; a pack of NO with an image of YES gives true while
        // opening nothing.
        boolean ready =
                stickerWrapper.exists != TriState.MAYBE
                && packWrapper.exists != TriState.MAYBE;

        if (stickerWrapper.exists == TriState.YES && packWrapper.exists == TriState.YES) {
            String stickerPackId = packWrapper.packId;
            String stickerId = stickerWrapper.imageUrl;
            Intent intent = new Intent(holder.context, StickerDetailsActivity.class);
            intent.putExtra("pack_id", stickerPackId);
            intent.putExtra("showStickerDetail", stickerId);
            intent.putExtra("externalStickerId", packWrapper.externalId);
            intent.putExtra("viewSource", ViewSource.FullSticker);
            // With an activity the screen starts for a result with updateAfterPurchase set;
            // without one it starts from the holder's context and gets neither.
            if (activity != null) {
                intent.putExtra("updateAfterPurchase", true);
                activity.startActivityForResult(intent, requestCode);
            } else {
                holder.context.startActivity(intent);
            }
        }

        return ready;
    }

}
