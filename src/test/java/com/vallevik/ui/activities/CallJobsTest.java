/*
 * Drives voice-call scenarios in Robolectric. Each test signs in fresh with
 * `Start.signInAndOpenMain`, acts through the static `DEVICE` media call service (ring, answer,
 * hang up) or through the app's screens and notification actions, and then checks the
 * `BlockChecker` call model that the setup reads by reflection. All waiting on asynchronous
 * changes goes through `Cores.waitFor`: `waitState` polls the model's call state, `chat` seeds a
 * message from `bob` and opens that conversation, and `action` finds a notification action by its
 * title. `call` and `bob` are only valid after the `@Before` method has run, and `@After` closes
 * `bob`'s connection.
 */
package com.vallevik.ui.activities;

import static com.vallevik.Cores.nextStarted;
import static com.vallevik.Cores.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.RemoteInput;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rim.bbm.BbmMediaCallService;
import com.vallevik.Cores;
import com.vallevik.R;
import com.vallevik.Start;
import com.vallevik.call.BlockChecker;
import com.vallevik.stubs.core.Person;
import com.vallevik.ui.chats.ChatsFragment;
import com.vallevik.ui.voice.activities.InCallActivity;
import com.vallevik.ui.voice.activities.IncomingCallActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The voice jobs, each from a fresh sign-in against the core stand-ins, with Bob as the
 * other person and the device's media call service stand-in carrying the calls: an incoming call,
 * a placed call, the call notification, the call volume, voice notes and meetings.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    /**
     * Static and final, so every test in the class uses this same service reference; tests find
     * their call through `call.callId` rather than keeping ids of their own.
     */
    private static final BbmMediaCallService DEVICE = BbmMediaCallService.getInstance();
    private Cores cores;
    private Person bob;
    private MainActivity main;
    /**
     * The call model read reflectively from `BlockChecker`'s static `instance` field during setup;
     * every state wait and assertion in the tests polls this object.
     */
    private BlockChecker call;

    @Before
    public void signIn() throws Exception {
        cores = Cores.get();
        // The call model is one per process; the new process's service makes it as it starts,
        // before any screen.
        Field instance = Cores.clear(BlockChecker.class, "instance");
        // Runs the work queued on the main looper before the reflective read on the next line, so
        // the read sees whatever that queued work has set.
        shadowOf(Looper.getMainLooper()).idle();
        call = (BlockChecker) instance.get(null);
        // A second client connected to the messaging core's port under its own user uri; the user
        // element marks it `voiceCapable` with display name "Bob", which the incoming-call screen
        // is later expected to show.
        bob = new Person(cores.messaging.getPort(), "bbmpim://user/bob");
        bob.add("user", new JSONObject().put("uri", bob.uri).put("displayName", "Bob").put("pin", "b0b")
                .put("voiceCapable", true));
        // The contact element ties that user to the signed-in account; both elements are added
        // before sign-in on the next line.
        bob.add("contact", new JSONObject().put("uri", bob.uri));
        main = Start.signInAndOpenMain("alice");
    }

    @After
    public void stopBob() throws Exception {
        // Runs after each test whether it passed or failed, so each test's connection for `bob` is
        // closed.
        bob.close();
    }

    /**
     * Blocks until the model reports the given state; tests call it after every device or
     * notification step because the model changes asynchronously.
     */
    private void waitState(final int state) throws Exception {
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return call.getCallState() == state;
            }
        });
    }

    /** Bob writes to Alice in the conversation, which then opens. */
    private ConversationActivity chat(String conversationUri, String text) throws Exception {
        // Sends the text as `bob` to the conversation uri, builds the conversation screen for that
        // uri, and waits until its message list shows the text, so the returned screen already
        // holds the conversation.
        bob.send("textMessage", new JSONObject().put("content", text).put("to", new JSONArray().put(conversationUri)));
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(main, ConversationActivity.class).putExtra("conversation_uri", conversationUri))
                .setup().visible().get();
        waitShown(conversation.findViewById(R.id.list_messages), text);
        return conversation;
    }

    /** The call notification's action of the title, once the notification offers it. */
    private PendingIntent action(final String title) throws Exception {
        // A one-element array lets the anonymous `Callable` hand back the intent it finds, since
        // captured locals must be final.
        final PendingIntent[] found = {null};
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Notification notification : shadowOf((NotificationManager)
                        main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                    // The null check skips notifications without actions; if several notifications
                    // offer an action with this title, the last one scanned wins.
                    for (int i = 0; notification.actions != null && i < notification.actions.length; i++) {
                        if (title.equals(notification.actions[i].title.toString())) {
                            found[0] = notification.actions[i].actionIntent;
                        }
                    }
                }
                // Polled until some posted notification offers an action with this title, so
                // callers get an intent they can fire.
                return found[0] != null;
            }
        });
        return found[0];
    }

    @Test
    public void anIncomingCallRingsAndAcceptOpensTheInCallScreen() throws Exception {
        DEVICE.ring(bob.uri);
        Intent ringing = nextStarted(main);
        // Ringing must start `IncomingCallActivity`; the state read right after is 1, the same
        // value the other tests wait for after `DEVICE.ring`.
        assertEquals(IncomingCallActivity.class.getName(), ringing.getComponent().getClassName());
        assertEquals(1, call.getCallState());
        IncomingCallActivity incoming = Robolectric.buildActivity(IncomingCallActivity.class, ringing).setup().visible().get();
        waitShown(incoming.findViewById(R.id.incomingCallDisplayName), "Bob");
        // Accepting from the screen must start `InCallActivity` with the caller's uri in
        // "user_uri" and move the model to 3, the value the notification tests wait for after
        // "Accept".
        incoming.findViewById(R.id.acceptCallButton).performClick();
        Intent inCall = nextStarted(incoming);
        assertEquals(InCallActivity.class.getName(), inCall.getComponent().getClassName());
        assertEquals(bob.uri, inCall.getStringExtra("user_uri"));
        assertEquals(3, call.getCallState());
        // Hangs up through the device, using the id the model holds, and waits for state 0 so the
        // call has ended before the test finishes.
        DEVICE.hangUp(call.callId);
        waitState(0);
    }

    // A call that rings no more can't be accepted
    @Test
    public void aCallerWhoGivesUpLeavesNoCallToAccept() throws Exception {
        DEVICE.ring(bob.uri);
        IncomingCallActivity incoming = Robolectric.buildActivity(IncomingCallActivity.class, nextStarted(main))
                .setup().visible().get();
        // The Accept action is captured while the call still rings, so that it can be fired after
        // the caller has hung up.
        PendingIntent accept = action("Accept");
        DEVICE.hangUp(call.callId);
        waitState(0);
        assertTrue(incoming.isFinishing());
        // The call notification (id 2) is gone; the service's ongoing notification stays.
        assertNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(2));
        // Fires the stale Accept and idles the looper so whatever it triggers has run; the state
        // must stay 0.
        accept.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, call.getCallState());
    }

    @Test
    public void aPlacedCallConnectsAndOnceEndedOffersTheRating() throws Exception {
        // Seeds a conversation with `bob` so the conversation screen's voice menu entry has
        // someone to call.
        ConversationActivity conversation = chat("conv-85", "Call me 85");
        conversation.onOptionsItemSelected(new RoboMenuItem(R.id.bbm_voice_menu));
        Intent opened = nextStarted(conversation);
        assertEquals(InCallActivity.class.getName(), opened.getComponent().getClassName());
        InCallActivity inCall = Robolectric.buildActivity(InCallActivity.class, opened).setup().visible().get();
        waitShown(inCall.findViewById(R.id.call_subtitle), "Calling…");
        // The device answers by the model's call id; the subtitle changing from "Calling…" to "In
        // call " shows that the screen followed the model.
        DEVICE.answer(call.callId);
        waitShown(inCall.findViewById(R.id.call_subtitle), "In call ");
        inCall.findViewById(R.id.end_call).performClick();
        // Ending the call shows a dialog; the latest dialog is taken as the rating prompt, its
        // title is checked against `prompted_before_rate_call`, and the model must be back at 0.
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertEquals(main.getString(R.string.prompted_before_rate_call), shadowOf(rating).getTitle().toString());
        assertEquals(0, call.getCallState());
    }

    @Test
    public void theCallNotificationAnswersMutesRepliesAndEnds() throws Exception {
        // The chat exists before the call, so the Reply action later has a conversation with `bob`
        // to post into.
        chat("conv-86n", "Ring 86");
        DEVICE.ring(bob.uri);
        waitState(1);
        action("Accept").send();
        waitState(3);
        action("Mute").send();
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return call.isMuted();
            }
        });
        // Builds the reply as the system would: a `RemoteInput` result under the
        // "remoteInputVoice" key is added to a blank intent, and sending the Reply action with
        // that intent fills the text in.
        Intent reply = new Intent();
        Bundle results = new Bundle();
        results.putCharSequence("remoteInputVoice", "On my way 86");
        RemoteInput.addResultsToIntent(new RemoteInput[] {new RemoteInput.Builder("remoteInputVoice").build()},
                reply, results);
        action("Reply").send(main, 0, reply);
        // Finds the conversation id of the stored message carrying the reply text; the loop below
        // then looks that conversation up by its uri.
        final String[] landed = {null};
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JSONObject message : cores.messaging.elements("message")) {
                    if ("On my way 86".equals(message.optString("content"))) {
                        landed[0] = message.optString("conv");
                    }
                }
                return landed[0] != null;
            }
        });
        JSONObject chat = null;
        for (JSONObject conversation : cores.messaging.elements("conversation")) {
            if (landed[0].equals(conversation.optString("conversationUri"))) {
                chat = conversation;
            }
        }
        // The conversation must list exactly one participant, `bob`; `replace` undoes the org.json
        // escaping of "/" as "\/" so the string compares with the plain uri.
        assertEquals("[\"" + bob.uri + "\"]", chat.optJSONArray("participants").toString().replace("\\/", "/"));
        // The End call action must bring the state to 0 and remove the call notification.
        action("End call").send();
        waitState(0);
        // The call notification (id 2) is gone; the service's ongoing notification stays.
        assertNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(2));
    }

    // Ending the chat with the caller ends the call too
    @Test
    public void endingTheChatWithTheCallerEndsTheCall() throws Exception {
        // The conversation screen is built before the call, so its delete entry can be used while
        // the call is at state 3.
        ConversationActivity conversation = chat("conv-84e", "Call me 84");
        DEVICE.ring(bob.uri);
        waitState(1);
        action("Accept").send();
        waitState(3);
        conversation.onOptionsItemSelected(new RoboMenuItem(R.id.conversation_menu_delete));
        // The delete entry asks with a dialog; this waits until the latest dialog is showing, its
        // positive button then confirms, and state 0 shows that deleting the chat ended the call.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitState(0);
    }

    @Test
    public void theVolumeKeysTurnToTheCallStreamDuringACall() throws Exception {
        BroadcastActivity screen = Robolectric.buildActivity(BroadcastActivity.class,
                new Intent(main, BroadcastActivity.class)).setup().visible().get();
        // The screen's stream before any call, compared against both while ringing and after the
        // hang-up.
        int usual = screen.getVolumeControlStream();
        DEVICE.ring(bob.uri);
        waitState(1);
        assertEquals(usual, screen.getVolumeControlStream());
        action("Accept").send();
        waitState(3);
        // Idles the looper after the state change so that any work queued in response to it has
        // run before the stream is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the accepted call switches the screen to `STREAM_VOICE_CALL`; while ringing it kept
        // the usual stream.
        assertEquals(AudioManager.STREAM_VOICE_CALL, screen.getVolumeControlStream());
        DEVICE.hangUp(call.callId);
        waitState(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(usual, screen.getVolumeControlStream());
    }

    /**
     * Holds the record button of the chat's voice note panel for three seconds, then lets go where
     * the offset from the button's centre says.
     */
    private static void holdRecordButton(ConversationActivity conversation, float releaseOffset) {
        // Opens the voice note panel; after idling, the panel is taken as the first child of
        // `lower_pane`, and the button must have a nonzero size because the touch point is
        // computed from it.
        conversation.findViewById(R.id.voice_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = ((ViewGroup) conversation.findViewById(R.id.lower_pane)).getChildAt(0);
        View button = panel.findViewById(R.id.record_button);
        assertTrue(button.getWidth() > 0 && button.getHeight() > 0);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // The button's centre in screen coordinates; for example, a button at (100, 200) that is
        // 60 by 40 gives (130, 220).
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The events go to the panel, not the button, and all share `down` as their down time so
        // they form one gesture; three seconds of looper clock pass between the press and the
        // move.
        panel.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The move and the release land `releaseOffset` pixels right of the centre: 0 lets go on
        // the button, while the cancel test's 10000 lands far outside it.
        panel.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                x + releaseOffset, y, 0));
        panel.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + releaseOffset, y, 0));
    }

    @Test
    public void aVoiceNoteRecordedInAChatShowsAsAVoiceNote() throws Exception {
        final ConversationActivity conversation = chat("conv-88", "Leave a note 88");
        holdRecordButton(conversation, 0);
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A shown `voice_length` view inside the message list is taken as the sent note
                // appearing in the chat.
                View length = conversation.findViewById(R.id.list_messages).findViewById(R.id.voice_length);
                return length != null && length.isShown();
            }
        });
        JSONObject sent = null;
        // The sent note is the file transfer whose path lies under the app's cache directory; its
        // mime type must be audio/amr.
        for (JSONObject transfer : cores.messaging.elements("fileTransfer")) {
            if (transfer.optString("path").startsWith(main.getCacheDir().getPath())) {
                sent = transfer;
            }
        }
        assertEquals("audio/amr", sent.optString("mimeType"));
    }

    // Letting go off the button cancels the note
    @Test
    public void aVoiceNoteReleasedOffTheButtonIsDeletedUnsent() throws Exception {
        ConversationActivity conversation = chat("conv-88c", "Never mind 88");
        // Lets go 10000 pixels off the button, then lets one more second of looper time pass so
        // that any cancel work can run.
        holdRecordButton(conversation, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Cores.waitShown(conversation.findViewById(R.id.list_messages), "Never mind 88");
        // Every message stored for conv-88c must still be the seeded text, so nothing was sent for
        // the cancelled note.
        for (JSONObject message : cores.messaging.elements("message")) {
            assertTrue(!"conv-88c".equals(message.optString("conv")) || "Never mind 88".equals(message.optString("content")));
        }
        // No .amr recording may remain in the cache directory.
        assertEquals(0, main.getCacheDir().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".amr");
            }
        }).length);
    }

    @Test
    public void theMeetingsEntryOpensTheStorePageOrTheMeetingsApp() throws Exception {
        ChatsFragment chats = null;
        // Finds the chats tab among the main fragment's child fragments; if there are several, the
        // last one wins.
        for (Fragment fragment : main.mainFragment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ChatsFragment) {
                chats = (ChatsFragment) fragment;
            }
        }
        // With nothing resolving the meetings launcher intent, the entry must open the store page
        // for the meetings package.
        chats.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bbm_meetings));
        assertEquals("market://details?id=com.vallevik.meetings", nextStarted(main).getDataString());
        // Registers a launcher activity for the meetings package with the shadow package manager;
        // the same menu entry must then start that activity instead of the store page.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.vallevik.meetings");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.vallevik.meetings";
        app.activityInfo.name = "com.vallevik.meetings.Start";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(launcher, app);
        chats.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bbm_meetings));
        assertEquals("com.vallevik.meetings.Start", nextStarted(main).getComponent().getClassName());
    }
}
