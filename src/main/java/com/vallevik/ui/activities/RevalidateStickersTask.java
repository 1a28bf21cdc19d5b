/*
 * Waits for the revalidateStickers global to be known. Once it is, the task clears and refreshes
 * the sticker cache if the value is true, tells MainActivity the check is done and returns true.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.ActionListener;
import com.vallevik.stickers.StickerCacheManager;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;

final class RevalidateStickersTask extends ActionListener {

    final MainActivity mActivity;

    RevalidateStickersTask(MainActivity activity) {
        mActivity = activity;
    }

    @Override
    protected boolean attempt() {
        boolean flag = false;
        ServerResponse stickerResponse = Alaska.getBbmdsModel().getGlobal("revalidateStickers");
        // While the state is MAYBE, the method does nothing and returns false.
        if (stickerResponse.exists != TriState.MAYBE) {
            if (stickerResponse.json.optBoolean("value", false)) {
                // init is called first with the application context, before the clear and refresh.
                StickerCacheManager.init(mActivity.getApplicationContext());
                StickerCacheManager.clearCache();
                StickerCacheManager.refresh();
            }
            // This runs whether the value was true or false, not only after the cache was cleared.
            MainActivity.onStickersRevalidated(mActivity);
            flag = true;
        }
        return flag;
    }


}
