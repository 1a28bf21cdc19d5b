package com.vallevik.ui.activities;

import static com.vallevik.Cores.nextStarted;
import static com.vallevik.Cores.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.vallevik.Alaska;
import com.vallevik.Cores;
import com.vallevik.R;
import com.vallevik.Start;
import com.vallevik.stubs.core.Person;
import com.vallevik.ui.widget.BbmAppWidgetProvider;
import com.vallevik.ui.widget.SplatAppWidgetProvider;
import com.vallevik.ui.widget.WidgetMonitor;
import com.vallevik.util.crypto.SecureStore;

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
 * The widgets and the notifications, analytics, crash reporting, the secure store,
 * the foreground state and link capture and the test shell, each from a fresh sign-in against
 * the core stand-ins, with Bob as the other person.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetAndNotificationJobsTest {
    private Cores cores;
    private Person bob;
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        cores = Cores.get();
        Cores.clear(WidgetMonitor.class, "instance");
        // Bob is given the messaging core's port, the same core the app's messaging model uses, so
        // what he adds or sends goes through the core the app reads.
        bob = new Person(cores.messaging.getPort(), "bbmpim://user/bob");
        // Bob's user entity is added before alice signs in, so it is already held when the app
        // first lists users.
        bob.add("user", new JSONObject().put("uri", bob.uri).put("displayName", "Bob"));
        main = Start.signInAndOpenMain("alice");
    }

    @After
    public void stopBob() throws Exception {
        bob.close();
    }

    private NotificationManager notifications() {
        return (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The shown notification whose text is the text, or null. */
    private Notification notified(String text) {
        // String.valueOf turns a missing text into "null", so a notification without text never
        // matches an ordinary text.
        for (Notification notification : shadowOf(notifications()).getAllNotifications()) {
            if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return notification;
            }
        }
        return null;
    }

    private Notification waitNotified(final String text) throws Exception {
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notified(text) != null;
            }
        });
        // The lookup is repeated after the wait because the Callable reports only whether a match
        // exists, not which notification it was.
        return notified(text);
    }

    /** The core's day ends; returns the daily event that reports the key. */
    private MixpanelAPI.TrackedEvent dailyEventWith(final String key) throws Exception {
        cores.messaging.endDay();
        // A one-element array lets the anonymous Callable hand back its result, since a captured
        // local must be effectively final.
        final MixpanelAPI.TrackedEvent[] found = {null};
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (MixpanelAPI.TrackedEvent event : Alaska.getEventTracker().mixpanel.getTrackedEvents()) {
                    JSONObject errors = event.properties.optJSONObject("UnusualError");
                    // The key may be a top-level property or sit inside the "UnusualError" object;
                    // each pass keeps the last matching DailyEvent it sees.
                    if ("DailyEvent".equals(event.name) && (event.properties.has(key) || errors != null && errors.has(key))) {
                        found[0] = event;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static void resume(MainActivity activity) {
        // Pausing first makes the resume a real pause-and-resume cycle, so the activity's onResume
        // work runs again without recreating the activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    @Test
    public void theSplatWidgetShowsTheSplatAfterAMessageAndClearsItWhenTheAppResumes() throws Exception {
        final AppWidgetManager widgets = AppWidgetManager.getInstance(main);
        final int widget = shadowOf(widgets).createWidget(SplatAppWidgetProvider.class, R.layout.view_splat_appwidget);
        resume(main);
        // After a resume, the splat view starts invisible, which is the baseline for the message
        // check.
        assertEquals(View.INVISIBLE, shadowOf(widgets).getViewFor(widget).findViewById(R.id.simple_widget_splat).getVisibility());
        // Bob's message to conv-97 should make the splat visible; the second resume below must
        // then hide it again.
        bob.send("textMessage", new JSONObject().put("content", "Splat 97").put("to", new JSONArray().put("conv-97")));
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(widgets).getViewFor(widget).findViewById(R.id.simple_widget_splat).getVisibility() == View.VISIBLE;
            }
        });
        resume(main);
        assertEquals(View.INVISIBLE, shadowOf(widgets).getViewFor(widget).findViewById(R.id.simple_widget_splat).getVisibility());
    }

    @Test
    public void aMinuteTickRebuildsThePlacedConversationWidget() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(main);
        // With views recreated on every update, a rebuild yields a new View object, which
        // assertNotSame can detect.
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true);
        int widget = shadowOf(widgets).createWidget(BbmAppWidgetProvider.class, R.layout.view_appwidget);
        // Running the main looper lets the first build finish before its view is captured for
        // comparison.
        shadowOf(Looper.getMainLooper()).idle();
        View built = shadowOf(widgets).getViewFor(widget);
        main.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(built, shadowOf(widgets).getViewFor(widget));
    }

    @Test
    public void aSystemMessagePostsItsNotification() throws Exception {
        // The notification is found by the message's title, "Update 98", as its text; its own
        // title must be the single-system-message string.
        bob.add("systemMessage", new JSONObject().put("id", "sys-98").put("senderId", "bbm:system").put("title", "Update 98"));
        Notification notification = waitNotified("Update 98");
        assertEquals(main.getString(R.string.system_message_new_bbm_system_message_single_notification_title),
                notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theOngoingNotificationsTapExplainsItOnce() throws Exception {
        // The ongoing notification is posted under tag "ongoing" with id 0 and must carry
        // FLAG_ONGOING_EVENT.
        Notification ongoing = shadowOf(notifications()).getNotification("ongoing", 0);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Intent tap = shadowOf(ongoing.contentIntent).getSavedIntent();
        // The saved intent is copied for each launch, so the second launch does not reuse an
        // intent the first activity may have changed.
        Robolectric.buildActivity(MainActivity.class, new Intent(tap)).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), main.getString(R.string.overlay_bbm_ongoing_notification_reason)));
        // Dismissing with the negative button and idling lets the choice take effect before the
        // second launch, which must show no explanation dialog.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(tap)).setup().get();
        assertFalse(again.ongoingNotificationDialog.isPresent());
    }

    // The setting removes the ongoing notification, and posts it again
    @Test
    public void theOngoingNotificationFollowsItsSetting() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(main, SettingsActivity.class)).setup().visible().get();
        View keep = settings.findViewById(R.id.view_sticky_notification).findViewById(R.id.view_checkbox);
        // The first click turns the setting off, which removes the notification and shows the
        // warning; the second click turns it on and posts it again.
        keep.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications()).getNotification("ongoing", 0));
        assertTrue(shows(settings.findViewById(R.id.text_sticky_notification_warning),
                main.getString(R.string.pref_sticky_notification_warning)));
        keep.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(notifications()).getNotification("ongoing", 0));
    }

    @Test
    public void openingAChatClearsItsNotification() throws Exception {
        bob.send("textMessage", new JSONObject().put("content", "Notify 100").put("to", new JSONArray().put("conv-100")));
        Notification notification = waitNotified("Notify 100");
        // Opening the conversation from the notification's own tap intent must cancel that
        // notification.
        Robolectric.buildActivity(ConversationActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        assertNull(notified("Notify 100"));
    }

    @Test
    public void theDailyReportReachesTheAnalyticsClientWithTheLocalUsersId() throws Exception {
        bob.add("stat", new JSONObject().put("id", "stat-101").put("value", 101));
        // The test waits until the core holds stat-101, because endDay lists only the stats the
        // core already holds.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cores.messaging.elements("stat").toString().contains("stat-101");
            }
        });
        MixpanelAPI.TrackedEvent daily = dailyEventWith("stat-101");
        // The daily event carries each stat as a property named by its id, here 101 under
        // "stat-101".
        assertEquals(101, daily.properties.getInt("stat-101"));
        assertEquals(Alaska.getBbmdsModel().getUserIdSource(), daily.distinctId);
        // The length check fails the test when the distinct id is empty, even if the user id
        // source is empty too, which assertEquals alone would pass.
        assertTrue(daily.distinctId.length() > 0);
    }

    private static void crash(final RuntimeException e) throws Exception {
        // Throwing on a separate thread sends the exception to the uncaught-exception handler
        // instead of failing the test; join returns once that thread has died.
        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw e;
            }
        });
        crashing.start();
        crashing.join();
    }

    // A crash is reported once, and not again after the app starts anew
    @Test
    public void aCrashIsCountedAndReportedOnce() throws Exception {
        crash(new UnsupportedOperationException("crash 102"));
        dailyEventWith("Crash java.lang.UnsupportedOperationException");
        // A new process: its tracker reads the state the last one saved; the launcher names the user.
        Cores.clear(Alaska.class, "eventTracker");
        Alaska.getInstance().onCreate();
        Start.signInAndOpenMain("alice");
        crash(new IllegalStateException("crash 102b"));
        dailyEventWith("Crash java.lang.IllegalStateException");
        // Across all tracked events, the first crash's key must appear in exactly one
        // UnusualError, so the restart does not report it again.
        int reported = 0;
        for (MixpanelAPI.TrackedEvent event : Alaska.getEventTracker().mixpanel.getTrackedEvents()) {
            JSONObject errors = event.properties.optJSONObject("UnusualError");
            reported += errors != null && errors.has("Crash java.lang.UnsupportedOperationException") ? 1 : 0;
        }
        assertEquals(1, reported);
    }

    // A secret kept on one device does not open on another
    @Test
    public void theSecureStoreRefusesAnotherDevicesSecret() throws Exception {
        // The secret is stored while the device id is device-103a and read back after it changes
        // to device-103b, so the read must return null.
        Settings.Secure.putString(main.getContentResolver(), "android_id", "device-103a");
        new SecureStore(main).putSecret("secret-103b", "Value 103b");
        Settings.Secure.putString(main.getContentResolver(), "android_id", "device-103b");
        assertNull(new SecureStore(main).getSecret("secret-103b"));
    }

    @Test
    public void aResumedScreenSendsItsAppStateAndACapturedLinkOpensTheApp() throws Exception {
        // The count taken before the resume is the index at which the new app state must appear.
        final int told = cores.messaging.getAppStates().size();
        resume(main);
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cores.messaging.getAppStates().size() > told;
            }
        });
        assertEquals("Visible", cores.messaging.getAppStates().get(told));
        main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("bbm://shop")));
        Intent link = nextStarted(main);
        assertEquals(OpenInBbmActivity.class.getName(), link.getComponent().getClassName());
        OpenInBbmActivity open = Robolectric.buildActivity(OpenInBbmActivity.class, link).setup().get();
        assertEquals(StoreHomeActivity.class.getName(), nextStarted(open).getComponent().getClassName());
    }

    @Test
    public void theTestShellOpens() throws Exception {
        BBMFragmentTestActivity shell = Robolectric.buildActivity(BBMFragmentTestActivity.class).setup().get();
        // The instanceof check also fails when findViewById returns null, so a missing view fails
        // the test.
        assertTrue(shell.findViewById(305419896) instanceof LinearLayout);
    }
}
