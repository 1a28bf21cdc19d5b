package com.vallevik.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.events.EventListener;
import com.vallevik.model.ChannelJoinRequest;
import com.vallevik.model.ChannelType;
import com.vallevik.model.MessageRequests;
import com.vallevik.ui.activities.SelectContactActivity;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.StringUtils;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common ad utilities.
 *
 */
public final class AdUtils
{
    /** A static AdsModel that we use to get various properties of. */
    final static AdsModel adManager = Alaska.getAdsModel();

    public final static AdPlacement BANNER_CONTEXT = AdPlacement.Banner;

    public final static AdPlacement INTERSTITIAL_CONTEXT = AdPlacement.Interstitial;

    /**
     * Zero means not computed yet. The first call caches the width for the life of the process, so
     * later display changes are not picked up.
     */
    private static int cachedCreativeWidth = 0;

    /** Listener that opens the offer link of a listAdd notification. */
    final static EventListener offerListener = new AdOfferListener();

    /** Comparator for Ad starting times */
    private static final Comparator<Ad> adTimeComparator = new AdStartTimeComparator();

    /**
     * Submits an {@link AdActionRequest} to the {@link AdsModel}.
     * @param action the action to record.
     * @param actionContext the context of the action to record.
     * @param adId the Id of the ad that we are recording an action for.
     */
    public static void postAdEvent(AdEvent action, AdPlacement actionContext, String adId) {
        Alaska.getAdsModel().send(new AdActionRequest(action, actionContext, adId));
    }

    /**
     * Open url using a url intent and record the Browsed action.
     *
     * @param ad The ad that we are opening.
     * @param adUrl
     *      The url/uri of the ad.
     * @param actionContext
     *      Identifies the ad placement context from which the action is initiated.
     */
    public static void openAdUrl(Ad ad, String adUrl, AdPlacement actionContext) {
        // Returns before Browsed is recorded, so an empty, unparsable or unopenable URL never
        // counts as a browse.
        if (TextUtils.isEmpty(adUrl)) {
            Logger.info("Failed to open the ad URL because it was empty; adId=" + ad.id + " context=" + actionContext);
            return;
        }

        Uri uri = Uri.parse(adUrl);
        if (uri == null) {
            Logger.warn("Failed to open the ad URL because it couldn't be parsed; adId=" + ad.id + " context=" + actionContext + " url=" + adUrl);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is required when an activity is started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            Alaska.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(e, "Failed to open the ad URL; adId=" + ad.id + " context=" + actionContext + " url=" + adUrl);
            return;
        }

        // Browsed is recorded only once the view activity has actually started.
        Alaska.getAdsModel().deviceInfo.recordNonVideoAction(ad, AdEvent.Browsed, actionContext);
    }

    /**
     * Common code executed when the ad is opened.
     *
     * @param activity the current activity.
     */
    public static void showAd(Ad ad, AdPlacement adContext, Activity activity) {
        // Viewed is recorded before the channels dialog is shown, so it counts even if the user
        // never confirms.
        Alaska.getAdsModel().deviceInfo.recordNonVideoAction(ad, AdEvent.Viewed, adContext);

        if (ChannelHelper.isChannelServiceDisabled()) {
            com.vallevik.ui.dialogs.ChannelsDisabledDialog dialog = new com.vallevik.ui.dialogs.ChannelsDisabledDialog(activity);
            dialog.listener = new AdOpenDialogListener(ad, adContext, activity, dialog);
            dialog.show();
        } else {
            AdUtils.shareAdToChannel(ad.channelId, ad.id, adContext, activity);
        }
    }

    /**
     * Joins the specified channel through the shared ad: the join request carries the specified ad
     * and context.
     *
     * @param  channelId   the channel to send the message to
     * @param  adId        the ad to include in the shared message
     * @param  adContext   the {@link AdPlacement} value to include in the shared message
     * @param  activity    the activity that handles the result of the request
     */
    static void shareAdToChannel(String channelId, String adId, AdPlacement adContext, Activity activity) {
        // The message carries the ad id and placement under "ad". The join task and the offer
        // listener are set up before the message is sent, so a response cannot arrive before they
        // exist.
        ChannelJoinRequest message = MessageRequests.channelJoin(channelId, ChannelType.Ad);

        JSONObject adMessage = new JSONObject();

        try {
            adMessage.put("adId", adId);
            adMessage.put("context", adContext);
        } catch (JSONException e) {
            Logger.error(e);
            return;
        }

        message.put("ad", adMessage);

        // A random id generated here ties the sent message to the join task started below.
        String messageId = UUID.randomUUID().toString();
        message.setCookie(messageId);

        new ChannelJoinTask(channelId, activity, channelId).listen(messageId, activity);

        Alaska.getAdsModel().dataManager.connection.addListener(offerListener);

        Alaska.getBbmdsModel().send(message);
    }

