/*
 * Shows a full-screen sponsored ad. onCreate reads the ad id, subtype, type, interstitial flag and
 * call-to-action from the intent, and finishes if the id is empty. Otherwise it picks the toolbar
 * button labels from where the ad was launched and from its resolved display state, then wires the
 * listeners and an image loader. adListener is active only between onResume and onPause.
 * handleAction acts on adData by display state. onActivityResult takes the contact picker result,
 * resolves the chosen contact and hands the result to ChatStarter.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdDisplayType;
import com.vallevik.ads.AdType;
import com.vallevik.ads.AdUtils;
import com.vallevik.ads.ItemKind;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.events.LifecycleListener;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.FloatingActionButton;
import com.vallevik.ui.InterstitialAdView;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.CharUtils;
import com.vallevik.util.StringUtils;
import com.vallevik.util.image.FadeTransition;
import com.vallevik.util.image.ImageLoader;

import java.util.ArrayList;

/*A full screen view to hold a promoted message or item*/
public class SponsoredAdActivity extends BaliChildActivity {
    /**
     * Set to this in onCreate; used to size the creative image.
     */
    private Context context;

    /**
     * adSubtype, adType and hasInterstitial come from the intent and feed resolveDisplayState to
     * choose the button labels.
     */
    private ItemKind adSubtype;
    private AdType adType;
    private boolean hasInterstitial;

    /**
     * Raw call-to-action extra; onCreate replaces an empty value or "NO_BUTTON" with the "open"
     * string.
     */
    private String interstitialCta;
    /**
     * Built with this activity at construction; activated in onResume and disposed in onPause.
     */
    private final LifecycleListener adListener = new SponsoredAdLoader(this);

    /**
     * Opens the contact picker for this ad's id.
     */
    static void handleInterstitialClick(SponsoredAdActivity activity) {
        AdUtils.startContactPicker(activity.adId, activity);
    }

    /**
     * Runs the optional close callback before finishing.
     */
    static void close(SponsoredAdActivity activity) {
        if (activity.onCloseCallback != null) {
            activity.onCloseCallback.run();
        }
        activity.finish();
    }

