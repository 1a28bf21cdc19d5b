/*
 * Keeps a feed ad row's call-to-action button in step with the subscription state of the ad's
 * channel. Each time onChanged runs it hides the button when the model reports the channel as
 * subscribed. Otherwise it shows the button with the ad's own label, or with the localized open
 * string.
 */
package com.vallevik.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.ads.Ad;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.StringUtils;
import com.vallevik.util.TriState;

final class ActionButtonUpdater extends LifecycleListener {
    final FeedsAdapter adapter;
    final Ad ad;
    final FeedItemHolder holder;

    ActionButtonUpdater(FeedsAdapter feedsAdapter, Ad ad, FeedItemHolder feedItemHolder) {
        super((byte) 0);
        this.adapter = feedsAdapter;
        this.ad = ad;
        this.holder = feedItemHolder;
    }

    @Override
    protected final void onChanged() {
        if (Alaska.getBbmdsModel().isChannelSubscribed(this.ad.channelId) == TriState.YES) {
            this.holder.callToAction.setVisibility(View.GONE);
            return;
        }
        this.holder.callToAction.setVisibility(View.VISIBLE);
        // A null or empty label, or the marker "NO_BUTTON", falls back to the open string. Any
        // subscription state other than YES, including an unknown one, shows the button.
        if (StringUtils.isNullOrEmpty(this.ad.callToActionText) || TextUtils.equals(this.ad.callToActionText, "NO_BUTTON")) {
            this.holder.callToAction.setText(this.adapter.activity.getString(R.string.open));
            return;
        }
        this.holder.callToAction.setText(this.ad.callToActionText);
    }
}
