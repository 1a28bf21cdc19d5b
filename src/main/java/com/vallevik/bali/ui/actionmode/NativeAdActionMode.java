/*
 * Feed item wrapping a NativeAdItem: it derives a subtitle from the ad's advertiser or headline,
 * has no menu and no click action, and keeps sort keys unchanged.
 */
package com.vallevik.bali.ui.actionmode;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Menu;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.vallevik.ads.NativeAdItem;
import com.vallevik.ads.NativeAdType;
import com.vallevik.util.StringUtils;

public final class NativeAdActionMode extends FeedItem {

    public final NativeAdItem nativeAd;

    public NativeAdActionMode(final NativeAdItem nativeAd) {
        // NATIVE_CONTENT ads use the content layout and every other type uses the app-install
        // layout; the impression count is passed as the initial sort key.
        super(nativeAd.type == NativeAdType.NATIVE_CONTENT ? LayoutMode.NATIVE_CONTENT_AD : LayoutMode.NATIVE_APP_INSTALL_AD, nativeAd.impressions);

        this.nativeAd = nativeAd;
    }

    @Override
    public final String getSubtitle(final Activity hostActivity) {
        String subtitle = null;

        // App-install ads use their headline. Content ads prefer the advertiser and fall back to
        // the headline; for example, an empty advertiser and the headline Shop give Shop. Any
        // other ad object, or empty text, ends as an empty string.
        if (nativeAd.ad instanceof NativeAppInstallAd) {
            final CharSequence headline = ((NativeAppInstallAd) nativeAd.ad).getHeadline();
            subtitle = TextUtils.isEmpty(headline) ? null : headline.toString();

        } else if (nativeAd.ad instanceof NativeContentAd) {
            final CharSequence advertiser = ((NativeContentAd) nativeAd.ad).getAdvertiser();

            if (!TextUtils.isEmpty(advertiser)) {
                subtitle = advertiser.toString();
            } else {
                final CharSequence headline = ((NativeContentAd) nativeAd.ad).getHeadline();

                if (!TextUtils.isEmpty(headline)) {
                    subtitle = headline.toString();
                }
            }
        }

        return StringUtils.emptyIfNull(subtitle);
    }

    @Override
    public final void prepareMenu(final Menu menu, final Activity hostActivity) {
    }

    @Override
    public final void onClick(final Activity hostActivity) {
    }

    @Override
    public final boolean onMenuItemSelected(final int itemId, final Activity hostActivity) {
        // Every item id is reported as handled, though nothing is done.
        return true;
    }

    @Override
    public final String getId() {
        return nativeAd.uniqueId;
    }

    @Override
    public final Integer[] getMenuResIds() {
        return new Integer[] {};
    }

    @Override
    public final long toSortKey(long sortKey) {
        return sortKey;
    }
}