    /**
     * Open activity to start a chat with selected contact.
     *
     * @param adId the ad to include in the shared message
     * @param activity the activity that starts the contact picker
     */
    public static void startContactPicker(String adId, Activity activity) {
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra("com.vallevik.onlyone", true);
        intent.putExtra("com.vallevik.showStartChatFromPin", false);
        intent.putExtra("com.vallevik.adidtoshare", adId);
        // The picker result comes back to the activity with request code 8.
        activity.startActivityForResult(intent, 8);
    }

    /**
     * Apply display scale-sized px layout parameters to the specified view.
     *
     * Also see computeCreativeLayout
     *
     * @param context   the Android context because the DisplayMetrics are needed
     * @param params    the layout params to update
     */
    public static void applyCreativeLayout(Context context, ViewGroup.LayoutParams params) {
        computeCreativeLayout(context, params);
    }

    /**
     * Apply display scale-sized px layout parameters to the specified view.
     *
     * Also see computeCreativeLayout
     *
     * @param context   the Android context because the DisplayMetrics are needed
     * @param params    the layout params to update
     */
    public static void applyCreativeLayoutCopy(Context context, ViewGroup.LayoutParams params) {
        // Same effect as applyCreativeLayout.
        computeCreativeLayout(context, params);
    }

    /**
     * Update layout parameters for creative ad images.
     *
     * The width in px is computed once from the display density and the display width in dp,
     * made even and limited to 1026 px; the height is half of the width.
     *
     * @param context   the Android context because the DisplayMetrics are needed
     * @param params    the layout params to update
     */
    private static void computeCreativeLayout(Context context, ViewGroup.LayoutParams params) {
        // Example: density 2.0 and 1080 px give 540 dp, a 513 dp viewport and 1026 px, so params
        // become 1026 x 513. With density 1.5 and 720 px: 480 dp gives 456 dp and 684 x 342. With
        // density 3.0 and 1080 px: 342 dp gives 1026 x 513.
        if (cachedCreativeWidth == 0) {
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float density = metrics.density;
            // Display width in dp; every threshold below is compared in dp.
            float width = metrics.widthPixels / density;

            // The viewport width dp is chosen from the display density and the display width dp.
            final float defaultViewportWidthDp = 342;

            final float densityMax = (float) 3.0;
            final float densityHigh = (float) 2.0;
            final float densityNormal = (float) 1.5;
            final float densityLow = (float) 1.0;

            float viewportWidthDp = defaultViewportWidthDp;

            // At density 3.0 and above, the 342 dp default applies for every width.
            if (density >= densityMax) {
                // the default viewport width applies
            }
            else if (density >= densityHigh) {
                if (width >= 540) {
                    viewportWidthDp = 513f;
                }
                else if (width >= 427) {
                    viewportWidthDp = 405.5f;
                }
                else if (width >= 400) {
                    viewportWidthDp = 380f;
                }
                else if (width >= 384) {
                    viewportWidthDp = 364f;
                }
                else if (width >= 360) {
                    viewportWidthDp = 342f;
                }
                else {
                    viewportWidthDp = 304f;
                }
            }
            else if (density >= densityNormal) {
                if (width >= 720) {
                    viewportWidthDp = 684f;
                }
                else if (width >= 569.32f) {
                    viewportWidthDp = 540.67f;
                }
                else if (width >= 533.32f) {
                    viewportWidthDp = 506.67f;
                }
                else if (width >= 512) {
                    viewportWidthDp = 485.33f;
                }
                else if (width >= 480) {
                    viewportWidthDp = 456f;
                }
                else if (width >= 426.66f) {
                    viewportWidthDp = 405.33f;
                }
                else if (width >= 400) {
                    viewportWidthDp = 380f;
                }
                else if (width >= 360) {
                    viewportWidthDp = 342f;
                }
                else if (width >= 320) {
                    viewportWidthDp = 304f;
                }
                else if (width >= 240) {
                    viewportWidthDp = 228f;
                }
                else {
                    viewportWidthDp = 202.67f;
                }
            }
            else if (density >= densityLow) {
                if (width >= 600) {
                    viewportWidthDp = 570f;
                }
                else if (width >= 540) {
                    viewportWidthDp = 512f;
                }
                else if (width >= 480) {
                    viewportWidthDp = 456f;
                }
                else if (width >= 360) {
                    viewportWidthDp = 342f;
                }
                else {
                    viewportWidthDp = 304f;
                }
            }
            else {
                // Densities below 1.0 use 342 dp from 480 dp upward and 304 dp otherwise.
                if (width >= 480) {
                    viewportWidthDp = 342f;
                }
                else {
                    viewportWidthDp = 304f;
                }
            }

            // Set the display dependent width
            int creativeWidth = (int)(viewportWidthDp * density);

            // Don't exceed the maximum width in px
            final int maxWidth = 1026;

            // The width is capped first and then made even. Because 1026 is even, the result never
            // exceeds it; for example, 1025 becomes 1026.
            if (creativeWidth > maxWidth) {
                creativeWidth = maxWidth;
            }

            // Guarantee an even number
            cachedCreativeWidth = creativeWidth + (creativeWidth % 2);

            Logger.debug(
                "updateCreativeAdImageLayoutParams: display density=%.1f, width px=%d, width dp=%.4f, "
                + "viewport width dp=%.4f, width px=%d",
                density, metrics.widthPixels, width, viewportWidthDp, cachedCreativeWidth
            );
        }

        //Set the display dependent width and height
        params.width = cachedCreativeWidth;
        // The width is always even, so halving it gives an exact 2:1 ratio.
        params.height = cachedCreativeWidth / 2;
    }

