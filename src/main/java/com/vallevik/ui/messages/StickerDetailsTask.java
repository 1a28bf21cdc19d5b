/*
 * Opens the sticker details screen for the message last bound to a StickerBubbleBinder, once the
 * sticker and its image are known in the model. attempt looks both up on every call and returns
 * true once neither lookup is MAYBE. The screen is started only when both lookups are YES.
 */
package com.vallevik.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.vallevik.analytics.ViewSource;
import com.vallevik.model.Sticker;
import com.vallevik.model.StickerImage;
import com.vallevik.events.ActionListener;
import com.vallevik.ui.activities.StickerDetailsActivity;
import com.vallevik.util.TriState;

final class StickerDetailsTask extends ActionListener {
    
    final StickerBubbleBinder binder;
    final Activity activity;
    /**
     * Passed to startActivityForResult, so the details screen's result returns to the activity
     * under this code.
     */
    final int requestCode;

    StickerDetailsTask(StickerBubbleBinder sticker, Activity act) {
        super();
        binder = sticker;
        activity = act;
        requestCode = 10;
    }

    @Override
    protected boolean attempt() {
        boolean invoked = false;
        
        Sticker sticker = binder.dataSource.getSticker(binder.message.stickerId);
        StickerImage img = binder.findStickerImage();
        // Reports done as soon as neither exists is MAYBE, even if one of them is NO. The
        // screen opens only when both are YES.
        invoked = img.exists != TriState.MAYBE && sticker.exists != TriState.MAYBE;
        if (img.exists == TriState.YES && sticker.exists == TriState.YES) {
            // The showStickerDetail extra carries the image URL, not a sticker id.
            String stickerId = img.imageUrl;
            String packId = sticker.packId;

            Intent intent = new Intent(binder.context, StickerDetailsActivity.class);
            intent.putExtra("pack_id", packId);
            intent.putExtra("showStickerDetail", stickerId);
            intent.putExtra("externalStickerId", sticker.externalId);
            intent.putExtra("viewSource", ViewSource.FullSticker);
            // With an activity, the screen is started for a result and flagged with
            // updateAfterPurchase; without one, it starts from the binder's context and no result
            // comes back.
            if (activity != null) {
                intent.putExtra("updateAfterPurchase", true);
                activity.startActivityForResult(intent, requestCode);
            } else {
                binder.context.startActivity(intent);
            }            
        }
        return invoked;
    }
}
