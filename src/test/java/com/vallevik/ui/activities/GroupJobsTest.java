/*
 * Drives the group screens under Robolectric against the shared groups core. Setup signs alice in
 * and connects a second member, bob, to the core's port. Each test has bob seed a group, and
 * sometimes members, pictures or an invite. It then opens a screen with an intent naming the
 * group, performs the screen's main action, and polls the core's elements with find or waitCore
 * until the expected record appears, changes or goes. The helpers build intents from key-value
 * pairs, open activities and idle the main looper, find the first EditText in a view tree, and
 * click a list's row once its adapter holds a group. Every test uses its own number in URIs, names
 * and texts, so a lookup by field value only matches that test's records.
 */
package com.vallevik.ui.activities;

import static com.vallevik.Cores.nextStarted;
import static com.vallevik.Cores.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.vallevik.Cores;
import com.vallevik.R;
import com.vallevik.Start;
import com.vallevik.bali.ui.main.groups.GroupsMainToolbar;
import com.vallevik.groups.GroupInfo;
import com.vallevik.groups.GroupInvite;
import com.vallevik.invite.InviteItem;
import com.vallevik.invite.InvitesActivity;
import com.vallevik.stubs.core.Person;
import com.vallevik.ui.dialogs.InputDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The group jobs, each from a fresh sign-in, on groups that another member puts in the
 * groups core: the screen's main action reaches the core and what the core then holds comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    /**
     * The shared cores, fetched again in each signIn; find and messages read the groups core's
     * elements through it.
     */
    private Cores cores;
    /**
     * The second member, connected to the groups core's port, who adds the elements each test
     * starts from and sends messages as another user; he is rebuilt before and closed after every
     * test.
     */
    private Person bob;

    @Before
    public void signIn() throws Exception {
        cores = Cores.get();
        // bob is built on the groups core's own port, so what he adds lands in the core that
        // alice's screens read.
        bob = new Person(cores.groups.getPort(), "bbmpim://user/bob");
        Start.signInAndOpenMain("alice");
    }

    @After
    public void close() throws Exception {
        // Releases bob's connection; the next test's signIn builds a new Person.
        bob.close();
    }

    /** A group that alice administers, with one chat. */
    private String group(String n) throws Exception {
        String uri = "bbmgroup://g" + n;
        bob.add("group", new JSONObject().put("uri", uri).put("name", "Group" + n).put("isAdmin", true)
                .put("isOwner", true).put("passphrase", "secret" + n).put("chatNotificationsEnabled", true));
        bob.add("groupConversation", new JSONObject().put("uri", "bbmgroupchat://c" + n).put("groupUri", uri)
                .put("title", "Chat" + n).put("lastMessageId", "0"));
        return uri;
    }

    private void member(String group, String name, boolean admin) throws Exception {
        String uri = "bbmpim://user/" + name;
        bob.add("groupMember", new JSONObject().put("groupUri", group).put("uri", uri).put("isAdmin", admin));
        bob.add("groupContact", new JSONObject().put("uri", uri).put("displayName", name));
    }

    /**
     * Scans the core's elements of the type in order and returns the first whose field, read as a
     * string, equals value, else null; value must not be null since equals is called on it, while
     * an element lacking the field simply does not match.
     */
    private JSONObject find(String type, String field, String value) {
        for (JSONObject element : cores.groups.elements(type)) {
            if (value.equals(element.optString(field))) {
                return element;
            }
        }
        return null;
    }

    /**
     * Waits until find would return a match; the parameters are final because the anonymous
     * Callable captures them.
     */
    private void waitCore(final String type, final String field, final String value) throws Exception {
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(type, field, value) != null;
            }
        });
    }

    /**
     * Extras come as alternating key and value strings, so intent(X, "groupUri", g) sets one
     * extra; an odd count throws ArrayIndexOutOfBoundsException when it reads the missing value.
     */
    private static Intent intent(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.application, screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start and resume, and visible attaches its
        // window so views lay out and can be clicked.
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        // Idling here lets work the activity posted during startup run before the test reads its
        // views.
        idle();
        return activity;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so posted UI work such as showing dialogs or
        // handling clicks takes effect.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Waits until Cores.shows finds the text anywhere in the activity's decor view, dialogs of the
     * window included only if they sit in that tree.
     */
    private static void waitShown(final Activity activity, final String text) throws Exception {
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(activity.getWindow().getDecorView(), text);
            }
        });
    }

    /**
     * Depth-first search: returns the view itself if it is an EditText, else the first EditText
     * among its children in child order, else null; callers use it on dialogs and input panels
     * without naming the field's id.
     */
    private static EditText edit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText edit = edit(group.getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }

    /** Clicks the row of a list of groups that shows the group, once the list holds it. */
    private static void clickGroup(final ListView list, final String uri) throws Exception {
        // A one-element array because the Callable can only write through a captured final
        // variable; -1 means the group is not in the list yet.
        final int[] row = {-1};
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Every item is cast to GroupInfo, and a later matching row overwrites an earlier
                // one, so the last match wins.
                for (int i = 0; i < list.getCount(); i++) {
                    if (uri.equals(((GroupInfo) list.getItemAtPosition(i)).uri)) {
                        row[0] = i;
                    }
                }
                return row[0] >= 0;
            }
        });
        // Selecting the row brings it into view and idle lays it out, so the child index is the
        // row minus the first visible position; row 12 with rows 10 onward visible is child 2.
        list.setSelection(row[0]);
        idle();
        list.performItemClick(list.getChildAt(row[0] - list.getFirstVisiblePosition()), row[0], list.getItemIdAtPosition(row[0]));
        idle();
    }

    private static String jpeg() throws Exception {
        // Every call writes the same path, so two calls in one test return the same file with new
        // content.
        File file = new File("target/group-picture.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // A 4 by 4 blank ARGB bitmap compressed as JPEG at quality 90 gives the picture screens a
        // real decodable image.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getAbsolutePath();
    }

    @Test
    public void lobbyShowsTheGroupAndLeavingRemovesIt() throws Exception {
        // final because the wait's Callable reads g.
        final String g = group("24");
        GroupLobbyActivity lobby = open(GroupLobbyActivity.class, intent(GroupLobbyActivity.class, "groupUri", g));
        waitShown(lobby, "Group24");
        // The menu item is handed straight to onOptionsItemSelected; the confirmation dialog
        // exists only after the idle, and its positive button confirms the leave.
        lobby.onOptionsItemSelected(new RoboMenuItem(R.id.slide_menu_item_groups_lobby_leave_group));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find("group", "uri", g) == null;
            }
        });
        // Leaving must also finish the lobby, not only remove the group element from the core.
        assertTrue(lobby.isFinishing());
    }

    @Test
    public void aChatTopicIsCreatedAndOpened() throws Exception {
        String g = group("25");
        GroupChatListActivity chats = open(GroupChatListActivity.class, intent(GroupChatListActivity.class, "groupUri", g));
        waitShown(chats, "Chat25");
        chats.onOptionsItemSelected(new RoboMenuItem(R.id.group_chatlist_menu_start_chat));
        idle();
        // The new topic dialog's field is reached through its decor view because its id is not
        // used here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(dialog.getWindow().getDecorView()).setText("Holiday25");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitCore("groupConversation", "title", "Holiday25");
        // The new conversation must belong to group g25, and the list must show it.
        assertEquals(g, find("groupConversation", "title", "Holiday25").getString("groupUri"));
        waitShown(chats, "Holiday25");
        // nextStarted gives the intent the list screen started after creating the topic, which
        // must target the conversation screen.
        assertEquals(GroupConversationActivity.class.getName(), nextStarted(chats).getComponent().getClassName());
    }

    /** The chat's history as its Copy menu item puts it on the clipboard. */
    private static String copy(GroupConversationActivity chat) throws Exception {
        // Overwriting the clipboard first keeps an earlier copy from satisfying the wait, which
        // looks for text of nonzero length.
        final ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        chat.onOptionsItemSelected(new RoboMenuItem(R.id.group_chat_menu_copy));
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Text put by the Copy item is read from the first item of the primary clip.
                return clipboard.getPrimaryClip().getItemAt(0).getText().length() > 0;
            }
        });
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void aGroupChatSendsAndReceivesMessagesAndItsCopiedHistoryNamesTheSenders() throws Exception {
        String g = group("26");
        // Makes bob a non-admin member of g26 with display name bob.
        member(g, "bob", false);
        GroupConversationActivity chat = open(GroupConversationActivity.class,
                intent(GroupConversationActivity.class, "groupUri", g, "groupConversationUri", "bbmgroupchat://c26"));
        edit(chat.findViewById(R.id.emoticon_input_panel)).setText("See you at eight");
        chat.findViewById(R.id.send_button).performClick();
        waitCore("groupMessage", "text", "See you at eight");
        assertEquals("c26", find("groupMessage", "text", "See you at eight").getString("conversationId"));
        waitShown(chat, "See you at eight");
        // bob's reply is a Quote whose contextData carries alice as source and her quoted text.
        bob.send("groupTextMessage", new JSONObject().put("conversationUri", "bbmgroupchat://c26").put("text", "From Bob 26")
                .put("type", "Quote").put("contextData", new JSONObject().put("source", "alice").put("text", "See you at eight")));
        waitShown(chat, "From Bob 26");
        String copied = copy(chat);
        // The quote must appear as bob's line holding alice's quoted line, with the reply on the
        // next line; contains allows text around it, and the copy itself is the failure message.
        assertTrue(copied, copied.contains("alice: See you at eight\nbob: alice: See you at eight\nFrom Bob 26"));
        // A second copy must equal the first, so copying twice gives the same history.
        assertEquals(copied, copy(chat));
    }

    @Test
    public void aPictureIsUploadedWithItsCaption() throws Exception {
        String g = group("27");
        GroupPictureUploadActivity upload = open(GroupPictureUploadActivity.class,
                intent(GroupPictureUploadActivity.class, "groupUri", g, "picturePath", jpeg()));
        ((EditText) upload.findViewById(R.id.groupImageCaption)).setText("Sunset27");
        // The toolbar's positive button starts the upload; the picture is then looked up by its
        // caption.
        upload.findViewById(R.id.button_toolbar_positive).performClick();
        waitCore("groupPicture", "caption", "Sunset27");
        assertEquals(g, find("groupPicture", "caption", "Sunset27").getString("groupUri"));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void aPictureCommentIsSentAndListed() throws Exception {
        String g = group("28");
        // bob adds the picture, with one jpeg written for the image and the thumbnail alike.
        bob.add("groupPicture", new JSONObject().put("groupUri", g).put("uri", "bbmpic://p28").put("caption", "Beach28")
                .put("senderUri", "bbmpim://user/bob").put("imagePath", jpeg()).put("thumbnailPath", jpeg()));
        GroupPictureCommentsActivity comments = open(GroupPictureCommentsActivity.class,
                intent(GroupPictureCommentsActivity.class, "groupUri", g, "pictureUri", "bbmpic://p28"));
        // The comment count is clicked and the looper idled before the input panel is looked up
        // and filled in.
        comments.findViewById(R.id.group_pic_comment_count).performClick();
        idle();
        View panel = comments.findViewById(R.id.emoticon_input_panel);
        edit(panel).setText("Lovely 28");
        // The send button is looked up inside the input panel, not across the whole activity.
        panel.findViewById(R.id.send_button).performClick();
        waitCore("groupPictureComment", "text", "Lovely 28");
        assertEquals("bbmpic://p28", find("groupPictureComment", "text", "Lovely 28").getString("pictureUri"));
        waitShown(comments, "Lovely 28");
    }

    @Test
    public void sharedImagesGoToTheChosenGroupsChat() throws Exception {
        String g = group("29");
        Intent send = intent(GroupPictureShareActivity.class);
        // Builds the intent another app sends when sharing a file: ACTION_SEND, type image/jpeg
        // and a file Uri as EXTRA_STREAM.
        send.setAction(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(jpeg())));
        GroupPictureShareActivity share = open(GroupPictureShareActivity.class, send);
        clickGroup((ListView) share.findViewById(R.id.contactslist), g);
        // The chat opens from the intent the share screen started after the group was picked.
        GroupConversationActivity chat = open(GroupConversationActivity.class, nextStarted(share));
        // Send is pressed without typed text, and the test waits for a message of type
        // PictureTransfer in c29.
        chat.findViewById(R.id.send_button).performClick();
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONObject message = find("groupMessage", "conversationId", "c29");
                return message != null && "PictureTransfer".equals(message.optString("type"));
            }
        });
    }

    @Test
    public void sharedPicturesGoToTheGroupChatOnceAlsoWhenItsScreenIsRecreated() throws Exception {
        String g = group("29b");
        Intent batch = intent(GroupConversationActivity.class, "groupUri", g, "groupConversationUri", "bbmgroupchat://c29b");
        // The controller is kept, not only the activity, so the test can recreate it; the batch
        // lists the same file twice and the wait expects exactly two messages in c29b.
        ActivityController<GroupConversationActivity> chat = Robolectric.buildActivity(GroupConversationActivity.class,
                batch.putExtra("pictureBatchPaths", new String[] {jpeg(), jpeg()})).setup().visible();
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messages("c29b") == 2;
            }
        });
        // recreate rebuilds the activity with the same intent, batch included; the final count of
        // 3, the two pictures plus the typed text, shows the batch was not sent again.
        chat.recreate();
        idle();
        edit(chat.get().findViewById(R.id.emoticon_input_panel)).setText("After 29b");
        chat.get().findViewById(R.id.send_button).performClick();
        waitCore("groupMessage", "text", "After 29b");
        assertEquals(3, messages("c29b"));
    }

    /**
     * Counts groupMessage elements whose conversationId equals the given id; a message without
     * that field does not count.
     */
    private int messages(String conversationId) {
        int count = 0;
        for (JSONObject message : cores.groups.elements("groupMessage")) {
            count += conversationId.equals(message.optString("conversationId")) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void sharedTextGoesToTheChosenGroupChat() throws Exception {
        String g = group("30");
        Intent send = intent(GroupTextShareActivity.class);
        send.setAction(Intent.ACTION_SEND);
        send.setType("text/plain");
        // Plain text shared by another app through ACTION_SEND and EXTRA_TEXT.
        send.putExtra(Intent.EXTRA_TEXT, "Shared text 30");
        GroupTextShareActivity share = open(GroupTextShareActivity.class, send);
        clickGroup((ListView) share.findViewById(R.id.contactslist), g);
        // pick is kept because the discussion picker's result must be handed back to the share
        // screen against this same intent.
        Intent pick = nextStarted(share);
        SelectGroupDiscussionActivity discussions = open(SelectGroupDiscussionActivity.class, pick);
        waitShown(discussions, "Chat30");
        ListView list = (ListView) discussions.findViewById(R.id.discussions);
        // Clicks the first listed discussion, Chat30.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // Each activity was opened on its own, so the picker's result code and intent are handed
        // to the share screen by hand; the share screen then starts the chat.
        shadowOf(share).receiveResult(pick, shadowOf(discussions).getResultCode(), shadowOf(discussions).getResultIntent());
        GroupConversationActivity chat = open(GroupConversationActivity.class, nextStarted(share));
        // Send is pressed without typing, so the text that arrives in c30 is the shared text.
        chat.findViewById(R.id.send_button).performClick();
        waitCore("groupMessage", "text", "Shared text 30");
        assertEquals("c30", find("groupMessage", "text", "Shared text 30").getString("conversationId"));
    }

    @Test
    public void anEventIsCreatedAndListed() throws Exception {
        String g = group("31");
        // The newOrEdit extra set to new opens the screen for a new event.
        GroupEventsAddActivity add = open(GroupEventsAddActivity.class,
                intent(GroupEventsAddActivity.class, "groupUri", g, "newOrEdit", "new"));
        ((EditText) add.findViewById(R.id.subjectField)).setText("Barbecue31");
        ((EditText) add.findViewById(R.id.locationField)).setText("Garden");
        add.findViewById(R.id.button_toolbar_positive).performClick();
        waitCore("groupCalendarAppointment", "subject", "Barbecue31");
        assertEquals(g, find("groupCalendarAppointment", "subject", "Barbecue31").getString("groupUri"));
        // The events list, opened fresh for the group, must show the new event.
        waitShown(open(GroupEventsActivity.class, intent(GroupEventsActivity.class, "groupUri", g)), "Barbecue31");
    }

    @Test
    public void aListIsCreatedAndGetsAnItem() throws Exception {
        String g = group("32");
        NewListActivity newList = open(NewListActivity.class, intent(NewListActivity.class, "groupUri", g));
        ((EditText) newList.findViewById(R.id.list_title)).setText("Chores32");
        newList.findViewById(R.id.button_toolbar_positive).performClick();
        waitCore("groupList", "name", "Chores32");
        // The list's uri is read back from the core, and the item screen and the list-items screen
        // are opened with it.
        String list = find("groupList", "name", "Chores32").getString("uri");
        NewListItemActivity newItem = open(NewListItemActivity.class,
                intent(NewListItemActivity.class, "groupUri", g, "listUri", list));
        ((EditText) newItem.findViewById(R.id.list_item_title)).setText("Bread32");
        newItem.findViewById(R.id.button_toolbar_positive).performClick();
        waitCore("groupListItem", "title", "Bread32");
        assertEquals(list, find("groupListItem", "title", "Bread32").getString("listUri"));
        waitShown(open(GroupListItemsActivity.class, intent(GroupListItemsActivity.class, "groupUri", g, "listUri", list)), "Bread32");
    }

    @Test
    public void theProfileListsMembersAndTakesANewIcon() throws Exception {
        String g = group("33");
        member(g, "Dave33", false);
        GroupProfileActivity profile = open(GroupProfileActivity.class, intent(GroupProfileActivity.class, "groupUri", g));
        waitShown(profile, "Dave33");
        ((GroupsMainToolbar) profile.findViewById(R.id.main_toolbar)).getBarGroupIcon().performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(profile).getNextStartedActivityForResult();
        // The test answers the chooser with code 300 and a picture_location extra, and expects
        // that path as the group's iconPath.
        shadowOf(profile).receiveResult(chooser.intent, 300, new Intent().putExtra("picture_location", "/tmp/icon33.jpg"));
        waitCore("group", "iconPath", "/tmp/icon33.jpg");
        assertEquals(g, find("group", "iconPath", "/tmp/icon33.jpg").getString("uri"));
    }

    @Test
    public void theIconChooserReturnsThePresetPicked() throws Exception {
        GroupsIconActivity chooser = open(GroupsIconActivity.class, intent(GroupsIconActivity.class));
        GridView grid = (GridView) chooser.findViewById(R.id.group_icons_grid);
        // Clicks preset position 1; the chooser must answer code 200 with that position and
        // finish.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(200, shadowOf(chooser).getResultCode());
        assertEquals(1, shadowOf(chooser).getResultIntent().getIntExtra("group_icon_position", -1));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void thePassphraseScreenShowsTheGroupsPassphrase() throws Exception {
        String g = group("35");
        // The passphrase screen must show secret35, the passphrase group added.
        waitShown(open(GroupPassphraseActivity.class, intent(GroupPassphraseActivity.class, "groupUri", g)), "secret35");
    }

    @Test
    public void settingsSwitchReachesTheCoreAndANewAdminIsChosen() throws Exception {
        final String g = group("36");
        member(g, "Carol36", false);
        GroupSettingsActivity settings = open(GroupSettingsActivity.class, intent(GroupSettingsActivity.class, "groupUri", g));
        final CompoundButton chatNotifications = (CompoundButton) settings.findViewById(R.id.allow_chat_notifications);
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the switch reflects the group's enabled chat notifications, so the
                // click turns it off rather than on.
                return chatNotifications.isChecked();
            }
        });
        chatNotifications.performClick();
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // optString renders the boolean field as text, so the wait ends once the core
                // holds false for the group.
                return "false".equalsIgnoreCase(find("group", "uri", g).optString("chatNotificationsEnabled"));
            }
        });
        settings.findViewById(R.id.admin_edit_button).performClick();
        // The admin edit button started the new admin picker, opened here from that intent.
        GroupSelectNewAdminActivity select = open(GroupSelectNewAdminActivity.class, nextStarted(settings));
        waitShown(select, "Carol36");
        ListView members = (ListView) select.findViewById(R.id.activity_group_select_new_admin_list);
        // Clicks the first member row, then confirms with the toolbar's positive button.
        members.performItemClick(members.getChildAt(0), 0, 0);
        select.findViewById(R.id.button_toolbar_positive).performClick();
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done once Carol36's member row carries isAdmin true.
                return find("groupMember", "uri", "bbmpim://user/Carol36").optBoolean("isAdmin");
            }
        });
    }

    @Test
    public void thePickersReturnTheChosenGroupAndChat() throws Exception {
        String g = group("37");
        SelectGroupActivity select = open(SelectGroupActivity.class, intent(SelectGroupActivity.class));
        clickGroup((ListView) select.findViewById(R.id.contactslist), g);
        select.findViewById(R.id.button_toolbar_positive).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The chosen groups come back as a string array list extra that must contain g.
        assertTrue(shadowOf(select).getResultIntent().getStringArrayListExtra("com.vallevik.selectedgroupuri").contains(g));
        SelectGroupDiscussionActivity discussions = open(SelectGroupDiscussionActivity.class,
                intent(SelectGroupDiscussionActivity.class, "com.vallevik.group_uri", g));
        waitShown(discussions, "Chat37");
        ListView list = (ListView) discussions.findViewById(R.id.discussions);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("bbmgroupchat://c37", shadowOf(discussions).getResultIntent().getStringExtra("com.vallevik.group_conversation_uri"));
    }

    /** Accepts the shown invite with the passphrase typed into the dialog it asks with. */
    private static void acceptWith(Activity invite, String passphrase) {
        // The accept item asks for the passphrase through an InputDialog fragment tagged
        // BBInfoDialog; the idles let the dialog show and then handle the positive click.
        shadowOf(invite).clickMenuItem(R.id.accept_pending_invite);
        idle();
        InputDialog dialog = (InputDialog) invite.getFragmentManager().findFragmentByTag("BBInfoDialog");
        dialog.input.setText(passphrase);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aReceivedPassphraseInviteOpensFromTheInvitesAndTakesOnlyTheRightPassphrase() throws Exception {
        // Passphrase rook38 with three of three attempts left; one wrong try must lower
        // remainingAttempts to 2.
        bob.add("groupInvite", new JSONObject().put("id", "inv38").put("groupName", "Chess38")
                .put("senderUri", "bbmpim://user/bob").put("message", "Join us 38").put("passphrase", "rook38")
                .put("passphraseAttempts", new JSONObject().put("maxAttempts", 3).put("remainingAttempts", 3)));
        InvitesActivity invites = open(InvitesActivity.class, intent(InvitesActivity.class));
        final GridView grid = (GridView) invites.findViewById(R.id.addContactsList);
        final int[] row = {-1};
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid mixes item kinds, so only an InviteItem whose content is a GroupInvite
                // counts; the last such row is kept.
                for (int i = 0; i < grid.getCount(); i++) {
                    Object item = grid.getItemAtPosition(i);
                    if (item instanceof InviteItem && ((InviteItem) item).item.content instanceof GroupInvite) {
                        row[0] = i;
                    }
                }
                return row[0] >= 0;
            }
        });
        // Clicked by position and id alone, with a null view.
        grid.performItemClick(null, row[0], grid.getItemIdAtPosition(row[0]));
        final ReceivedPendingGroupInviteActivity invite = open(ReceivedPendingGroupInviteActivity.class, nextStarted(invites));
        waitShown(invite, "Join us 38");
        // bishop38 is a wrong passphrase.
        acceptWith(invite, "bishop38");
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find("groupInvite", "id", "inv38").optJSONObject("passphraseAttempts").optLong("remainingAttempts") == 2;
            }
        });
        // After the failed try the screen shows the prompt for a passphrase with attempts left,
        // and no group Chess38 exists yet.
        waitShown(invite, invite.getString(R.string.group_invite_status_enter_passphrase_multi_attempts));
        assertNull(find("group", "name", "Chess38"));
        // The right passphrase must create the group, remove the invite from the core and finish
        // the invite screen.
        acceptWith(invite, "rook38");
        waitCore("group", "name", "Chess38");
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return invite.isFinishing() && find("groupInvite", "id", "inv38") == null;
            }
        });
    }
}