    /**
     * Asynchronously prefetches an ad, forcing a new fetch.
     *
     * @param context    the context provides important environment related info
     */
    public static void prefetchAds(Context context) {
        // A forced fetch invalidates the ads model before the settings are checked.
        runPrefetch(context, true);
    }

    /**
     * Asynchronously prefetches an ad without forcing a new fetch.
     *
     * @param context    the context provides important environment related info
     */
    public static void refreshAds(Context context) {
        runPrefetch(context, false);
    }

    /**
     * Asynchronously process prefetching of ads.
     */
    private static void runPrefetch(Context context, boolean forceFetch) {
        com.vallevik.events.ActionListener.schedule(new AdPrefetchTask(forceFetch, context));
    }

   /**
    * Requests an ad for the Bbm device user.
    *
    * @param adId sent as the request cookie when not empty.
    * @param context the context.
    */
    public static void requestAd(String adId, Context context) {
        requestPostAd(false, 0, adId, context);
    }

   /**
    * Request a batch of ads for the Bbm device user.
    *
    * @param batchSize the number ads in batch.
    * @param adId sent as the request cookie when not empty.
    * @param context the context.
    */
    public static void requestAdBatch(int batchSize, String adId, Context context) {
        requestPostAd(false, batchSize, adId, context);
    }

   /**
    * Requests an ad for the Bbm device user.
    *
    * @param sessionIsReadyAdRequest passed to the post ad request.
    * @param batchSize the number ads in batch.
    * @param adId sent as the request cookie when not empty.
    * @param context the context.
    */
    public static void requestPostAd(boolean sessionIsReadyAdRequest, int batchSize, String adId, Context context) {
        // A batchSize of zero or less sends no batchSize field. A null or empty adId sends no
        // cookie.
        PostAdRequest postAdRequest = new PostAdRequest(sessionIsReadyAdRequest);

        //Add batch size if batchsize is greater than 0
        if (batchSize > 0) {
            postAdRequest.put("batchSize", (long) batchSize);
        }

        if (!StringUtils.isNullOrEmpty(adId)) {
            postAdRequest.put("cookie", adId);
        }

        long orderingIndex = -1;
        if (orderingIndex >= 0) {
            JSONObject context_ = new JSONObject();
            try {
                context_.put("orderingIndex", orderingIndex);
            } catch (JSONException e) {
                Logger.error(e, "Can't update requestPostAd orderingIndex");
            }
        }

        //set the connection type for the post ad-request.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connected network, the connection type is left unset.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            int ntype = activeNetwork.getType();
            Logger.verbose();
            switch (ntype) {
                case ConnectivityManager.TYPE_WIFI: // WIFI
                    Logger.verbose();
                    postAdRequest.setConnectionType(ConnectionType.Wifi);
                    break;
                case ConnectivityManager.TYPE_MOBILE: // MOBILE
                    Logger.verbose();
                    postAdRequest.setConnectionType(ConnectionType.Cellular);
                    break;
                // Any connected type other than Wi-Fi or mobile is reported as Other.
                default: //OTHER
                    Logger.verbose();
                    postAdRequest.setConnectionType(ConnectionType.Other);
                    break;
            }
        } else {
            Logger.verbose();
        }

