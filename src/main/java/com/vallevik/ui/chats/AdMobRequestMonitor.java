/*
 * Decides on each attempt whether to request a native AdMob ad through the owner's NativeAdLoader,
 * after checking the owner's sponsoredObservable and then the "adsEnabled" and "adUISettings"
 * globals in that order. A request is sent only when both settings are known, ads and AdMob are
 * enabled, a publisher id is set, no load is in progress, the throttle time has passed and the
 * loader's context is still present. The loader's loading, retryDelay, adLoader and adUnitId
 * fields are read and written here.
 */
package com.vallevik.ui.chats;

import android.os.RemoteException;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.ads.AdFailureListener;
import com.vallevik.ads.AppInstallAdListener;
import com.vallevik.ads.ContentAdListener;
import com.vallevik.ads.NativeAdLoader;
import com.vallevik.events.ActionListener;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.StringUtils;
import com.vallevik.util.TriState;
import com.google.android.gms.ads.AdLoader;

final class AdMobRequestMonitor extends ActionListener {
	final UpdatesFragment owner;

	AdMobRequestMonitor(UpdatesFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final boolean attempt() {
		// attempt returns false only when either setting is still MAYBE; every other path,
		// including each skip and a sent request, returns true.
		boolean shouldRetrigger = false;
		Logger.debug("AdMobRequestMonitor running");
		// Any items left in the owner's sponsoredObservable suppress a request before any setting
		// is read.
		if (this.owner.sponsoredObservable.size() > 0) {
			Logger.debug("AdMob: the size of un-positioned ad is " + this.owner.sponsoredObservable.size() + "; ignore requesting AdMob");
			shouldRetrigger = true;
		} else {
			final ServerResponse adsEnabledSetting = Alaska.getAdsModel().getGlobal("adsEnabled");
			final ServerResponse uiSettings = Alaska.getAdsModel().getGlobal("adUISettings");
			// MAYBE leaves a setting's existence unsettled, so neither value is read on this
			// attempt.
			if (adsEnabledSetting.exists == TriState.MAYBE || uiSettings.exists == TriState.MAYBE) {
				shouldRetrigger = false;
			} else if (!adsEnabledSetting.json.optBoolean("value", false)) {
				Logger.debug("Ads are disabled; ignore requesting an AdMob");
				shouldRetrigger = true;
			} else if (!uiSettings.getValueJson().optBoolean("enableAdMob", false)) {
				Logger.debug("AdMobs are disabled; ignore requesting an AdMob");
				shouldRetrigger = true;
			} else {
				// Get the AdMob publisher id
				final String adMobPublisherId = uiSettings.getValueJson().optString("adMobPublisherId", "");
				if (adMobPublisherId.isEmpty()) {
					Logger.debug("AdMob: invalid adMobPublisherId; ignore requesting an AdMob");
					shouldRetrigger = true;
				} else {
					// The throttle defaults to 600 s, and zero or negative values also fall back
					// to 600. A value of 30 gives retryDelay 30000.
					int failureThrottleTimeInSec = uiSettings.getValueJson().optInt("adMobFailureThrottleTimeInSec", 600);
					if (failureThrottleTimeInSec <= 0) {
						failureThrottleTimeInSec = 600;
					}
					// Load/Request Ads and set throttle time
					final NativeAdLoader adLoader = this.owner.adLoader;
					Logger.debug(NativeAdLoader.TAG + "RequestNativeAd");
					if (StringUtils.isBlank(adMobPublisherId)) {
						Logger.debug(NativeAdLoader.TAG + "Invalid publisher id; ignore requesting AdMob");
					} else if (adLoader.loading) {
						Logger.debug(NativeAdLoader.TAG
								+ "A request for loading an AdMob is in progress, ignore requesting AdMob");
					} else {
						final long currentTimeMillis = System.currentTimeMillis();
						// A future nextAllowedLoadTime blocks requests. The wait is logged in whole
						// seconds, so 90500 ms logs 90sec.
						if (adLoader.nextAllowedLoadTime > currentTimeMillis) {
							Logger.debug(NativeAdLoader.TAG
									+ "Next time allowed to load a native ad is in "
									+ (adLoader.nextAllowedLoadTime - currentTimeMillis) / 1000L + "sec");
						} else if (adLoader.contextRef.get() == null) {
							Logger.error(NativeAdLoader.TAG
									+ "The user leaves context, ignore requesting AdMob");
						} else {
							// loading is set before the request is sent, so a later attempt sees
							// it and skips; retryDelay takes the throttle in milliseconds, so the
							// default 600 s gives 600000.
							adLoader.loading = true;
							adLoader.retryDelay = failureThrottleTimeInSec * 1000L;
							// Build a new loader if there is none yet or the publisher id has changed
							if (adLoader.adLoader == null || !adMobPublisherId.equals(adLoader.adUnitId)) {
								AdLoader.Builder builder = new AdLoader.Builder(adLoader.contextRef.get(), adMobPublisherId)
										.forAppInstallAd(new AppInstallAdListener(adLoader))
										.forContentAd(new ContentAdListener(adLoader));
								com.google.android.gms.ads.formats.d optionsBuilder = new com.google.android.gms.ads.formats.d();
								optionsBuilder.a = true;
								optionsBuilder.b = 0;
								optionsBuilder.c = false;
								adLoader.adLoader = builder.withNativeAdOptions(new com.google.android.gms.ads.formats.c(optionsBuilder, (byte) 0))
										.withAdListener(new AdFailureListener(adLoader)).build();
							}
							// adUnitId is updated after the rebuild check, so the next attempt
							// compares against the id used for this request.
							adLoader.adUnitId = adMobPublisherId;
							AdLoader loader = adLoader.adLoader;
							com.google.android.gms.ads.doubleclick.d requestBuilder = new com.google.android.gms.ads.doubleclick.d();
							com.google.android.gms.ads.internal.client.av request = new com.google.android.gms.ads.doubleclick.c(requestBuilder,
									(byte) 0).b;
							try {
								// A RemoteException from the load call is caught and logged, and
								// the attempt still returns true.
								loader.b.a(com.google.android.gms.ads.internal.client.j.a(loader.a, request));
							} catch (RemoteException e) {
								com.google.android.gms.ads.internal.util.client.b.b("Failed to load ad.", e);
							}
							Logger.debug(NativeAdLoader.TAG + "A Request to Load a Native Ad sent");
						}
					}
					shouldRetrigger = true;
				}
			}
		}
		return shouldRetrigger;
	}
}
