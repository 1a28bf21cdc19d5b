/*
 * Runs each ads job end to end. Before each test Bob and an advertiser connect as Person peers to
 * the shared messaging and ads cores, Bob's user is added, and Alice signs in to a new main screen
 * through Start. Tests set up ads with global elements on the ads core, add ads, offers and
 * channels, then check both what screens show and what the app writes back to the cores: an ad's
 * rendered and viewed flags, a channel subscription, an install attribution. held and waitAd read
 * the cores' stored elements; feedAt and tap drive the screens.
 */
package com.vallevik.ui.activities;

import static com.vallevik.Cores.shows;
import static com.vallevik.Cores.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.internal.client.AdLoaderDelegate;
import com.vallevik.Alaska;
import com.vallevik.Cores;
import com.vallevik.R;
import com.vallevik.Start;
import com.vallevik.ads.AdType;
import com.vallevik.ads.ItemKind;
import com.vallevik.bali.ui.actionmode.NativeAdActionMode;
import com.vallevik.bali.ui.actionmode.SponsoredAdActionMode;
import com.vallevik.invite.InvitesActivity;
import com.vallevik.stubs.core.CoreStandIn;
import com.vallevik.stubs.core.Person;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The ads jobs, each from a fresh sign-in against the core stand-ins, with Bob's updates
 * in the feed and an advertiser on the ads core.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private Cores cores;
    private Person bob;
    private Person advertiser;
    /**
     * This test's own main screen; the application and its screens are new for each test while the
     * cores are shared.
     */
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        cores = Cores.get();
        bob = new Person(cores.messaging.getPort(), "bbmpim://user/bob");
        // The advertiser connects to the ads core, so the ads model sees what it adds.
        advertiser = new Person(cores.ads.getPort(), "bbmpim://user/ads");
        // Added before sign-in so it is on the core when the new app's models first ask.
        bob.add("user", new JSONObject().put("uri", bob.uri).put("displayName", "Bob"));
        main = Start.signInAndOpenMain("alice");
    }

    @After
    public void close() throws Exception {
        // Only the per-test Person connections close; the cores stay running for the next test.
        bob.close();
        advertiser.close();
    }

    private void adsGlobal(String name, Object value) throws Exception {
        // Each call adds one global element, a name with a value, to the ads core.
        advertiser.add("global", new JSONObject().put("name", name).put("value", value));
    }

    /** The element of the type that the core holds with the field's value, or null. */
    private static JSONObject held(CoreStandIn core, String type, String field, String value) {
        // Linear scan comparing the field as a string; the first match is returned.
        for (JSONObject element : core.elements(type)) {
            if (value.equals(element.optString(field))) {
                return element;
            }
        }
        return null;
    }

    /**
     * Waits until the ads core holds the ad with the flag true, which is how the app's reports
     * show up on the core.
     */
    private void waitAd(final String id, final String flag) throws Exception {
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONObject ad = held(cores.ads, "ad", "id", id);
                return ad != null && ad.optBoolean(flag);
            }
        });
    }

    /** Three status updates of Bob in the feed, the newest at the top. */
    private void updates(String job) throws Exception {
        // Timestamps in seconds, each later by 1 to 3, so update 3 is the newest and tops the
        // feed; ids carry the job name so updates from earlier tests stay distinct on the shared
        // core.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 1; i <= 3; i++) {
            bob.add("recentUpdate", new JSONObject().put("id", "update-" + job + "-" + i).put("userUri", bob.uri)
                    .put("type", "PersonalMessage").put("value", "Update " + job + " " + i).put("timestamp", now + i));
        }
    }

    /** The ads core turns ads on, without scrolling ads: one ad goes near the top of the feed. */
    private void adsOn(JSONObject uiSettings) throws Exception {
        // These globals together give the setting the Javadoc states; the UI settings object,
        // varied per test, goes last.
        adsGlobal("adsEnabled", true);
        adsGlobal("scrollEnabled", false);
        adsGlobal("enablePostAdPrefetch", false);
        adsGlobal("postFrequency", 1);
        adsGlobal("lastRequestedAd", 0);
        adsGlobal("adUISettings", uiSettings);
    }

    /** Opens the Updates tab and scrolls its feed to the first item of the kind, once it holds one. */
    private ListView feedAt(final Class<?> kind) throws Exception {
        // Page 1 of the main pager is taken as the Updates tab; false skips the scroll animation.
        main.mainFragment.viewPager.setCurrentItem(1, false);
        final ListView feed = (ListView) main.findViewById(R.id.feeds_list);
        final int[] position = {-1};
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Finds the first adapter item of the kind; the loop stops once position is set,
                // and a miss leaves -1 so the wait polls again as the feed fills.
                for (int i = 0; i < feed.getAdapter().getCount() && position[0] < 0; i++) {
                    position[0] = kind.isInstance(feed.getAdapter().getItem(i)) ? i : -1;
                }
                return position[0] >= 0;
            }
        });
        // Selecting the item scrolls its row into the list so the row view exists; idle lets that
        // layout run.
        feed.setSelection(position[0]);
        shadowOf(Looper.getMainLooper()).idle();
        return feed;
    }

    @Test
    public void aNativeAdGivenToTheAdNetworkShowsInTheUpdatesFeed() throws Exception {
        updates("79");
        adsOn(new JSONObject().put("enableAdMob", true).put("adMobPublisherId", "pub-79"));
        // With AdMob on, the feed's ad is this native install ad handed to AdLoaderDelegate; the
        // feed must show a NativeAdActionMode row with its headline.
        AdLoaderDelegate.give(new NativeAppInstallAd() {
            public CharSequence getHeadline() {
                return "Install 79";
            }

            public List<NativeAd.Image> getImages() {
                return Collections.emptyList();
            }

            public CharSequence getBody() {
                return "Body 79";
            }

            // No icon and no images, so the row can only show the ad's text.
            public NativeAd.Image getIcon() {
                return null;
            }

            public CharSequence getCallToAction() {
                return "Get 79";
            }
        });
        waitShown(feedAt(NativeAdActionMode.class), "Install 79");
    }

    // The feed's page is laid out before the window has focus, as at the app's start.
    @Test
    public void anHtmlAdOnScreenIsReportedRenderedAndViewed() throws Exception {
        updates("81");
        // AdMob off, so the feed's ad has to come from the ad element the advertiser adds below.
        adsOn(new JSONObject().put("enableAdMob", false));
        adsGlobal("viewThreshold", 100);
        // startTime a minute ago and expiryTime an hour ahead, in seconds, put the ad inside its
        // running window; the html property is the content the row shows.
        advertiser.add("ad", new JSONObject().put("id", "ad-81").put("type", "Post").put("subtype", "Display")
                .put("title", "Sale 81").put("sponsorName", "Shop 81")
                .put("startTime", System.currentTimeMillis() / 1000L - 60)
                .put("expiryTime", System.currentTimeMillis() / 1000L + 3600)
                .put("properties", new JSONObject().put("html", "<p>Sale 81</p>")));
        waitShown(feedAt(SponsoredAdActionMode.class), "Sale 81");
        // Rendered is reported once the ad is shown, but viewed is awaited only after the window
        // is given focus here.
        waitAd("ad-81", "rendered");
        main.onWindowFocusChanged(true);
        waitAd("ad-81", "viewed");
    }

    // An invite ad in the invites hub, its row on screen whole.
    @Test
    public void anInviteAdInTheInvitesHubIsReportedViewed() throws Exception {
        // Only the ads switch and the view threshold are set here, without the feed globals, since
        // this ad is an Invite ad shown in the invites hub.
        adsGlobal("adsEnabled", true);
        adsGlobal("viewThreshold", 100);
        advertiser.add("ad", new JSONObject().put("id", "ad-81i").put("type", "Invite").put("subtype", "Display")
                .put("title", "Sale 81i").put("sponsorName", "Shop 81i")
                .put("expiryTime", System.currentTimeMillis() / 1000L + 3600));
        // The invites screen is built only once the ads model has seen adsEnabled, so its list is
        // made with ads on.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Alaska.getAdsModel().isAdsEnabled();
            }
        });
        InvitesActivity invites = Robolectric.buildActivity(InvitesActivity.class).setup().visible().get();
        // The ad's row is found by its sponsor name; once it is on screen the core must get the ad
        // marked viewed.
        waitShown(invites.findViewById(R.id.addContactsList), "Shop 81i");
        waitAd("ad-81i", "viewed");
    }

    @Test
    public void theInstallAttributionReachesTheAdsCoreWithThisMachinesAddress() throws Exception {
        // The test adds nothing first: the app is expected to send an install attribution to the
        // ads core on its own.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !cores.ads.elements("attributionInstall").isEmpty();
            }
        });
        String address = cores.ads.elements("attributionInstall").get(0).optString("publicIp");
        boolean own = false;
        // The reported publicIp must equal an address of a non-loopback interface of this machine;
        // on failure the assertion message shows the reported value.
        for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress held : Collections.list(face.getInetAddresses())) {
                own |= !face.isLoopback() && held.getHostAddress().equals(address);
            }
        }
        assertTrue(address, own);
    }

    @Test
    public void aChannelAdJoinsItsChannelAndItsOfferOpensTheLink() throws Exception {
        // Bob puts the channel on the messaging core so that following the ad has a channel to
        // subscribe to.
        bob.add("channel", new JSONObject().put("uri", "bbmpim://channel/ad83").put("name", "Deals 83"));
        advertiser.add("ad", new JSONObject().put("id", "ad-83").put("type", "Post").put("subtype", "Channel")
                .put("channelId", "bbmpim://channel/ad83").put("title", "Join 83").put("sponsorName", "Shop 83")
                .put("expiryTime", System.currentTimeMillis() / 1000L + 3600)
                .put("properties", new JSONObject().put("interstitialHeader", "Header 83")));
        Intent intent = new Intent(main, SponsoredAdActivity.class).putExtra("sponsored_ad_id", "ad-83")
                .putExtra("sponsored_ad_type", AdType.Post).putExtra("sponsored_ad_subtype", ItemKind.Channel)
                .putExtra("sponsored_ad_has_interstitial", true).putExtra("sponsored_ad_interstitial_cta", "Follow 83");
        ExtraType.UPDATE.writeTo(intent);
        SponsoredAdActivity ad = Robolectric.buildActivity(SponsoredAdActivity.class, intent).setup().visible().get();
        waitShown(ad.findViewById(R.id.ad_interstitial_header), "Header 83");
        // The toolbar button showing the call to action is tapped; success is read on the
        // messaging core, where the channel's isSubscribed must become true.
        tap(ad.findViewById(R.id.button_toolbar), "Follow 83");
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONObject channel = held(cores.messaging, "channel", "uri", "bbmpim://channel/ad83");
                return channel.optBoolean("isSubscribed");
            }
        });
        // Adding an offer on the ads core must make the app open its offerUri as an ACTION_VIEW
        // intent.
        advertiser.add("offer", new JSONObject().put("id", "offer-83").put("offerUri", "https://example.com/offer83"));
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The intent is looked for on the application's shadow, and peek leaves it queued
                // so the assert below can take it.
                Intent next = shadowOf(Alaska.getInstance()).peekNextStartedActivity();
                return next != null && Intent.ACTION_VIEW.equals(next.getAction());
            }
        });
        assertEquals(Uri.parse("https://example.com/offer83"), shadowOf(Alaska.getInstance()).getNextStartedActivity().getData());
    }

    /** Clicks the shown text view under the root with the text. */
    private static boolean tap(View root, String text) {
        // Only a visible TextView whose text contains the target is clicked; otherwise children
        // are searched depth first, and the first click that succeeds ends the search.
        if (root instanceof TextView && shows(root, text)) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tap(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