        Alaska.getAdsModel().send(postAdRequest);
    }

    /**
     * Selects the next ad: of the ads that are not rendered and not expired,
     * the one with the earliest start time.
     * @param adsList the list of acquired ads from which we will be selecting from.
     * @return the selected ad or null if no ad qualifies.
     */
    public static Ad selectNextAd(List<Ad> adsList) {
        Ad target = null;

        // Expiry times are in seconds. An ad expiring at the current second is treated as
        // expired. An empty list, or one with no qualifying ad, returns null.
        for (Ad entry : adsList) {
            // Ignore ads that were already rendered
            if (entry.rendered) {
                continue;
            }
            // Ignore ads that are expired
            if (entry.expiryTime <= System.currentTimeMillis() / 1000) {
                continue;
            }
            // Choose the entry that starts earliest
            if ((target == null) || (target.startTime.compareTo(entry.startTime) > 0)) {
                // The strict comparison keeps the first of several ads with the same start time.
                target = entry;
            }
        }

        return target;
    }

    /**
     * Filters out rendered and expired ads and sorts the rest by start time.
     * @param adsList the list of ads to filter.
     * @return a filtered list of active ads.
     */
    public static List<Ad> filterActiveAds(List<Ad> adsList) {
        // Builds a new list and leaves the input unchanged. Collections.sort is stable, so ads
        // with equal start times keep their input order.
        List<Ad> activeAds = new ArrayList<Ad>();

        //Filter active ads
        for (Ad entry : adsList) {
            if ((!entry.rendered) && (entry.expiryTime > System.currentTimeMillis() / 1000)) {
                activeAds.add(entry);
            }
        }

        Collections.sort(activeAds, adTimeComparator);

        return activeAds;
    }

    /** @return true iff the specified ad has data for an {@link Ad#creativeData} */
    public static boolean hasCreativeData(Ad ad) {
        // A null or empty creativeData both mean there is no creative.
        return (ad.creativeData != null && ad.creativeData.length() > 0);
    }

    /**
     * Gets the {@link AdDisplayType} for the specified {@code ad}.
     */
    public static int getDisplayState(Ad ad) {
        // A null ad resolves to UNSPECIFIED instead of failing.
        if (ad == null) {
            return AdDisplayType.UNSPECIFIED;
        }

        return resolveDisplayState(ad.type, ad.subtype, hasCreativeData(ad));
    }

    /**
     * Resolves and returns the appropriate {@link AdDisplayType} based on
     * the specified arguments.
     */
    public static int resolveDisplayState(AdType adType, ItemKind itemKind, boolean hasCreativeAdData) {
        if (adType == AdType.Unspecified
            || itemKind == ItemKind.Unspecified) {
            return AdDisplayType.UNSPECIFIED;
        }

        // Only the Invite and Post placements combined with the Channel or Display kinds have a
        // display type. Creative data matters only for Post with Display.
        if (adType == AdType.Invite) {
            if (itemKind == ItemKind.Channel) {
                return AdDisplayType.INVITE_CHANNEL;
            }
            else if (itemKind == ItemKind.Display) {
                return AdDisplayType.INVITE_DISPLAY;
            }
        }
        else if (adType == AdType.Post) {
            if (itemKind == ItemKind.Channel) {
                return AdDisplayType.POST_CHANNEL;
            }
            else if (itemKind == ItemKind.Display) {
                return hasCreativeAdData ? AdDisplayType.POST_DISPLAY_CREATIVE : AdDisplayType.POST_DISPLAY;
            }
        }

        return AdDisplayType.UNSPECIFIED;
    }

    /**
     * Insert an ad using the specified id.
     *
     * @param adId A string that identifies the ad to insert.
     */
    public static boolean insertAd(String adId) {
        // Returns false only when building the JSON fails. The outcome of the send is not
        // reflected.
        boolean bSuccess = true;
        try {
            JSONObject idJsonObj = new JSONObject().put("id", adId);

            List<JSONObject> adIdsList = Lists.newArrayList(new JSONObject[]{idJsonObj});

            ListRequest update = AdsRequest.listRemove(adIdsList, "ad");
            Alaska.getAdsModel().send(update);
        }
        catch (JSONException e) {
            bSuccess = false;

            Logger.error(e);
        }
        return bSuccess;
    }

    /**
     * Remove the specified ad(s) using the specified ad ids.
     *
     * @param ids The list of ids to use for removal of ad(s)
     */
    public static boolean removeAds(List<String> ids) {
        // Handle empty list
        if (ids.size() == 0) {
            // An empty list sends nothing and returns false. The list must not be null.
            return false;
        }

        // Any JSON failure abandons the whole request, so no partial removal is sent.
        boolean bSuccess = false;
        List<JSONObject> array = new ArrayList<JSONObject>();
        try {
            // Prepare array of ids
            for (String id : ids) {
                JSONObject obj = new JSONObject();
                obj.put("id", id);
                array.add(obj);
            }

            // Create request and post
            ListRequest removalTask = AdsRequest.listRemove(array, "ad");
            Alaska.getAdsModel().send(removalTask);

            bSuccess = true;
        }
        catch (JSONException e) {
            Logger.error(e, "Error removing ads");
        }
        return bSuccess;
    }

    /**
     * The &lt;script&gt; tag that contains javascript for the specified {@code action} of the specified {@code ad}.
     *
     * The tag is prefixed with the ad's script prefix when it has one.
     *
     * @param ad the ad to retrieve javascript from.
     * @param action the key for the javascript to retrieve.
     */
    public static String getTrackingScript(Ad ad, AdEvent action) {
        // Only Rendered and Browsed have tracking scripts; other actions give "". Example: js
        // "f()" with prefix P gives P + "<script>f()</script>".
        String js;
        String fullJS = "";
        String targetAction;
        switch (action) {
            case Rendered:
                targetAction = "Render";
                break;
            case Browsed:
                targetAction = "Browse";
                break;
            default:
                return fullJS;
        }

        // Early return if we don't have any actions set.
        if (ad == null || ad.actions == null) {
            return fullJS;
        }

        for(JSONObject o : ad.actions) {
            String a = o.optString("action", "");
            if (targetAction.equals(a)) {
                js = o.optString("js", "");
                // The first entry whose action matches ends the search even when its js is empty,
                // and the result is then "".
                if (StringUtils.isNullOrEmpty(js)) {
                    js = "";
                } else {
                    fullJS = "<script>" + js + "</script>";
                    if (!StringUtils.isNullOrEmpty(ad.scriptPrefix)) {
                        fullJS = ad.scriptPrefix + fullJS;
                    }
                }
                break;
            }
        }

        return fullJS;
    }

    /**
     * @return a string with javascript for ad creative from ad, performing a match action to targetAction
     * @param ad the ad to retrieve javascript from.
     * @param targetAction the key action used to match against ad
     */
    public static String getActionScript(Ad ad, String targetAction) {
        // Returns the raw js, without script tags or prefix. The first matching entry wins.
        String fullJS = "";

        // Early return if we don't have any actions set.
        if (ad == null || ad.actions == null) {
            return fullJS;
        }

        if (StringUtils.isNullOrEmpty(targetAction)) {
            Logger.warn("Unexpected empty targetAction");
            return fullJS;
        }

        String js;
        for(JSONObject o : ad.actions) {
            String a = o.optString("action", "");
            if(targetAction.equals(a)) {
                js = o.optString("js", "");
                if (StringUtils.isNullOrEmpty(js)) {
                    js = "";
                } else {
                  fullJS = js;
                }
                break;
            }
        }

        return fullJS;
    }

    /**
     * A missing orderingIndex gives 0, and a non-numeric one gives 0 after logging. ad.properties
     * must not be null.
     */
    public static long getOrderingIndex(Ad ad) {
        long orderingIndex = 0;
        try {
             orderingIndex = Long.parseLong(ad.properties.optString("orderingIndex", "0"));
        } catch (NumberFormatException nfe) {
            Logger.error(nfe, "AdUtils: Failed to get orderingIndex of adId=" + ad.id);
        }
        return orderingIndex;
    }

    /**
     * @return true iff the specified ad has a ready javascript
     */
    public static boolean hasReadyJs(Ad ad) {
        // ad.properties must not be null.
        String readyJS = ad.properties.optString("readyJs", "");
        return !StringUtils.isNullOrEmpty(readyJS);
    }
}
