/*
 * Drives conversation screens with Robolectric against the messaging core held by Cores, checking
 * both the UI and the elements the core then holds. Each test signs in afresh as alice, with bob
 * connected and added as a user named Bob, and bob is closed after the test. Most tests make bob
 * write so a conversation exists, open a screen through open or openConversation, and act through
 * views, menus or results fed back with receiveResult. They then poll with Cores.waitFor or
 * waitShown. Helpers find bubbles in the view tree, pick context-menu items and confirm the latest
 * dialog, idling the main looper where posted work must run first.
 */
package com.vallevik.ui.activities;

import static com.vallevik.Cores.nextStarted;
import static com.vallevik.Cores.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Cores;
import com.vallevik.R;
import com.vallevik.Start;
import com.vallevik.model.EphemeralMetadata;
import com.vallevik.model.Picture;
import com.vallevik.stubs.core.Person;
import com.vallevik.ui.TimebombState;
import com.vallevik.ui.views.RecyclerContextMenuInfoWrapperView;
import com.vallevik.ui.views.EphemeralPickerView;
import com.vallevik.util.TriState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The one-to-one and multi-person conversation jobs, each from a fresh sign-in against the
 * core stand-ins, with Bob as the other person: sending, bubbles, private chats and their requests,
 * multi-person details, broadcast, the timed picture, image and audio viewers, the file picker,
 * ending a chat and the passphrase exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationJobsTest {
    /**
     * Its messaging core's port is where each Person connects, and its elements are what held
     * scans.
     */
    private Cores cores;
    private Person bob;
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        cores = Cores.get();
        // Bob connects and adds his user element before sign-in, so the name Bob is already in the
        // core when alice's main screen starts.
        bob = new Person(cores.messaging.getPort(), "bbmpim://user/bob");
        bob.add("user", new JSONObject().put("uri", "bbmpim://user/bob").put("displayName", "Bob"));
        main = Start.signInAndOpenMain("alice");
    }

    @After
    public void stopBob() throws Exception {
        // JUnit runs this after every test, failed ones included, and bob always exists because
        // signIn made him.
        bob.close();
    }

    /** The element of the type whose field holds the value, as the core holds it now, or null. */
    private JSONObject held(String type, String field, String value) {
        // Returns the first match in the core's current list; an absent field reads as the empty
        // string. It does not wait, so a caller that needs a later state polls it.
        for (JSONObject element : cores.messaging.elements(type)) {
            if (value.equals(element.optString(field))) {
                return element;
            }
        }
        return null;
    }

    /**
     * Waits only for presence. Tests that wait for removal poll held for null themselves.
     */
    private void waitUntilHeld(final String type, final String field, final String value) throws Exception {
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return held(type, field, value) != null;
            }
        });
    }

    /** Bob writes to Alice in the conversation; returns once Alice's model has the conversation. */
    private void bobSays(final String conversationUri, String text) throws Exception {
        // The conversation URI is whatever the test picks, such as conv-10, and the message alone
        // must make it exist for alice.
        bob.send("textMessage", new JSONObject().put("content", text).put("to", new JSONArray().put(conversationUri)));
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits on the app's own model, not on the core, so the screen opened next already
                // finds the conversation. exists has three states, and only YES passes, so an
                // answer not yet known keeps the wait going.
                return Alaska.getBbmdsModel().getConversation(conversationUri).exists == TriState.YES;
            }
        });
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Overrides any class the intent named, with main as the package context.
        intent.setClass(main, screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        // Idles after building, so the work that start-up posted has run before the caller looks
        // at views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ConversationActivity openConversation(String conversationUri, String shown) throws Exception {
        ConversationActivity conversation = open(ConversationActivity.class,
                new Intent().putExtra("conversation_uri", conversationUri));
        // Returns only once the message list shows the text, so the list is bound before the test
        // acts on it.
        waitShown(conversation.findViewById(R.id.list_messages), shown);
        return conversation;
    }

    private String png(String name) throws Exception {
        File file = new File(main.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // Writes a 20 by 20 blank ARGB bitmap as a PNG into the cache directory and returns its
        // absolute path; a file with the same name is overwritten.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    private static void confirm() throws Exception {
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until a dialog is the latest and showing, then clicks its positive button.
                // It throws a cast exception if that dialog is no AlertDialog.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Presses a control that the screen shows. */
    private static void press(Activity screen, int id) {
        // Idles first, so a control that appears through posted work exists when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        press(screen.findViewById(id));
    }

    private static void press(View control) {
        // Requires that the control is shown and has a visible area on screen, so pressing a
        // control the user could not see fails here rather than clicking quietly.
        assertTrue(control.isShown() && control.getGlobalVisibleRect(new Rect()));
        control.performClick();
        // Idles after the click, so the work it posted has run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picture or file transfer that the core holds for the file at the path, or null. */
    private JSONObject transferOf(String path) {
        // Looks for a picture first, then a file transfer, so a file is found by its path
        // whichever way the app sends it.
        JSONObject picture = held("picture", "path", path);
        return picture != null ? picture : held("fileTransfer", "path", path);
    }

    private static ArrayList<String> uris(String uri) {
        ArrayList<String> uris = new ArrayList<String>();
        uris.add(uri);
        return uris;
    }

    /** The wrapped view of a message bubble under the view that shows the text, or null. */
    private static View bubble(View view, String text) {
        // Depth-first search: a wrapper view whose subtree shows the text is returned as soon as
        // it is met, so the outermost matching wrapper on the first matching branch wins.
        if (view instanceof RecyclerContextMenuInfoWrapperView && Cores.shows(view, text)) {
            return view;
        }
        // The loop condition also holds the ViewGroup test, so a leaf that does not match ends the
        // search with null at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = bubble(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Long-presses the bubble that shows the text and picks the item of the context menu it opens. */
    private static void pickFromMenu(View list, String text, String item) {
        // The long press must be handled, and the menu it opens is read as the latest dialog's
        // list.
        assertTrue(bubble(list, text).performLongClick());
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int position = 0;
        // Walks the positions from 0 until an item's string form equals the wanted label, so the
        // label must be in the menu.
        while (!item.equals(String.valueOf(items.getItemAtPosition(position)))) {
            position++;
        }
        // The position is passed as the id as well.
        items.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Bob starts a private chat with Alice; returns the request screen that it opens. */
    private PrivateChatRequestActivity privateChatRequest(String uri) throws Exception {
        // optString gives an empty string if localUri is absent, instead of throwing.
        String alice = held("global", "name", "localUri").optString("value");
        bob.send("conversationStart", new JSONObject().put("conversationUri", uri)
                .put("participants", new JSONArray().put(new JSONObject().put("uri", alice))));
        // Bob's start must make main start the request screen by itself, with the conversation URI
        // and incoming flag as extras.
        Intent request = nextStarted(main);
        assertEquals(PrivateChatRequestActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(uri, request.getStringExtra("extra_conversation_uri"));
        assertTrue(request.getBooleanExtra("extra_is_incoming", false));
        // Built from the intent main started rather than through open, so its class and extras are
        // exactly what main set.
        return Robolectric.buildActivity(PrivateChatRequestActivity.class, request).setup().visible().get();
    }

    @Test
    public void aSentTextLandsInTheCoreAndShowsAsABubble() throws Exception {
        bobSays("conv-10", "Hi from Bob 10");
        ConversationActivity conversation = openConversation("conv-10", "Hi from Bob 10");
        EditText input = (EditText) conversation.findViewById(R.id.message_input_text);
        input.setText("Hello Bob 10");
        conversation.findViewById(R.id.send_button).performClick();
        waitShown(conversation.findViewById(R.id.list_messages), "Hello Bob 10");
        // Sending clears the input. The message element is found by its text and must belong to
        // conv-10.
        assertEquals("", input.getText().toString());
        assertEquals("conv-10", held("message", "content", "Hello Bob 10").optString("conv"));
    }

    @Test
    public void aQuotedReplyShowsTheQuotedText() throws Exception {
        bobSays("conv-10q", "Quote me 10");
        ConversationActivity conversation = openConversation("conv-10q", "Quote me 10");
        View list = conversation.findViewById(R.id.list_messages);
        // Quote is picked from the context menu of Bob's bubble. After sending, the list must show
        // the quote as sender name, a colon and the text.
        pickFromMenu(list, "Quote me 10", main.getString(R.string.context_menu_quote_message));
        ((EditText) conversation.findViewById(R.id.message_input_text)).setText("Quoted 10");
        press(conversation, R.id.send_button);
        waitShown(list, "Bob: Quote me 10");
    }

    @Test
    public void anIncomingPictureBubbleOpensTheImageViewer() throws Exception {
        String path = png("sunset-11.png");
        // Sent without bobSays, so it is openConversation's wait for the caption that makes sure
        // the message arrived.
        bob.send("pictureMessage", new JSONObject().put("path", path).put("content", "Sunset 11")
                .put("to", new JSONArray().put("conv-11")));
        final ConversationActivity conversation = openConversation("conv-11", "Sunset 11");
        View picture = conversation.findViewById(R.id.message_picture);
        // Climbs from the picture view, itself included, to the first view that has a click
        // listener, and that view is clicked.
        while (!picture.hasOnClickListeners()) {
            picture = (View) picture.getParent();
        }
        picture.performClick();
        Intent viewer = nextStarted(conversation);
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(path, viewer.getStringExtra("extra_image_path"));
    }

    @Test
    public void aPicturePickedFromTheInputPanelReachesTheCore() throws Exception {
        bobSays("conv-12p", "Send a picture 12");
        ConversationActivity conversation = openConversation("conv-12p", "Send a picture 12");
        press(conversation, R.id.attach_picture);
        Intent pick = nextStarted(conversation);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        String path = png("picked-12.png");
        // Feeds the picker's return back to the chat, with the chosen paths in the all_path string
        // array extra.
        shadowOf(conversation).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[] {path}));
        press(conversation, R.id.send_button);
        waitUntilHeld("picture", "path", path);
        // The picture is found by path, then the message that refers to its id, and that message
        // must be in conv-12p.
        assertEquals("conv-12p", held("message", "pictureTransferId", held("picture", "path", path).optString("id")).optString("conv"));
    }

    @Test
    public void aFilePickedFromTheInputPanelReachesTheCore() throws Exception {
        bobSays("conv-12f", "Send a file 12");
        ConversationActivity conversation = openConversation("conv-12f", "Send a file 12");
        press(conversation, R.id.attach_file);
        Intent pick = nextStarted(conversation);
        assertEquals(FilePickerActivity.class.getName(), pick.getComponent().getClassName());
        File file = new File(main.getCacheDir(), "notes-12.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("notes".getBytes("UTF-8"));
        out.close();
        // The file picker returns the path under extra_selected_file_path, the same key its own
        // test reads.
        shadowOf(conversation).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("extra_selected_file_path", file.getPath()));
        press(conversation, R.id.send_button);
        final String path = file.getPath();
        // Passes with either a picture or a file transfer for the path, through transferOf.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return transferOf(path) != null;
            }
        });
    }

    @Test
    public void aPhotoWithATimerFromTheInputPanelReachesTheCoreAsATimedPicture() throws Exception {
        bobSays("conv-12t", "Timed please 12");
        final ConversationActivity conversation = openConversation("conv-12t", "Timed please 12");
        // The timer button is pressed only once the panel reports no timer set.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return conversation.inputPanel.getTimebombState() == TimebombState.NoValueSet;
            }
        });
        // The timer button passes on the clicks of its icon.
        press(((ViewGroup) conversation.findViewById(R.id.timebomb_button)).getChildAt(0));
        // After the press, the picker view becomes the lower pane's first child. setValue(5) picks
        // the timer that must later read 5 at the core.
        final ViewGroup lowerPane = (ViewGroup) conversation.findViewById(R.id.lower_pane);
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lowerPane.getChildAt(0) instanceof EphemeralPickerView;
            }
        });
        ((EphemeralPickerView) lowerPane.getChildAt(0)).setValue(5);
        // The camera feature is set before the camera button is pressed.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        press(conversation, R.id.attach_camera);
        Intent capture = nextStarted(conversation);
        // The app names the output file in the capture intent. The test writes a PNG there and
        // then returns an OK result with no data.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(photo.getPath());
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(conversation).receiveResult(capture, Activity.RESULT_OK, null);
        press(conversation, R.id.send_button);
        // The core holds the picture under the path that the capture intent named.
        waitUntilHeld("picture", "path", photo.getPath());
        // Follows the picture id to the message, then its ephemeralData to the metadata, whose
        // timerSeconds must equal the 5 set on the picker.
        JSONObject timed = held("message", "pictureTransferId", held("picture", "path", photo.getPath()).optString("id"))
                .getJSONObject("ephemeralData");
        assertEquals(5, held("ephemeralMetaData", "id", timed.getString("ephemeralMetaDataId")).optInt("timerSeconds"));
    }

    @Test
    public void aPrivateChatSendsAndShowsTheReply() throws Exception {
        bobSays("conv-13", "Secret hi 13");
        PrivateConversationActivity chat = open(PrivateConversationActivity.class,
                new Intent().putExtra("conversation_uri", "conv-13"));
        // The private chat screen is opened directly by conversation URI, like the ordinary one.
        waitShown(chat.findViewById(R.id.list_messages), "Secret hi 13");
        ((EditText) chat.findViewById(R.id.message_input_text)).setText("Private reply 13");
        chat.findViewById(R.id.send_button).performClick();
        waitShown(chat.findViewById(R.id.list_messages), "Private reply 13");
        assertEquals("conv-13", held("message", "content", "Private reply 13").optString("conv"));
    }

    @Test
    public void aPrivateChatRequestIsAcceptedOrIgnored() throws Exception {
        bobSays("conv-14a", "Talk privately 14");
        bobSays("conv-14i", "Ignore me 14");
        // The request screens are opened directly with the URI and incoming flag, without a
        // conversation start from bob.
        PrivateChatRequestActivity accept = open(PrivateChatRequestActivity.class, new Intent()
                .putExtra("extra_conversation_uri", "conv-14a").putExtra("extra_is_incoming", true));
        accept.findViewById(R.id.acceptCallButton).performClick();
        Intent next = nextStarted(accept);
        assertEquals(PrivateConversationActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is built as it is, so the private chat shows the conversation it
        // names.
        PrivateConversationActivity chat = Robolectric.buildActivity(PrivateConversationActivity.class, next).setup().visible().get();
        waitShown(chat.findViewById(R.id.list_messages), "Talk privately 14");
        PrivateChatRequestActivity ignore = open(PrivateChatRequestActivity.class, new Intent()
                .putExtra("extra_conversation_uri", "conv-14i").putExtra("extra_is_incoming", true));
        ignore.findViewById(R.id.ignoreCallButton).performClick();
        // Ignoring removes conv-14i from the core, while the accepted conv-14a must stay.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return held("conversation", "conversationUri", "conv-14i") == null;
            }
        });
        assertNotNull(held("conversation", "conversationUri", "conv-14a"));
    }

    @Test
    public void aPrivateChatRequestOpensItsScreenAndTheChatsRowOpensTheChat() throws Exception {
        String uri = "bbmpim://conversation/private_1314";
        // privateChatRequest checks the request intent main started and builds the screen from it.
        PrivateChatRequestActivity screen = privateChatRequest(uri);
        // The private chat row on main shows Bob, and clicking it starts the private chat for the
        // same URI.
        final View row = main.findViewById(R.id.private_chat_item);
        waitShown(row, "Bob");
        row.performClick();
        Intent chat = nextStarted(main);
        assertEquals(PrivateConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(uri, chat.getStringExtra("conversation_uri"));
        // Ignoring on the request screen must then hide the row.
        press(screen, R.id.ignoreCallButton);
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void anEndedPrivateChatStaysEndedAfterItsScreenPausesAndANewOneOpensItsRequest() throws Exception {
        PrivateChatRequestActivity request = privateChatRequest("bbmpim://conversation/private_ended");
        press(request, R.id.acceptCallButton);
        ActivityController<PrivateConversationActivity> chat =
                Robolectric.buildActivity(PrivateConversationActivity.class, nextStarted(request)).setup().visible();
        // Ends the chat through the delete menu item and its confirmation, after which the screen
        // must be finishing.
        chat.get().onOptionsItemSelected(new RoboMenuItem(R.id.conversation_menu_delete));
        confirm();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.get().isFinishing());
        // Drives the controller through pause, stop and destroy after finish, the way the system
        // would.
        chat.pause().stop().destroy();
        // A second request is ignored at once. Waiting for it to leave the core comes before the
        // check that the ended conversation is still absent.
        press(privateChatRequest("bbmpim://conversation/private_next"), R.id.ignoreCallButton);
        // The ignore goes to the core after the paused screen's draft.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return held("conversation", "conversationUri", "bbmpim://conversation/private_next") == null;
            }
        });
        assertNull(held("conversation", "conversationUri", "bbmpim://conversation/private_ended"));
    }

    @Test
    public void multiPersonDetailsListsParticipantsAndInvitesMore() throws Exception {
        // Carol is added to the core as a user through bob's connection, so she can be picked.
        bob.add("user", new JSONObject().put("uri", "bbmpim://user/carol15").put("displayName", "Carol 15"));
        bobSays("conv-15", "Details 15");
        final MpcDetailsActivity details = open(MpcDetailsActivity.class, new Intent().putExtra("MPCUri", "conv-15"));
        waitShown(details.findViewById(R.id.mpc_members_list), "Bob");
        // Invite more must start the contact picker; its result is fed back with Carol's URI in
        // the selected-contacts extra.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.bbm_invitemore));
        Intent pick = nextStarted(details);
        assertEquals(SelectContactActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.vallevik.selectedcontactsuris", uris("bbmpim://user/carol15")));
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The participant count must reach 2, and then Carol's name must show in the
                // members list.
                return held("conversation", "conversationUri", "conv-15").optJSONArray("participants").length() == 2;
            }
        });
        waitShown(details.findViewById(R.id.mpc_members_list), "Carol 15");
    }

    @Test
    public void aBroadcastLandsInTheOneToOneChat() throws Exception {
        BroadcastActivity broadcast = open(BroadcastActivity.class, new Intent());
        // Adding a recipient starts the picker, whose result gives Bob alone.
        broadcast.findViewById(R.id.broadcast_contact_add).performClick();
        Intent pick = nextStarted(broadcast);
        shadowOf(broadcast).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.vallevik.selectedcontactsuris", uris("bbmpim://user/bob")));
        ((EditText) broadcast.findViewById(R.id.broadcast_message)).setText("To all 16");
        // Idles after typing, so the screen has both the recipient and the text before sending.
        shadowOf(Looper.getMainLooper()).idle();
        broadcast.findViewById(R.id.button_toolbar_positive).performClick();
        waitUntilHeld("message", "content", "To all 16");
        JSONObject sent = held("message", "content", "To all 16");
        // The message has type Broadcast and lands in a conversation whose participant list holds
        // only Bob's URI.
        assertEquals("Broadcast", sent.optString("type"));
        JSONArray participants = held("conversation", "conversationUri", sent.optString("conv"))
                .optJSONArray("participants");
        assertEquals(1, participants.length());
        assertEquals("bbmpim://user/bob", participants.optString(0));
        assertTrue(broadcast.isFinishing());
    }

    @Test
    public void aPressOnAReceivedTimedPictureShowsItMarksItViewedAndItExpires() throws Exception {
        // The ephemeral object with viewTime 1 makes this a timed picture, sent straight into
        // conv-17.
        bob.send("pictureMessage", new JSONObject().put("path", png("timed-17.png")).put("content", "Timed 17")
                .put("ephemeral", new JSONObject().put("viewTime", 1)).put("to", new JSONArray().put("conv-17")));
        // Waits on the caption the core holds for the picture, then reads the picture and metadata
        // ids from the message's ephemeralData.
        waitUntilHeld("picture", "caption", "Timed 17");
        JSONObject message = held("message", "content", "Timed 17").optJSONObject("ephemeralData");
        final Picture picture = Alaska.getBbmdsModel().getPicture(message.getString("pictureTransferId"));
        final EphemeralMetadata metadata = Alaska.getBbmdsModel().getEphemeralMetaData(message.getString("ephemeralMetaDataId"));
        // Both model objects must exist in the app's model before the screen opens.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picture.exists == TriState.YES && metadata.exists == TriState.YES;
            }
        });
        // Not yet viewed before the press.
        assertFalse(held("ephemeralMetaData", "id", metadata.id).optBoolean("viewed"));
        ConversationActivity conversation = openConversation("conv-17", main.getString(R.string.ephemeral_picture_received));
        View bubble = (View) conversation.findViewById(R.id.ephemeral_message).getParent();
        // A bare down event at 0,0 is the press; no up event is sent.
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The viewer opens half a second after the press, and the countdown then ticks with no
        // delay until the timer has run out: the clock moves on by hand, one task at a time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        Intent viewer = null;
        // Runs at most 100 main-looper tasks, one at a time, and stops once an intent with the
        // image-id extra has been started. Any other started intents are drained and skipped.
        for (int i = 0; i < 100 && viewer == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            // The countdown's first tick follows the open at once, with the time left.
            for (Intent started; (started = shadowOf(conversation).getNextStartedActivity()) != null; ) {
                viewer = started.hasExtra("EphemeralImageActivity.extra.image.id") ? started : viewer;
            }
        }
        // Fails with a null viewer if 100 tasks pass with no viewer started.
        assertEquals(EphemeralImageActivity.class.getName(), viewer.getComponent().getClassName());
        // Back closes the viewer while the countdown runs, and the countdown opens it no more.
        ActivityController<EphemeralImageActivity> shown = Robolectric.buildActivity(EphemeralImageActivity.class, viewer).create();
        shown.get().onBackPressed();
        shown.destroy();
        // Six more seconds and an idle let any countdown ticks that remain run, and none may start
        // the viewer again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(conversation).getNextStartedActivity());
        // The core must mark the picture viewed even though back closed the viewer early.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return held("ephemeralMetaData", "id", metadata.id).optBoolean("viewed");
            }
        });
        // Its time runs out at the core, and the bubble no longer opens it.
        waitShown(conversation.findViewById(R.id.list_messages), main.getString(R.string.ephemeral_picture_expired));
    }

    @Test
    public void theImageViewerOpensSetAsForTheImage() throws Exception {
        // Opened with path, type, suggested name and a writable flag. The set-as item must start
        // SetAsActivity with the path of a file that exists.
        ImageViewerActivity viewer = open(ImageViewerActivity.class, new Intent()
                .putExtra("extra_image_path", png("view-18.png")).putExtra("extra_mime_type", "image/png")
                .putExtra("extra_suggested_filename", "view-18.png").putExtra("extra_read_only", false));
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.slide_menu_item_options_set_as_bbm_display));
        Intent setAs = nextStarted(viewer);
        assertEquals(SetAsActivity.class.getName(), setAs.getComponent().getClassName());
        assertTrue(new File(setAs.getStringExtra("extra_image_path")).exists());
    }

    @Test
    public void anotherAppsPictureOpensSetAsAndItsCrop() throws Exception {
        Uri picture = Uri.fromFile(new File(png("shared-19.png")));
        Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(picture, "image/png").putExtra("mimeType", "image/png");
        // The manifest must route ACTION_ATTACH_DATA for a PNG to SetAsActivity alone.
        List<ResolveInfo> targets = main.getPackageManager().queryIntentActivities(setAs, 0);
        assertEquals(1, targets.size());
        assertEquals(SetAsActivity.class.getName(), targets.get(0).activityInfo.name);
        ResolveInfo cropper = new ResolveInfo();
        cropper.activityInfo = new ActivityInfo();
        cropper.activityInfo.packageName = "com.android.camera";
        cropper.activityInfo.name = "CropImage";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setDataAndType(picture, "image/*"), cropper);
        SetAsActivity screen = open(SetAsActivity.class, setAs);
        Intent crop = nextStarted(screen);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picture, crop.getData());
    }

    @Test
    public void theAudioPlayerPlaysAndTogglesPause() throws Exception {
        // Every data source reports a duration of 3000 ms and a preparation delay of 0, so
        // playback can start right away.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
        File note = new File(main.getCacheDir(), "note-20.amr");
        // An empty file is enough, because the media info comes from the provider above.
        new FileOutputStream(note).close();
        Intent intent = new Intent().setDataAndType(Uri.fromFile(note), "audio/amr");
        AudioPlayerActivity player = open(AudioPlayerActivity.class, intent);
        assertEquals("note-20.amr", ((TextView) player.findViewById(R.id.audio_player_title)).getText().toString());
        // Playback starts when the screen opens, and each toggle click flips between playing and
        // paused.
        assertTrue(player.mediaPlayer.isPlaying());
        player.findViewById(R.id.audio_toggle).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        player.findViewById(R.id.audio_toggle).performClick();
        assertTrue(player.mediaPlayer.isPlaying());
    }

    @Test
    public void theFilePickerReturnsThePickedPath() throws Exception {
        // The external storage directory is made to exist and report mounted before the picker
        // lists it.
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(dir, "hello-21.txt");
        new FileOutputStream(file).close();
        FilePickerActivity picker = open(FilePickerActivity.class, new Intent().putExtra("extra_conversation_uri", "conv-21"));
        GridView files = (GridView) picker.findViewById(R.id.files);
        int position = -1;
        // Finds the adapter position whose item's string form ends with the file name; the last
        // match wins, and -1 remains if there is none.
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (String.valueOf(files.getAdapter().getItem(i)).endsWith("hello-21.txt")) {
                position = i;
            }
        }
        // A click on the file picks it: the picker finishes and returns its path.
        files.performItemClick(null, position, position);
        assertTrue(picker.isFinishing());
        assertEquals(file.getPath(), shadowOf(picker).getResultIntent().getStringExtra("extra_selected_file_path"));
    }

    /**
     * Someone who is no contact writes in the conversation, and the user blocks them there from the
     * menu or from the banner: the core holds them blocked, the chat goes and its screen closes.
     */
    private void blocksTheChat(final String conversationUri, String name, boolean fromBanner) throws Exception {
        // The writer is entered as a user through bob's connection, with the name as display name.
        bob.add("user", new JSONObject().put("uri", "bbmpim://user/" + name).put("displayName", name));
        // A separate connection lets the writer, who is no contact, send the first message.
        Person writer = new Person(cores.messaging.getPort(), "bbmpim://user/" + name);
        writer.send("textMessage", new JSONObject().put("content", "Hi " + name).put("to", new JSONArray().put(conversationUri)));
        final ConversationActivity conversation = openConversation(conversationUri, "Hi " + name);
        // fromBanner chooses the banner's block button; otherwise the block item of the options
        // menu is used. Both then need the confirmation.
        if (fromBanner) {
            press(conversation, R.id.button_phone_contact_block);
        } else {
            conversation.onOptionsItemSelected(new RoboMenuItem(R.id.conversation_menu_block));
        }
        confirm();
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three must hold at once: a block record whose typeUri is the conversation,
                // the conversation gone from the core, and the screen finishing.
                return held("userBlockedItem", "typeUri", conversationUri) != null
                        && held("conversation", "conversationUri", conversationUri) == null && conversation.isFinishing();
            }
        });
        writer.close();
    }

    @Test
    public void blockingAChatReachesTheCore() throws Exception {
        // Blocks from the options menu.
        blocksTheChat("conv-22", "erin22", false);
    }

    @Test
    public void theBannersBlockReachesTheCore() throws Exception {
        // Blocks from the banner's button.
        blocksTheChat("conv-22b", "fay22", true);
    }

    @Test
    public void aPassphraseExchangeAddsAUserKeyExchange() throws Exception {
        bob.add("user", new JSONObject().put("uri", "bbmpim://user/dave23").put("displayName", "Dave 23"));
        Person dave = new Person(cores.messaging.getPort(), "bbmpim://user/dave23");
        dave.send("textMessage", new JSONObject().put("content", "Hi 23").put("to", new JSONArray().put("conv-23")));
        final ConversationActivity conversation = openConversation("conv-23", "Hi 23");
        // Chosen from the options menu; the dialog it shows is then read as the latest dialog.
        conversation.onOptionsItemSelected(new RoboMenuItem(R.id.protected_key_exchange));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks the confirm view, then passphrase_other. The core must then hold a user key
        // exchange for Dave's URI.
        dialog.findViewById(R.id.key_exchange_confirm_passphrase).performClick();
        dialog.findViewById(R.id.passphrase_other).performClick();
        waitUntilHeld("userKeyExchange", "userUri", "bbmpim://user/dave23");
        dave.close();
    }
}
