/*
 * ActionListener whose attempt checks whether an ad's view is vertically visible within the given
 * screen bounds. When it is, attempt records a Viewed action with Banner placement through the ads
 * model.
 */
package com.vallevik.ads;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.bali.ui.viewability.ViewBounds;
import com.vallevik.events.ActionListener;

final class ViewVisibilityTask extends ActionListener {
    ViewVisibilityTask(ViewabilityTracker visibilityTask, ViewBounds screenBounds, View vis, Ad
            ad) {
        this.parent = visibilityTask;
        this.screenBounds = screenBounds;
        this.view = vis;
        this.ad = ad;
    }

    final ViewabilityTracker parent;


    final ViewBounds screenBounds;

    final View view;

    final Ad ad;

    @Override
    protected boolean attempt() {
        //Check the bounds
        int top = screenBounds.getTop();
        int bot = screenBounds.getBottom();

        int[] pos = new int[2];

        view.getLocationOnScreen(pos);
        int calcTop = pos[1];
        int h = view.getHeight();

        int visibleTop = Math.max(calcTop, top);
        int visibleBot = Math.min(calcTop + h, bot);

        int d = visibleBot - visibleTop;
        boolean result = false;
        // Visible means the whole view height is on screen, or the view covers the whole bounds.
        // With bounds 100 to 900, a view at 300 with height 200 gives d 200, equal to h, so true;
        // the same view at 850 gives d 50 and stays false.
        if (d > 0 && (d == h || d == bot - top)) {
            //This is visible
            result = true;
            Logger.debug("ADS: Ad invite marked as viewed - id:" + ad.id);
            Alaska.getAdsModel().deviceInfo.recordNonVideoAction(ad, AdEvent.Viewed, AdPlacement.Banner);
        }
        return result;
    }


}
