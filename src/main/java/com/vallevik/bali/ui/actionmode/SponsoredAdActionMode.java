/*
 * Feed item for a sponsored ad. It opens the ad, builds and handles the ad's menu, and records
 * Viewed or Opened actions through the ads model's recorder. prepareMenu adds block,
 * call-to-action and add-channel items from the ad's flags and display state; for channel ads it
 * schedules AddChannelVisibility to set the add-channel item's visibility once the subscription
 * state is known. The block item opens a dialog whose listeners are BlockConfirmListener and
 * BlockCancelListener.
 */
package com.vallevik.bali.ui.actionmode;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdEvent;
import com.vallevik.ads.AdPlacement;
import com.vallevik.ads.AdUtils;
import com.vallevik.ads.AdDisplayType;
import com.vallevik.events.ActionListener;
import com.vallevik.ui.activities.ExtraType;
import com.vallevik.ui.activities.SponsoredAdActivity;
import com.vallevik.ui.dialogs.InfoDialogFragment;
import com.vallevik.util.StringUtils;

public final class SponsoredAdActionMode extends FeedItem {

    public final Ad ad;

    public SponsoredAdActionMode(final Ad ad) {
        // The initial sort key is the ad's ordering index, which toSortKey may later remap.
        super(LayoutMode.SPONSORED_AD, AdUtils.getOrderingIndex(ad));

        this.ad = ad;
    }

    @Override
    public final String getId() {
        return ad.id;
    }

    @Override
    public final void onClick(final Activity hostActivity) {
        // Ads without creative data are marked Viewed and open their URL directly; the others open
        // SponsoredAdActivity and are marked Opened after the activity is started.
        if (!AdUtils.hasCreativeData(ad)) {
            Alaska.getAdsModel().deviceInfo.recordNonVideoAction(ad, AdEvent.Viewed, AdPlacement.Banner);
            AdUtils.openAdUrl(ad, ad.url, AdUtils.BANNER_CONTEXT);
        } else {
            final Intent intent = new Intent(hostActivity, SponsoredAdActivity.class);
            intent.putExtra("sponsored_ad_id", ad.id);
            intent.putExtra("sponsored_ad_subtype", ad.subtype);
            intent.putExtra("sponsored_ad_type", ad.type);
            // Always true in this branch, since the branch runs only when hasCreativeData returned
            // true.
            intent.putExtra("sponsored_ad_has_interstitial", AdUtils.hasCreativeData(ad));
            // The call to action defaults to "" when the properties lack it.
            intent.putExtra("sponsored_ad_interstitial_cta", ad.properties.optString("callToAction", ""));
            ExtraType.UPDATE.writeTo(intent);
            hostActivity.startActivity(intent);
            Alaska.getAdsModel().deviceInfo.recordNonVideoAction(ad, AdEvent.Opened, AdPlacement.Banner);
        }
    }

    @Override
    public final Integer[] getMenuResIds() {
        return new Integer[] { R.menu.actionmode_feed_list_ad };
    }

    @Override
    public final String getSubtitle(final Activity hostActivity) {
        return ad.sponsorName;
    }

    @Override
    public final void prepareMenu(final Menu menu, final Activity hostActivity) {
        // The block item is added at runtime only for blockable ads, with the sponsor name in its
        // title.
        if (ad.blockable) {
            menu.add(0, R.id.actionmode_feed_list_ad_block, 0,
                    hostActivity.getResources().getString(R.string.update_list_menu_ads_block_sponsor, ad.sponsorName))
                    .setIcon(R.drawable.ic_block);
        }

        if (!ad.shareable) {
            menu.findItem(R.id.actionmode_feed_list_ad_share).setVisible(false);
        }

        final String callToActionString;

        // Both the NO_BUTTON marker and a null or empty text fall back to the localized open
        // string.
        if (TextUtils.equals(ad.callToActionText, "NO_BUTTON") || StringUtils.isNullOrEmpty(ad.callToActionText)) {
            callToActionString = hostActivity.getString(R.string.open);
        } else {
            callToActionString = ad.callToActionText;
        }

        final int displayState = AdUtils.getDisplayState(ad);

        // POST_DISPLAY_CREATIVE and POST_DISPLAY add a browse item only when a URL exists. POST_CHANNEL adds its item, and
        // AddChannelVisibility resolves its visibility later. Other states add nothing.
        switch (displayState) {
        case AdDisplayType.POST_DISPLAY_CREATIVE:
        case AdDisplayType.POST_DISPLAY:
            if (!StringUtils.isNullOrEmpty(ad.url)) {
                menu.add(0, R.id.actionmode_menu_feed_list_ad_calltoaction_browse, 0, callToActionString).setIcon(R.drawable.ic_open_in_new);
            }
            break;
        case AdDisplayType.POST_CHANNEL:
            menu.add(0, R.id.actionmode_menu_feed_list_ad_addchannel, 0, callToActionString).setIcon(R.drawable.ic_open_in_new);
            // The visibility of the item just added is left to AddChannelVisibility, which needs
            // the menu reference passed here.
            ActionListener.schedule(new AddChannelVisibility(this, menu));
            break;
        }
    }

    @Override
    public final boolean onMenuItemSelected(final int itemId, final Activity hostActivity) {
        boolean actionTaken = true;

        switch (itemId) {
        case R.id.actionmode_feed_list_ad_share:
            // Sharing starts the contact picker with only the ad id.
            AdUtils.startContactPicker(ad.id, hostActivity);

            break;
        case R.id.actionmode_feed_list_ad_block:
            final InfoDialogFragment dialog = InfoDialogFragment.newInstance(hostActivity, true);
            dialog.title = hostActivity.getResources().getString(R.string.update_list_menu_ads_block_sponsor, ad.sponsorName);

            // Other subtypes leave the dialog without a first line.
            switch (ad.subtype) {
            case Display:
                dialog.setFirstLine(hostActivity.getResources().getString(R.string.ad_block_sponsor, ad.sponsorName));
                break;
            case Channel:
                dialog.setFirstLine(hostActivity.getResources().getString(R.string.ad_block_channel, ad.sponsorName));
                break;
            }

            dialog.setNegativeButtonRes(R.string.button_cancel);
            dialog.setPositiveButtonRes(R.string.button_block);

            // Both listeners hold this mode and the dialog; only the confirm listener sends the
            // block request.
            dialog.positiveListener = new BlockConfirmListener(this, dialog);
            dialog.negativeListener = new BlockCancelListener(this, dialog);
            dialog.showWithTransaction();

            break;
        case R.id.actionmode_menu_feed_list_ad_calltoaction_browse:
            AdUtils.openAdUrl(ad, ad.url, AdUtils.BANNER_CONTEXT);

            break;
        case R.id.actionmode_menu_feed_list_ad_addchannel:
            AdUtils.showAd(ad, AdUtils.BANNER_CONTEXT, hostActivity);
            break;
        default:
            // Any id not listed records a Viewed action and reports the item as not handled.
            Alaska.getAdsModel().deviceInfo.recordNonVideoAction(ad, AdEvent.Viewed, AdPlacement.Banner);
            actionTaken = false;
            break;
        }

        return actionTaken;
    }

    @Override
    public final long toSortKey(long sortKey) {
        // Keys above 0 and below 10000000000 are replaced by UpdateItemHelper.nextUniqueTimestamp;
        // for example, 500 is passed to it, while 0, negative keys and keys of 10000000000 or more
        // come back unchanged.
        return sortKey < 10000000000L && sortKey > 0 ? UpdateItemHelper.nextUniqueTimestamp(sortKey) : sortKey;
    }
}