    /**
     * Nothing happens while adData is null. Only INVITE_DISPLAY dismisses the ad
     * and closes this screen.
     */
    static void handleAction(SponsoredAdActivity activity) {
        if (activity.adData != null) {
            String browseUrl = activity.adData.properties.optString("interstitialBrowseUrl");
            // POST_DISPLAY_CREATIVE only opens the browse URL. The channel states show the ad.
            // POST_DISPLAY and unknown states are only logged.
            switch (AdUtils.getDisplayState(activity.adData)) {
                case AdDisplayType.POST_DISPLAY_CREATIVE:
                    AdUtils.openAdUrl(activity.adData, browseUrl, AdUtils.INTERSTITIAL_CONTEXT);
                    break;
                case AdDisplayType.INVITE_DISPLAY:
                    AdUtils.openAdUrl(activity.adData, browseUrl, AdUtils.INTERSTITIAL_CONTEXT);
                    AdUtils.insertAd(activity.adId);
                    activity.finish();
                    break;
                case AdDisplayType.INVITE_CHANNEL:
                case AdDisplayType.POST_CHANNEL:
                    AdUtils.showAd(activity.adData, AdUtils.INTERSTITIAL_CONTEXT, activity);
                    break;
                case AdDisplayType.POST_DISPLAY:
                    Logger.error("Sponsored Ad activity, DisplayNoInterstitialAd type handled", new Object[0]);
                    break;
                default:
                    Logger.error("Sponsored Ad activity, unspecific type handled", new Object[0]);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results with request code 8 are handled; everything else is ignored.
        if (resultCode == RESULT_OK && requestCode == 8) {
            final ArrayList<String> selectedContactUris = data
                    .getStringArrayListExtra("com.vallevik.selectedcontactsuris");
            final ArrayList<String> selectedContactPins = data
                    .getStringArrayListExtra("com.vallevik.selectedcontactspins");
            final String returnAdId = data.getStringExtra("com.vallevik.resultadid");

            String bbmUserUri = null;
            String bbmUserPin = null;
            com.google.common.util.concurrent.ListenableFuture<String> deferredProfile = null;

            // A selected URI takes precedence over a PIN, and only the first entry is used.
            // Example: URIs ["a","b"] with PINs ["p"] uses "a".
            if (selectedContactUris != null && selectedContactUris.size() > 0) {
                bbmUserUri = selectedContactUris.get(0);
                Logger.info("Requesting chat with user uri %s and ad %s", bbmUserUri, returnAdId);
                deferredProfile = MessageUtils.resolveProfile(bbmUserUri);
            } else if (selectedContactPins != null && selectedContactPins.size() > 0) {
                bbmUserPin = selectedContactPins.get(0);
                Logger.info("Requesting chat with user pin %s and ad %s", bbmUserPin, returnAdId);
                // The PIN is resolved together with its encoded form.
                deferredProfile = MessageUtils.resolveMessage(bbmUserPin, CharUtils.encodePin(bbmUserPin));
            }

            // When neither list has entries, no future exists and nothing happens.
            if (deferredProfile != null) {
                final String finalPin = bbmUserPin;
                final String finalUri = bbmUserUri;

                // Guava's direct executor runs ChatStarter on the thread that completes the
                // future, or at once if it is already done. One of the URI and PIN is always null.
                deferredProfile.addListener(new ChatStarter(this, deferredProfile, finalUri, finalPin, returnAdId),
                        com.google.common.util.concurrent.MoreExecutors.directExecutor());
            }
        }
    }

    /**
     * Must be non-empty, or onCreate finishes before any setup.
     */
    String adId;

    ButtonToolbar toolbar;
    InterstitialAdView interstitialView;

    FloatingActionButton floatingActionButton;
    TextView interstitialHeader;
    TextView interstitialDescription;
    ObservingImageView interstitialImage;

    /**
     * Run by close when set; this class never assigns it.
     */
    Runnable onCloseCallback;
    ImageLoader imageLoader;

    /**
     * handleAction does nothing while this is null.
     */
    Ad adData;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsored_ad);

        adId = getIntent().getStringExtra("sponsored_ad_id");
        adSubtype = (ItemKind) getIntent().getSerializableExtra("sponsored_ad_subtype");
        adType = (AdType) getIntent().getSerializableExtra("sponsored_ad_type");
        // A missing interstitial flag defaults to false.
        hasInterstitial = getIntent().getBooleanExtra("sponsored_ad_has_interstitial", false);
        interstitialCta = getIntent().getStringExtra("sponsored_ad_interstitial_cta");
        context = this;

        // finishIfFalse returns true on failure. All setup below needs a non-empty adId.
        if (!ActivityUtils.finishIfFalse(this, !StringUtils.isNullOrEmpty(adId), "No sponsored ad ID specified in Intent")) {
            RelativeLayout adInterstitialContainer = (RelativeLayout) findViewById(R.id
                    .ads_interstitial_container);
            // Tapping anywhere on the interstitial container goes to SponsoredAdClickListener.
            adInterstitialContainer.setOnClickListener(new SponsoredAdClickListener(this));

            interstitialImage = (ObservingImageView) findViewById(R.id.ad_interstitial_image);
            // Adjusts the creative image's layout params for the ad creative.
            AdUtils.applyCreativeLayout(context, interstitialImage.getLayoutParams());

            interstitialHeader = (TextView) findViewById(R.id.ad_interstitial_header);
            interstitialDescription = (TextView) findViewById(R.id.ad_interstital_description);
            interstitialView = new InterstitialAdView(this);
            // Tells whether the ad was launched from an invite, a chat or an update.
            ExtraType extraType = ExtraType.readFrom(getIntent());

            String headerLeftButtonLabel = "";
            String headerRightButtonLabel = "";
            String localCta = interstitialCta;

            // Example: a CTA of null, "" or "NO_BUTTON" becomes the "open" label.
            if (StringUtils.isNullOrEmpty(localCta) || TextUtils.equals(localCta, "NO_BUTTON")) {
                localCta = getResources().getString(R.string.open);
            }

            String cta = localCta;
            // Invite ads get Ignore plus the CTA, chat ads get Close plus the CTA, and update ads
            // get Ignore plus the CTA. An unrecognized display state logs an error and leaves both
            // labels empty.
            switch (extraType) {
                case INVITE:
                    switch (AdUtils.resolveDisplayState(adType, adSubtype, hasInterstitial)) {
                        case AdDisplayType.INVITE_DISPLAY:
                        case AdDisplayType.INVITE_CHANNEL:
                            headerLeftButtonLabel = getResources().getString(R.string.received_pending_invite_ignore);
                            headerRightButtonLabel = cta;
                            break;

                        default:
                            Logger.error("Failed to set the header's " + "action button " + "label from Invite" + " because ad subtype is not recognized; " + "adId=" + adId + " adSubtype=" + adSubtype + " adType=" + adType + " " + "Interstitial" + hasInterstitial, new Object[0]);
                            break;
                    }
                    break;
                case CHAT:
                    switch (AdUtils.resolveDisplayState(adType, adSubtype, hasInterstitial)) {
                        case AdDisplayType.POST_DISPLAY_CREATIVE:
                            headerLeftButtonLabel = getResources().getString(R.string.button_close);
                            headerRightButtonLabel = cta;
                            break;

                        case AdDisplayType.INVITE_DISPLAY:
                        case AdDisplayType.INVITE_CHANNEL:
                            headerLeftButtonLabel = getResources().getString(R.string.button_close);
                            headerRightButtonLabel = cta;
                            break;

                        case AdDisplayType.POST_CHANNEL:
                            headerLeftButtonLabel = getResources().getString(R.string.button_close);
                            headerRightButtonLabel = cta;
                            break;

                        default:
                            Logger.error("Failed to set the header's " + "action button " + "label from Chat" + " because ad subtype is not recognized; " + "adId=" + adId + " adSubtype=" + adSubtype + " adType=" + adType + " Interstitial" + hasInterstitial, new Object[0]);
                            break;
                    }
                    break;

                case UPDATE:
                    switch (AdUtils.resolveDisplayState(adType, adSubtype, hasInterstitial)) {
                        case AdDisplayType.POST_DISPLAY_CREATIVE:
                        case AdDisplayType.POST_CHANNEL:
                            headerLeftButtonLabel = getResources().getString(R.string.received_pending_invite_ignore);
                            headerRightButtonLabel = cta;
                            break;

                        default:
                            Logger.error("Failed to set the header's action button label from Update because ad subtype is not recognized; adId=" + adId + " adSubtype=" + adSubtype + " adType=" + adType + " Interstitial" + hasInterstitial, new Object[0]);
                            break;
                    }
                    break;
                // No launch origin: the error is logged and both buttons keep empty labels.
                case NONE:
                    Logger.error("Failed to find out where ad is launched", new Object[0]);
                    break;
            }

            toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
            toolbar.setTitleFontSize(18f);
            toolbar.setTitle("");

            // The labels may still be empty strings when no case matched.
            toolbar.setNegativeButtonLabel(headerLeftButtonLabel);
            toolbar.setPositiveButtonLabel(headerRightButtonLabel);
            toolbar.setPositiveButtonEnabled(true);

            toolbar.setNegativeButtonOnClickListener(new SponsoredAdSecondaryListener(this));
            // The negative button goes to the secondary listener and the positive button to the
            // tertiary listener.
            toolbar.setPositiveButtonOnClickListener(new SponsoredAdTertiaryListener(this));

            toolbar.setTitleTextStyle(Typeface.BOLD);
            // No navigation button or listener is set up for this screen.
            setupToolbarNavigation(toolbar, false, null);

            floatingActionButton = (FloatingActionButton) findViewById(R.id.floating_action_button);
            // The floating button closes the ad.
            floatingActionButton.setOnClickListener(new SponsoredAdCloseListener(this));

            // Disk caching is off, images fade in, and the default sponsor image shows while one
            // loads.
            imageLoader = new ImageLoader(this, -1);
            imageLoader.diskCacheEnabled = false;
            imageLoader.setTransition(new FadeTransition());
            imageLoader.setLoadingImage(R.drawable.default_sponsor_ad);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The ad listener is active only while the activity is in the foreground.
        adListener.activate();
    }

    @Override
    protected void onPause() {
        // The listener is disposed before super.onPause(), mirroring activation after
        // super.onResume().
        adListener.dispose();

        super.onPause();
    }
}
