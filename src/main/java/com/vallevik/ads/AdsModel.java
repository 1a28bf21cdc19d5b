/*
 * Ads model built on BaseAdsModel. It sends list-change and global-flag requests, reads global
 * flags such as adsEnabled, and keeps weakly cached queues of unshared post and invite ads. The
 * constructor reads the webview user agent and creates the shared UserAgentHelper, but only for
 * the first instance. Attribution starts in requestAttributionInstall, which schedules an
 * AttributionInstallRequest; that request then sets installTask and publicIpListener on this
 * model, and once installTask is set, further scheduling stops. Action modes and the viewability
 * code reach the model through Alaska.getAdsModel() and record actions through deviceInfo.
 */
package com.vallevik.ads;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.analytics.ErrorCode;
import com.vallevik.framework.ModelException;
import com.vallevik.framework.Environment;
import com.vallevik.model.entity.ModelConfig;
import com.vallevik.events.ActionListener;
import com.vallevik.observers.AdQueue;
import com.vallevik.events.DataSource;
import com.vallevik.ui.BbmWebView;
import com.vallevik.util.ListenerList;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsModel extends BaseAdsModel {

    /**
     * Held for the model's lifetime; used for the Android ID, the advertising ID lookup and the
     * AdActionRecorder.
     */
    public final Context context;

    /**
     * Set once in the constructor from fetchUserAgent, so it is null when the webview lookup
     * threw.
     */
    public String userAgent;

    private static final String LOG_PREFIX = AdsModel.class.getName() + ": ";

    /**
     * Event to notify when an ad is rendered
     */
    public static AdEvent renderEvent = AdEvent.Rendered;

    /**
     * Event to notify when an ad invite is browsed to.
     */
    public static AdEvent browseEvent = AdEvent.Browsed;

    /**
     * Event to notify when an ad is clicked.
     */
    public static AdEvent openEvent = AdEvent.Opened;

    /**
     * Event to notify when an ad has been fully viewed.
     */
    public static AdEvent viewEvent = AdEvent.Viewed;

    /**
     * AdPlacement for promoted post
     */
    public static AdPlacement bannerPlacement = AdPlacement.Banner;

    /**
     * AdPlacement for interstitial
     */
    public static AdPlacement interstitialPlacement = AdPlacement.Interstitial;


    /**
     * Static instance of {@link UserAgentHelper}
     */
    public static UserAgentHelper userAgentHelper;

    /**
     * Reference list of ads in promotion.
     */
    public WeakReference<DataSource<List<Ad>>> adsListReference = new WeakReference<DataSource<List<Ad>>>(null);

    /**
     * List of native ads available to be shown in lists.
     */
    public ListenerList<NativeAdItem> listeners = new ListenerList<NativeAdItem>();

    /**
     * Stays null until an AttributionInstallRequest runs; once set, requestAttributionInstall
     * returns early.
     */
    AttributionInstallTask installTask;

    PublicIpCallback publicIpListener;

    public PublicIpCallback pendingRequest;

    /**
     * Starts as a reference to null, so the first getInviteList call builds the queue.
     */
    private WeakReference<AdQueue<Ad>> inviteListReference = new WeakReference<AdQueue<Ad>>(null);

    public AttributionTask adRequest;

    private WeakReference<AdQueue<Ad>> postListReference = new WeakReference<AdQueue<Ad>>(null);

    /**
     * Records ad actions such as Viewed and Opened; the action modes and ViewMarkedRunnable call
     * it through Alaska.getAdsModel().
     */
    public final AdActionRecorder deviceInfo;

    /**
     * Returns the Android ID of the device.
     */
    static String getAndroidId(AdsModel adsModel) {
        // Reads the secure setting android_id through the given model's context.
        return Settings.Secure.getString(adsModel.context.getContentResolver(), "android_id");
    }

    /**
     * Clears the model's pendingRequest field and always returns null; clearAdRequest does the
     * same for adRequest.
     */
    static PublicIpCallback clearPendingRequest(AdsModel adsModel) {
        adsModel.pendingRequest = null;
        return null;
    }

    static AttributionTask clearAdRequest(AdsModel adsModel) {
        adsModel.adRequest = null;
        return null;
    }

    public AdsModel(Environment environment, Context context, ModelConfig adsConfig) {
        super(environment, adsConfig);
        this.context = context;
        this.deviceInfo = new AdActionRecorder(context);

        // Timing covers only the user agent lookup and is logged in milliseconds; for example, a
        // start of 1000 and an end of 1250 logs 250.
        final long webViewCallStartTime = System.currentTimeMillis();
        userAgent = fetchUserAgent(context);
        final long webViewRetrievalTime = System.currentTimeMillis() - webViewCallStartTime;
        Logger.info(LOG_PREFIX + "Took " + webViewRetrievalTime + " milliseconds to retrieve UserAgent");

        // userAgentHelper is static, so only the first AdsModel creates it; later instances keep
        // the helper built with the first instance's context and user agent, which may be null.
        if (userAgentHelper == null) {
            userAgentHelper = new UserAgentHelper(this, context, (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE), userAgent);
        }
    }

    public final AdQueue<Ad> getPostList() {
        // The queue is held only weakly here, so it is rebuilt once the collector has cleared it;
        // callers that need a stable queue must keep their own reference.
        AdQueue<Ad> result = postListReference.get();
        if (result == null) {
            final AdFilter filter = new AdFilter();
            filter.withType(AdType.Post);
            filter.withWasShared(false);


            // The base getList result is cast to AdQueue, so it must return one for this filter or
            // a ClassCastException follows.
            result = (AdQueue<Ad>) super.getList(filter);
            postListReference = new WeakReference<AdQueue<Ad>>(result);
        }
        return result;
    }

    public final AdQueue<Ad> getInviteList() {
        // Same weak caching as getPostList, but for unshared Invite ads.
        AdQueue<Ad> result = inviteListReference.get();
        if (result == null) {
            final AdFilter filter = new AdFilter();
            filter.withType(AdType.Invite);
            filter.withWasShared(false);

            result = (AdQueue<Ad>) super.getList(filter);
            inviteListReference = new WeakReference<AdQueue<Ad>>(result);
        }
        return result;
    }

    /**
     * Sends one list-change request of kind ad. For adId a1 and position 5, the entry is {id: a1,
     * position: {orderingIndex: "5"}}, and the position stays a string. JSON errors are only
     * logged here, while setGlobalFlag rethrows them.
     */
    public final void requestOrderingChange(final String adId, final String position) {
        Logger.debug("Requesting list change for SponsoredPost " + adId + ": orderingIndex=" + position);

        try {
            final JSONObject adJson = new JSONObject();
            adJson.put("id", adId);

            final JSONObject orderingIndexObject = new JSONObject();
            orderingIndexObject.put("orderingIndex", position);

            adJson.put("position", orderingIndexObject);
            List<JSONObject> requestArray = new ArrayList<JSONObject>();
            requestArray.add(adJson);

            super.send(AdsRequest.listChange(requestArray, "ad"));
        } catch (JSONException e) {
            Logger.error(e, "Requesting list change for SponsoredPost " + adId);
        }
    }

    /**
     * Changes the value of the given global flag.
     * 
     * @param flagName
     *            The name of the flag to change.
     * @param newFlagValue
     *            The new flag value.
     */
    public final void setGlobalFlag(final String flagName, final Boolean newFlagValue) {
        // Builds a single name/value entry and sends it as a global list change. A null
        // newFlagValue makes org.json drop the value key, and a JSONException is rethrown as a
        // ModelException.
        try {
            final JSONObject adJson = new JSONObject();
            adJson.put("name", flagName);
            adJson.put("value", newFlagValue);

            List<JSONObject> requestArray = new ArrayList<JSONObject>();
            requestArray.add(adJson);

            super.send(AdsRequest.listChange(requestArray, "global"));
        } catch (JSONException e) {
            throw new ModelException(e);
        }
    }

    public final void requestAttributionInstall() {

        // installTask is set only once AttributionInstallRequest has run, so this guard applies
        // from that point on.
        if (installTask != null) {
            Logger.info("Attribution install request in progress");
            return;
        }

        // Once preferences report the install as attributed, nothing is scheduled.
        if (Alaska.getPreferences().isInstallAttributed()) {
            Logger.info("Attribution install request has done already");
            return;
        }

        ActionListener.schedule(new AttributionInstallRequest(this));
    }

    final com.google.android.gms.ads.identifier.AdvertisingIdClient.Info fetchAdvertisingId() {
        // Returns null when the Play services lookup throws; IOException and the two Play services
        // exceptions are logged as warnings, and any other exception as an error.
        com.google.android.gms.ads.identifier.AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException e) {
            Logger.warn(e, "AdsModel AdvertisingId could not be retrieved due to IOException");
        } catch (com.google.android.gms.common.GooglePlayServicesRepairableException e) {
            Logger.warn("AdsModel AdvertisingId could not be retrieved due to GooglePlayServicesRepairableException: " + e.getMessage());
        } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
            Logger.warn("AdsModel AdvertisingId could not be retrieved due to GooglePlayServicesNotAvailableException: " + e.getMessage());
        } catch (Exception e) {
            Logger.error(e, "AdsModel AdvertisingId could not be retrieved");
        }
        return adInfo;
    }

    /**
     * Retrieve the UserAgent that is set by default by the webview services
     * 
     * @param context
     *            - required to make the webview request.
     * @return - The default UserAgent assigned by the webview services.
     */
    public static String fetchUserAgent(final Context context) {
        // Returns null if BbmWebView.getUserAgent throws; the failure is counted as an unusual
        // error only when an event tracker exists.
        String retVal = null;
        try {
            retVal = BbmWebView.getUserAgent(context);
        } catch (final Exception e) {
            Logger.error("AdsModel: Got exception when getting webview user agent: " + e.getMessage());
            if (Alaska.getEventTracker() != null) {
        	Alaska.getEventTracker().countUnusualError(ErrorCode.BBMCH13683.toString());
            }
        }
        return retVal;
    }


    /**
     * Returns if ads are enabled for this user.
     */
    public final boolean isAdsEnabled() {
        // Reads the value entry of the adsEnabled global, defaulting to false when it is missing
        // or cannot be read as a boolean.
        return super.getGlobal("adsEnabled").json.optBoolean("value", false);
    }

    public final boolean isNewInviteAvailable() {
        // hasNewInvite is checked first; adsEnabled is read only when that is true, and both must
        // be true.
        return super.getGlobal("hasNewInvite").json.optBoolean("value", false) && isAdsEnabled();
    }

    public final void addListener(NativeAdItem adItem) {
        listeners.add(adItem);
    }

    public final void clearAdList() {
        Logger.debug("clearAdMobList");
        listeners.clear();
    }

}
