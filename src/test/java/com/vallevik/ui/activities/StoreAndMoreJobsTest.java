/*
 * Drives the sticker, store, purchase, partner app, share, sponsored ad, call reply, barcode,
 * widget and secure store parts of the app under Robolectric, each test after a fresh sign-in as
 * alice with Bob connected to the messaging core. Tests seed data by adding elements or sending
 * messages through Person connections, then open a screen with open and wait on the view with
 * Cores.waitShown or on the core with waitHeld. The view helpers shownView, tap, tapRow and
 * tapAttachment find and press views by the text they show. The static held takes the core as a
 * parameter so the same lookup works for the messaging core and the ads core.
 */
package com.vallevik.ui.activities;

import static com.vallevik.Cores.nextStarted;
import static com.vallevik.Cores.shows;
import static com.vallevik.Cores.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.RemoteInput;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.vallevik.Alaska;
import com.vallevik.Cores;
import com.vallevik.R;
import com.vallevik.Start;
import com.vallevik.ads.AdType;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.stubs.core.Person;
import com.vallevik.ui.dialogs.PaymentDialog;
import com.vallevik.ui.voice.MediaServiceChangeReceiver;
import com.vallevik.ui.widget.AppWidgetService;
import com.vallevik.util.TriState;
import com.vallevik.util.crypto.SecureStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/**
 * The sticker and store jobs, the sponsored ad screen, the call notification's direct
 * reply, the own barcode, the conversation widget and the secure store, each from a
 * fresh sign-in against the core stand-ins, with Bob as the other person.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreAndMoreJobsTest {
    private Cores cores;
    /**
     * Opened before sign-in and closed after every test, so Bob's user element is already in the
     * core when the app first loads.
     */
    private Person bob;
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        cores = Cores.get();
        bob = new Person(cores.messaging.getPort(), "bbmpim://user/bob");
        // Bob's user element carries the display name Bob, which the share test looks for in the
        // contact list.
        bob.add("user", new JSONObject().put("uri", bob.uri).put("displayName", "Bob"));
        main = Start.signInAndOpenMain("alice");
    }

    @After
    public void stopBob() throws Exception {
        bob.close();
    }

    /** The element of the type that the core holds with the field's value, or null. */
    private static JSONObject held(com.vallevik.stubs.core.CoreStandIn core, String type, String field, String value) {
        // Returns the first element of the type whose field equals the value, or null; value must
        // be non-null, and a missing field reads as an empty string.
        for (JSONObject element : core.elements(type)) {
            if (value.equals(element.optString(field))) {
                return element;
            }
        }
        return null;
    }

    private void waitHeld(final String type, final String field, final String value) throws Exception {
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only checks that a matching element exists; callers fetch it again with held
                // afterwards.
                return held(cores.messaging, type, field, value) != null;
            }
        });
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The intent is aimed at the requested screen, taken through create, start and resume with
        // views attached, and then the main looper is idled so posted view updates are done.
        T activity = Robolectric.buildActivity(screen, intent.setClass(main, screen)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The first shown view under the root whose own text, or a child's, is the text. */
    private static View shownView(View root, String text) {
        // Depth-first search that checks children before the view itself, so the innermost view
        // showing the text is returned rather than a container around it.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return shows(root, text) ? root : null;
    }

    /** A finger's tap on the view, confirmed once no second tap can follow. */
    private static void tap(View view) {
        // Builds a real touch sequence at point (1, 1) inside the view, with ACTION_UP 50 ms after
        // ACTION_DOWN, instead of calling performClick, for views that react to gestures.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Advances the main looper's clock by a second so a listener that waits to rule out a
        // double tap gets to report the single tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Clicks the list's row that shows the text. */
    private static void tapRow(ListView list, String text) {
        // Only scans rows that already exist as children, so the list must be laid out first, and
        // if no row shows the text nothing is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                // Child indexes start at the first visible row; for example with first visible
                // position 3, child 2 is adapter position 5, which performItemClick needs with its
                // item id.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    @Test
    public void stickerSettingsHidesAPack() throws Exception {
        // A pack added through Bob's connection shows in the sticker settings list by its
        // description.
        bob.add("stickerPack", new JSONObject().put("id", "pack-70").put("name", "Cats 70")
                .put("description", "Cats 70 pack").put("iconUrl", "http://store/cats70.png"));
        StickerSettingsActivity settings = open(StickerSettingsActivity.class, new Intent());
        final ListView list = (ListView) settings.findViewById(R.id.sticker_settings_list);
        waitShown(list, "Cats 70 pack");
        // Unchecks the visibility box in each row that shows the pack, and the wait below expects
        // the core's pack element to get hidden set to true.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "Cats 70 pack")) {
                ((android.widget.CheckBox) list.getChildAt(i).findViewById(R.id.stickerpack_visible_button)).setChecked(false);
            }
        }
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return held(cores.messaging, "stickerPack", "id", "pack-70").optBoolean("hidden");
            }
        });
    }

    @Test
    public void theChatsStickerPickerOpensASecondTimeWithItsPackTabs() throws Exception {
        bob.add("stickerPack", new JSONObject().put("id", "pack-70b").put("name", "Birds 70")
                .put("iconUrl", "http://store/birds70.png"));
        // A separate user sends into conv-70 and disconnects, so the conversation exists before
        // the chat screen opens.
        Person dave = new Person(cores.messaging.getPort(), "bbmpim://user/dave70");
        dave.add("user", new JSONObject().put("uri", dave.uri).put("displayName", "Dave 70"));
        dave.send("textMessage", new JSONObject().put("content", "Stickers 70").put("to", new JSONArray().put("conv-70")));
        dave.close();
        waitHeld("conversation", "conversationUri", "conv-70");
        ConversationActivity conversation = null;
        // Opens the chat and its sticker picker twice; after the loop, conversation refers to the
        // second screen, whose picker is the one checked.
        for (int i = 0; i < 2; i++) {
            conversation = open(ConversationActivity.class, new Intent().putExtra("conversation_uri", "conv-70"));
            waitShown(conversation.findViewById(R.id.list_messages), "Stickers 70");
            conversation.findViewById(R.id.emoticon_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The second picker shows the packs' tabs.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) conversation.findViewById(R.id.page_indicator_scroller)).getChildAt(0);
        assertTrue(tabs.getChildCount() > 0);
    }

    @Test
    public void theShopMenuShowsTheStoreFrontAndAnAppTapOpensItsDetails() throws Exception {
        bob.add("stickerPack", new JSONObject().put("id", "pack-71").put("name", "Dogs 71"));
        // The store app element carries a collection, and the store front must show both the app
        // and the sticker pack added before it.
        bob.add("storeApp", new JSONObject().put("id", "app-71").put("name", "Maps 71").put("type", "WEB")
                .put("package", "com.maps71").put("collection", new JSONObject().put("id", "travel-71").put("name", "Travel 71")));
        shadowOf(main).clickMenuItem(R.id.menu_shop);
        StoreHomeActivity store = open(StoreHomeActivity.class, nextStarted(main));
        View content = store.findViewById(R.id.store_home_content);
        waitShown(content, "Maps 71");
        assertTrue(shows(content, "Dogs 71"));
        // Taps the parent of the innermost view that shows "Maps 71", which must start
        // AppDetailsActivity with that app.
        tap((View) shownView(content, "Maps 71").getParent());
        Intent details = nextStarted(store);
        assertEquals(AppDetailsActivity.class.getName(), details.getComponent().getClassName());
        AppDetailsActivity shown = open(AppDetailsActivity.class, details);
        waitShown(shown.findViewById(R.id.purchase_title), "Maps 71");
    }

    @Test
    public void aPurchaseGoesThroughTheChooserAndTheUnpaidAnswerLeavesItUnbought() throws Exception {
        // The details screen is opened straight from extras for a subscription-type item, with no
        // store data behind it.
        AppDetailsActivity details = open(AppDetailsActivity.class, new Intent().putExtra("app_id", "sub-72")
                .putExtra("app_name", "Stickers 72").putExtra("app_type", "SUB"));
        details.findViewById(R.id.purchase_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The payment chooser is a fragment found by its PaymentDialog tag, and its rows come from
        // the alert dialog's list.
        PaymentDialog chooser = (PaymentDialog) details.getFragmentManager().findFragmentByTag("PaymentDialog");
        ListView methods = ((AlertDialog) chooser.getDialog()).getListView();
        // Measuring and laying out the list at 480 by 800 makes it create its row views, which
        // tapRow needs because it only scans existing children.
        methods.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        methods.layout(0, 0, 480, 800);
        tapRow(methods, main.getString(R.string.pay_with_google_play));
        Intent flow = nextStarted(details);
        assertEquals(BillingService.FlowActivity.class.getName(), flow.getComponent().getClassName());
        // The billing flow screen is built from the started intent, and its result code and intent
        // are passed back to the details screen.
        Activity answer = Robolectric.buildActivity(BillingService.FlowActivity.class, flow).setup().get();
        shadowOf(details).receiveResult(flow, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        waitShown(details.findViewById(R.id.purchase_status), main.getString(R.string.purchase_not_completed));
        // After that answer, the status shows purchase not completed, the buy button is usable
        // again and no purchase is recorded.
        assertTrue(details.findViewById(R.id.purchase_button).isEnabled());
        assertTrue(BillingService.getPurchases().isEmpty());
    }

    /** Taps the nth (from 0) of the chat's attachments that show the name, once it is listed. */
    private static void tapAttachment(final GridView attachments, final String name, final int nth) throws Exception {
        final View[] partner = {null};
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Builds each grid item fresh from the adapter and counts only the items showing
                // the name; the post-increment compares before counting, so for nth 1 the first
                // match checks 0 against 1 and the second checks 1 against 1 and is picked.
                for (int i = 0, found = 0; i < attachments.getAdapter().getCount() && partner[0] == null; i++) {
                    View item = attachments.getAdapter().getView(i, null, attachments);
                    partner[0] = shows(item, name) && found++ == nth ? item : null;
                }
                return partner[0] != null;
            }
        });
        // Clicks the view built by the adapter, so the grid does not need to be laid out.
        partner[0].performClick();
    }

    /** Taps the web app that the chat's attachments list first under the name; the screen it opens. */
    private PartnerWebViewActivity openPartnerApp(ConversationActivity conversation, GridView attachments,
            String name) throws Exception {
        // Takes the first match, which the chat lists ahead of its own entries for the same
        // partner app.
        tapAttachment(attachments, name, 0);
        Intent web = nextStarted(conversation);
        assertEquals(PartnerWebViewActivity.class.getName(), web.getComponent().getClassName());
        return open(PartnerWebViewActivity.class, web);
    }

    /** The url that the partner app's page loads, once it loads one. */
    private static String loaded(final PartnerWebViewActivity page) throws Exception {
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The page loads its url after opening, so the wait ends once the shadow web view
                // records any url.
                return shadowOf(page.webView).getLastLoadedUrl() != null;
            }
        });
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    @Test
    public void aPartnerAppFromTheChatOpensItsWebViewWithItsToken() throws Exception {
        // Three partner apps: one with the SINGLE_AUTO_SEND entitlement, one with only an invoke
        // url and one with neither.
        bob.add("partnerApp", new JSONObject().put("appId", "app-74").put("displayName", "Pay 74").put("iconUrl", "")
                .put("invokeUrl", "https://pay74.example/start").put("entitlements", new JSONArray().put("SINGLE_AUTO_SEND")));
        bob.add("partnerApp", new JSONObject().put("appId", "app-74b").put("displayName", "Shop 74").put("iconUrl", "")
                .put("invokeUrl", "https://shop74.example/start"));
        bob.add("partnerApp", new JSONObject().put("appId", "app-74c").put("displayName", "Blank 74").put("iconUrl", ""));
        Person carol = new Person(cores.messaging.getPort(), "bbmpim://user/carol74");
        // Carol's regId 74 is the number the partner pages expect as receiverId.
        carol.add("user", new JSONObject().put("uri", carol.uri).put("displayName", "Carol 74").put("regId", 74));
        carol.send("textMessage", new JSONObject().put("content", "Pay me 74").put("to", new JSONArray().put("conv-74")));
        carol.close();
        waitHeld("conversation", "conversationUri", "conv-74");
        ConversationActivity conversation = open(ConversationActivity.class, new Intent().putExtra("conversation_uri", "conv-74"));
        waitShown(conversation.findViewById(R.id.list_messages), "Pay me 74");
        // The chat has the partner list by now, so its web apps come first among the attachments,
        // before the chat's own entries for the same partner apps.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the contact list has loaded, because the attachments grid is built
                // from the partner list once it is available.
                return MessageUtils.getOrLoadContactList().get().isPresent();
            }
        });
        // The attachments view wraps the grid as its first child.
        GridView attachments = (GridView) ((ViewGroup) conversation.createAttachmentsView()).getChildAt(0);
        PartnerWebViewActivity page = openPartnerApp(conversation, attachments, "Pay 74");
        assertTrue(loaded(page).startsWith("https://pay74.example/start?receiverId=74"));
        // The page for the app with the entitlement is loaded with a Cookie header of the form t=
        // followed by a value, while the app without it gets no extra headers.
        assertTrue(shadowOf(page.webView).getLastAdditionalHttpHeaders().get("Cookie").matches("t=.+"));
        page = openPartnerApp(conversation, attachments, "Shop 74");
        assertTrue(loaded(page).startsWith("https://shop74.example/start?receiverId=74"));
        assertNull(shadowOf(page.webView).getLastAdditionalHttpHeaders());
        // An app whose invocation has no url shows the error instead of a blank page.
        openPartnerApp(conversation, attachments, "Blank 74");
        assertEquals(main.getString(R.string.partner_app_general_error_dialog_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The chat's own entry for an installed partner app invokes it, from the local user to Carol.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://pay74.example/start")), new ResolveInfo());
        tapAttachment(attachments, "Pay 74", 1);
        Uri invoke = nextStarted(conversation).getData();
        String me = held(cores.messaging, "global", "name", "localUri").optString("value");
        // The invoke url carries the local user's regId as senderId and Carol's 74 as receiverId.
        assertEquals(held(cores.messaging, "user", "uri", me).optString("regId"), invoke.getQueryParameter("senderId"));
        assertEquals("74", invoke.getQueryParameter("receiverId"));
    }

    @Test
    public void theAppWebViewLoadsItsUrl() throws Exception {
        AppWebViewActivity web = open(AppWebViewActivity.class, new Intent().putExtra("url", "https://example.com/75"));
        // The web view is the first child of the activity's content frame.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/75", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aPartnerStartConversationOpensTheChatAndSendsTheMessage() throws Exception {
        Intent intent = new Intent().putExtra("startConversation", "true").putExtra("userUri", bob.uri)
                .putExtra("appId", "app-76").putExtra("message", "Partner 76").putExtra("userCustomMessage", "Play 76");
        // Delivers the partner's request to the already open main screen, which must start the
        // chat and send userCustomMessage rather than the message extra.
        main.onNewIntent(intent);
        Intent chat = nextStarted(main);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        waitHeld("message", "content", "Play 76");
        JSONObject sent = held(cores.messaging, "message", "content", "Play 76");
        // The chat's conversation_uri must end with a slash and the conv id of the message the
        // core received.
        assertTrue(chat.getStringExtra("conversation_uri").endsWith("/" + sent.optString("conv")));
    }

    @Test
    public void sharedTextGoesToThePickedContact() throws Exception {
        // A contact element for Bob is what makes him appear in the share screen's list.
        bob.add("contact", new JSONObject().put("uri", bob.uri));
        ShareActivity share = open(ShareActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Shared 77"));
        ListView list = (ListView) share.findViewById(R.id.contactslist);
        waitShown(list, "Bob");
        tapRow(list, "Bob");
        Intent chat = nextStarted(share);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        ConversationActivity conversation = open(ConversationActivity.class, chat);
        TextView input = (TextView) conversation.findViewById(R.id.message_input_text);
        // The shared text is placed in the chat's input, not sent, until the send button is
        // clicked.
        assertEquals("Shared 77", input.getText().toString());
        conversation.findViewById(R.id.send_button).performClick();
        waitHeld("message", "content", "Shared 77");
        assertTrue(chat.getStringExtra("conversation_uri").endsWith(
                "/" + held(cores.messaging, "message", "content", "Shared 77").optString("conv")));
    }

    @Test
    public void aPartnersShareToFeedPostsToTheCore() throws Exception {
        // The screen must be exported, since another app starts it.
        assertTrue(main.getPackageManager().getActivityInfo(new ComponentName(main, ShareToFeedActivity.class), 0).exported);
        bob.add("partnerApp", new JSONObject().put("appId", "app-78").put("displayName", "Feed 78")
                .put("accessStatus", true).put("requiresToken", true));
        ShareToFeedActivity share = open(ShareToFeedActivity.class, new Intent()
                .putExtra("appId", "app-78").putExtra("message", "Posted 78"));
        waitShown(share.findViewById(R.id.partner_app_name), "Feed 78");
        share.findViewById(R.id.button_toolbar_positive).performClick();
        // The post reaches the core as a recentUpdate element whose value is the shared message.
        waitHeld("recentUpdate", "value", "Posted 78");
        // A request without extras is refused as from an app that is not registered.
        open(ShareToFeedActivity.class, new Intent());
        assertEquals(main.getString(R.string.partner_app_not_registered_dialog_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theSponsoredAdScreenShowsTheAd() throws Exception {
        // The advertiser connects to the ads core's port, not the messaging core's.
        Person advertiser = new Person(cores.ads.getPort(), "bbmpim://user/ads");
        advertiser.add("ad", new JSONObject().put("id", "ad-80").put("title", "Sale 80").put("type", "Invite")
                .put("expiryTime", System.currentTimeMillis() / 1000L + 3600)
                .put("properties", new JSONObject().put("interstitialHeader", "Header 80")
                        .put("interstitialDescription", "Half price 80")));
        SponsoredAdActivity ad = open(SponsoredAdActivity.class, new Intent().putExtra("sponsored_ad_id", "ad-80")
                .putExtra("sponsored_ad_type", AdType.Invite).putExtra("sponsored_ad_has_interstitial", true));
        waitShown(ad.findViewById(R.id.ad_interstitial_header), "Header 80");
        assertTrue(shows(ad.findViewById(R.id.ad_interstital_description), "Half price 80"));
        advertiser.close();
    }

    @Test
    public void aDirectReplyFromTheCallNotificationIsSent() throws Exception {
        bob.send("textMessage", new JSONObject().put("content", "Call me 86").put("to", new JSONArray().put("conv-86")));
        waitHeld("conversation", "conversationUri", "conv-86");
        Intent reply = new Intent().putExtra("conversationUri", "conv-86");
        Bundle results = new Bundle();
        // The reply text goes under the remoteInputVoice key, the same key the RemoteInput is
        // built with, so the receiver can read it from the intent.
        results.putCharSequence("remoteInputVoice", "Busy 86");
        RemoteInput.addResultsToIntent(new RemoteInput[] {new RemoteInput.Builder("remoteInputVoice").build()},
                reply, results);
        // The receiver is called directly with the conversation uri extra, and the reply must land
        // in conv-86.
        new MediaServiceChangeReceiver().onReceive(main, reply);
        waitHeld("message", "content", "Busy 86");
        assertEquals("conv-86", held(cores.messaging, "message", "content", "Busy 86").optString("conv"));
    }

    @Test
    public void theBarcodeScreenShowsTheOwnPin() throws Exception {
        String me = held(cores.messaging, "global", "name", "localUri").optString("value");
        // The expected PIN is whatever the core holds for the local user, shown in upper case by
        // the barcode screen.
        String pin = held(cores.messaging, "user", "uri", me).optString("pin");
        CaptureBarcodeActivity barcode = open(CaptureBarcodeActivity.class,
                new Intent("com.google.zxing.client.android.SCAN").putExtra("user_uri", me));
        waitShown(barcode.findViewById(R.id.barcode_pin_right), pin.toUpperCase());
        // Without a camera the volume keys go on to the volume.
        assertFalse(barcode.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void theWidgetRowsListTheConversations() throws Exception {
        final Person carol = new Person(cores.messaging.getPort(), "bbmpim://user/carol96");
        carol.add("user", new JSONObject().put("uri", carol.uri).put("displayName", "Carol 96"));
        carol.send("textMessage", new JSONObject().put("content", "Hi 96").put("to", new JSONArray().put("conv-96")));
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits on the app's model rather than the core, since the widget rows are built
                // from the model.
                return Alaska.getBbmdsModel().getConversation("conv-96").exists == TriState.YES;
            }
        });
        // The factory is set up for widget id 96, and onDataSetChanged loads the rows before
        // getCount and getViewAt are read.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(AppWidgetService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 96));
        rows.onDataSetChanged();
        boolean listed = false;
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row's RemoteViews is inflated into a throwaway frame, and the result is true if
            // any row shows Carol's name.
            listed |= shows(rows.getViewAt(i).apply(main, new FrameLayout(main)), "Carol 96");
        }
        assertTrue(listed);
        carol.close();
    }

    @Test
    public void theSecureStoreKeepsASecretEncrypted() throws Exception {
        // Sets android_id before any SecureStore is created.
        Settings.Secure.putString(main.getContentResolver(), "android_id", "device-103");
        new SecureStore(main).putSecret("secret-103", "Value 103");
        // A second instance reads back what the first wrote, so the secret must come from stored
        // preferences rather than instance state.
        SecureStore store = new SecureStore(main);
        assertEquals("Value 103", store.getSecret("secret-103"));
        // The stored string under the key must not contain the plain value.
        assertFalse(store.prefs.getString("secret-103", "").contains("Value 103"));
    }
}
