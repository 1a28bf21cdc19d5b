/*
 * Drives the location features end to end under Robolectric. Before every test a new sign-in opens
 * the main screen, a contact is registered with the messaging core through a Person connection,
 * and the shadow GPS provider is switched on so fixes can be injected. The helpers inject fixes,
 * count the elements of a type that the messaging core holds, pump the main looper, and click
 * views by their text. Each test opens a screen, acts, then polls with Cores.waitFor until the
 * core or the UI shows the result. The fields are rebuilt before each test, and the contact
 * connection is closed after it.
 */
package com.vallevik.ui.activities;

import static com.vallevik.Cores.nextStarted;
import static com.vallevik.Cores.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallevik.Cores;
import com.vallevik.R;
import com.vallevik.Start;
import com.vallevik.bali.ui.channels.ChannelsMainActivity;
import com.vallevik.stubs.core.Person;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The location jobs, each from a fresh sign-in against the core stand-ins, with Bob as a
 * contact and the device's location given by the run: sharing one fix, the location bubble's map
 * and its geo: link, a Glympse live location share and its viewer, background location reporting
 * and the channels geolocation opt-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
    /**
     * Set anew in signIn before every test; fix() injects fixes through the shadow of
     * locationManager, which is the signed-in main activity's location service.
     */
    private Cores cores;
    private Person bob;
    private MainActivity main;
    private LocationManager locationManager;

    @Before
    public void signIn() throws Exception {
        cores = Cores.get();
        // The contact's user and contact elements are added before signing in, so they are already
        // in the messaging core when the main screen opens.
        bob = new Person(cores.messaging.getPort(), "bbmpim://user/bob");
        bob.add("user", new JSONObject().put("uri", "bbmpim://user/bob").put("displayName", "Bob"));
        bob.add("contact", new JSONObject().put("uri", "bbmpim://user/bob"));
        main = Start.signInAndOpenMain("alice");
        locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled for every test because fix() always injects through that provider.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void stopBob() throws Exception {
        // Closes the contact's connection to the messaging core, so a test leaves no connection
        // open for the next one.
        bob.close();
    }

    /** The device gets a fix from the provider, now. */
    private void fix(String provider, double latitude, double longitude) {
        // The fix gets an accuracy of 8 and the current time, so it reads as fresh;
        // simulateLocation then hands it to the shadow manager.
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(8);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
    }

    /**
     * Counts the elements of the type whose field, read as text, equals the value exactly.
     * optString gives an empty string for a missing field, so such elements never match a
     * non-empty value.
     */
    private int count(String type, String field, String value) {
        int count = 0;
        for (JSONObject element : cores.messaging.elements(type)) {
            count += value.equals(element.optString(field)) ? 1 : 0;
        }
        return count;
    }

    /**
     * Waits for an exact count rather than a minimum, so an extra element makes the poll keep
     * failing instead of passing.
     */
    private void waitCount(final String type, final String field, final String value, final int count) throws Exception {
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(type, field, value) == count;
            }
        });
    }

    /** Runs the main looper for the time, so that what would happen in it does. */
    private static void runFor(long millis) throws Exception {
        // Uses wall-clock time: each pass runs what is queued on the main looper and then sleeps
        // 10 ms so other threads can post more work, which gives about 50 passes for 500 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private ConversationActivity openChat(String conversationUri, String first) throws Exception {
        // The contact's message goes to the conversation first, so the core has the conversation
        // before the activity opens on its URI; seeing that text in the list shows the chat has
        // loaded.
        bob.send("textMessage", new JSONObject().put("content", first).put("to", new JSONArray().put(conversationUri)));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, new Intent(main,
                ConversationActivity.class).putExtra("conversation_uri", conversationUri)).setup().visible().get();
        waitShown(chat.findViewById(R.id.list_messages), first);
        return chat;
    }

    /** Clicks the shown view under the root whose text is the text, or its nearest clickable parent. */
    private static void tap(View root, String text) {
        // A matched text view may have no listener of its own, so the loop climbs to the nearest
        // ancestor that has one; idling afterwards runs whatever the click posted.
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text matches
     * exactly, whether or not it is visible.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits until the latest dialog is showing, because the activity may show it only after the
     * looper runs; the button is one of DialogInterface's BUTTON_ constants.
     */
    private static void answer(final int button) throws Exception {
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneFixSendsOneLocationMessage() throws Exception {
        ConversationActivity chat = openChat("conv-90", "Where are you 90");
        chat.findViewById(R.id.attach_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The attach menu opened by the click above lists the location entry, and tapping it
        // readies the send that the fix below completes.
        tap(chat.getWindow().getDecorView(), chat.getString(R.string.attach_list_location));
        // A fix reaches the gps and the passive provider's listeners alike.
        fix(LocationManager.GPS_PROVIDER, 59.9090, 10.7490);
        // The fix's 59.9090 is matched as "59.909", which is Double.toString of that value.
        waitCount("location", "latitude", "59.909", 1);
        // After the first message, the looper runs for another half second so that a second
        // message from the same fix would arrive before the count is checked again.
        runFor(500);
        assertEquals(1, count("location", "latitude", "59.909"));
    }

    @Test
    public void theLocationBubbleShowsTheStandInMapAndOpensGeo() throws Exception {
        // Region, postal code and country are empty, so the bubble text and the geo: label hold
        // only the street and the city.
        bob.send("locationMessage", new JSONObject().put("to", new JSONArray().put("conv-91")).put("location",
                new JSONObject().put("latitude", "59.91").put("longitude", "10.75").put("accuracy", "12")
                        .put("street", "Karl Johans gate 91").put("city", "Oslo").put("region", "")
                        .put("postalCode", "").put("country", "")));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, new Intent(main,
                ConversationActivity.class).putExtra("conversation_uri", "conv-91")).setup().visible().get();
        waitShown(chat.findViewById(R.id.list_messages), "Karl Johans gate 91");
        final ImageView map = (ImageView) chat.findViewById(R.id.message_map);
        // The map image arrives asynchronously, so the test polls until the view has a drawable
        // and then checks that it is a bitmap with non-zero width.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getDrawable() != null;
            }
        });
        assertTrue(((BitmapDrawable) map.getDrawable()).getBitmap().getWidth() > 0);
        map.performClick();
        Intent geo = nextStarted(chat);
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The geo: URI is centred on 0,0 and puts the coordinates in its query, followed by a
        // label of street and city joined by a comma and space.
        assertEquals("geo:0,0?q=59.91,10.75(Karl Johans gate 91, Oslo)", geo.getData().toString());
    }

    @Test
    public void aGlympseShareIsALiveLocationBubbleAndTheViewerShowsWhereItsSharerIs() throws Exception {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // A package record for Google Play services is put into the shadow package manager before
        // the chat opens, so the app finds it installed.
        shadowOf(main.getPackageManager()).installPackage(playServices);
        final ConversationActivity chat = openChat("conv-92", "Share live 92");
        chat.findViewById(R.id.attach_glympse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismisses the first-use overlay shown after the attach; the fix is given and the looper
        // idled before Send, so a location is already known when the share goes out.
        chat.findViewById(R.id.quick_share_glympse_first_experience_overlay_ok).performClick();
        fix(LocationManager.GPS_PROVIDER, 59.9292, 10.7292);
        shadowOf(Looper.getMainLooper()).idle();
        chat.findViewById(R.id.quick_share_glympse_send).performClick();
        final View list = chat.findViewById(R.id.list_messages);
        // Polls until the bubble's expiry text is filled in and is no longer the loading text; the
        // assertion after it requires that the text does not show the expired state.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView expires = (TextView) list.findViewById(R.id.message_realtime_location_expire_time);
                return expires != null && expires.getText().length() > 0
                        && !expires.getText().toString().equals(main.getString(R.string.glympse_loading));
            }
        });
        assertFalse(((TextView) list.findViewById(R.id.message_realtime_location_expire_time)).getText().toString()
                .contains(main.getString(R.string.glympse_expired)));

        // Waits for the menu item to become visible, then selects it directly; the intent that
        // this starts is used to build the viewer activity.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(chat).getOptionsMenu().findItem(R.id.bbm_glympes_menu).isVisible();
            }
        });
        chat.onOptionsItemSelected(shadowOf(chat).getOptionsMenu().findItem(R.id.bbm_glympes_menu));
        GlympseViewerActivity viewer = Robolectric.buildActivity(GlympseViewerActivity.class, nextStarted(chat))
                .setup().visible().get();
        ListView users = (ListView) viewer.findViewById(R.id.view_glympse_user_selector_list);
        // Choosing the first sharer shows their position as "latitude, longitude", and the map
        // view's target is compared with the fix to within 1e-9.
        users.performItemClick(null, 0, 0);
        assertEquals("59.9292, 10.7292", ((TextView) viewer.findViewById(R.id.glympse_viewer_location)).getText().toString());
        com.google.android.gms.maps.MapView map = (com.google.android.gms.maps.MapView)
                ((com.vallevik.compat.maps.MapFragment) viewer.getSupportFragmentManager()
                        .findFragmentById(R.id.glympse_viewer_map)).getMapView().getView();
        assertEquals(59.9292, map.getMap().target.b, 1e-9);
    }

    @Test
    public void locationReportingSamplesWhileTheGlobalIsOnAndStopsWhenOff() throws Exception {
        // The fix comes before reporting is switched on, so the first sample already has a
        // position to report.
        fix(LocationManager.GPS_PROVIDER, 59.9393, 10.7393);
        bob.send("listChange", new JSONObject().put("type", "global").put("elements", new JSONArray().put(
                new JSONObject().put("name", "locationReporting").put("value",
                        new JSONObject().put("enabled", true).put("sampleInterval", "1")))));
        waitCount("geoLocation", "latitude", "59.9393", 1);
        bob.send("listChange", new JSONObject().put("type", "global").put("elements", new JSONArray().put(
                new JSONObject().put("name", "locationReporting").put("value",
                        new JSONObject().put("enabled", false).put("sampleInterval", "1")))));
        // Gives the app time to act on the switch-off before the new fix arrives.
        runFor(300);
        // The new latitude, 61.9393, marks positions taken after reporting stopped; no geoLocation
        // element with it may appear during the following 2.5 s.
        fix(LocationManager.GPS_PROVIDER, 61.9393, 10.7393);
        runFor(2500);
        assertEquals(0, count("geoLocation", "latitude", "61.9393"));
    }

    @Test
    public void acceptingTheGeolocationOptInTurnsReportingOn() throws Exception {
        Robolectric.buildActivity(ChannelsMainActivity.class, new Intent(main, ChannelsMainActivity.class))
                .setup().visible().get();
        // Opening the channels screen brings up the geolocation opt-in dialog, and this answers
        // it.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitReporting(true);
        // The default passed is the opposite of the expected value, so a preference that was never
        // written fails the check.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("allow_geolocation_collect", false));
    }

    @Test
    public void decliningTheGeolocationOptInTurnsReportingOff() throws Exception {
        Robolectric.buildActivity(ChannelsMainActivity.class, new Intent(main, ChannelsMainActivity.class))
                .setup().visible().get();
        answer(DialogInterface.BUTTON_NEGATIVE);
        waitReporting(false);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("allow_geolocation_collect", true));
    }

    /** Waits until the core's "locationReporting" global is enabled or not, as expected. */
    private void waitReporting(final boolean enabled) throws Exception {
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JSONObject global : cores.messaging.elements("global")) {
                    if ("locationReporting".equals(global.optString("name"))) {
                        // The fallback is !enabled, so a value with no enabled field never counts
                        // as a match; if there is no locationReporting global, the poll returns
                        // false and keeps waiting.
                        return global.optJSONObject("value").optBoolean("enabled", !enabled) == enabled;
                    }
                }
                return false;
            }
        });
    }
}
