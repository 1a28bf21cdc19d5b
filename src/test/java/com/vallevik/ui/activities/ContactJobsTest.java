/*
 * Drives the contact, invite and category screens of a signed-in main screen with Robolectric,
 * then checks what the messaging core held by Cores records. Each test starts in signIn, which
 * resets the InviteManager instance field and registers PhoneBook as the contacts provider before
 * signing in as alice, so invite state from an earlier test is not reused. A test that needs
 * another party calls person, which keeps it in the person field so close can shut it; inviteMe
 * then has that party invite the local user. Checks read the core through held and poll it through
 * waitHeld, and open builds each screen and drains the main looper.
 */
package com.vallevik.ui.activities;

import static com.vallevik.Cores.shows;
import static com.vallevik.Cores.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallevik.Cores;
import com.vallevik.R;
import com.vallevik.Start;
import com.vallevik.invite.InviteManager;
import com.vallevik.invite.InvitesActivity;
import com.vallevik.stubs.core.Person;
import com.vallevik.ui.dialogs.InputDialog;
import com.vallevik.util.CategoryDialogs;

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
 * The contact and invite jobs and adding a category, each from a fresh sign-in
 * against the messaging core: invites that another person sends arrive as received pending
 * contacts, the local user's own go out by PIN, and what the core then holds comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {
    /**
     * Its messaging core's port is where each Person connects, and its elements are what held
     * scans.
     */
    private Cores cores;
    /**
     * The party made by person, or null if the test made none; each test here calls person at most
     * once.
     */
    private Person person;
    /**
     * The screen that signIn opens; open uses it as the context for intents, and several tests
     * read the activities it started.
     */
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        cores = Cores.get();
        // Resets the static field named instance on InviteManager, so no invite state carries over
        // from an earlier test in the same process.
        Cores.clear(InviteManager.class, "instance");
        // Registered before sign-in, so any contacts query the app makes during or after sign-in
        // reads PhoneBook's single row.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // Sign-in runs last, so the reset invite state and the address book are already in place
        // when the main screen starts.
        main = Start.signInAndOpenMain("alice");
    }

    @After
    public void close() throws Exception {
        // Stays null in the tests that never call person, such as the phone-contact and category
        // tests.
        if (person != null) {
            person.close();
        }
    }

    /** The phone's address book, which the app reads as ContactsContract.Data: one contact with a phone number. */
    static final class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection, selection and order and builds the same single row for
         * every query. Whatever the app asks of the contacts authority, it gets one contact, Pia
         * Phone 58, with one phone number.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {"_id", "photo_thumb_uri", "photo_uri", "lookup",
                    "display_name", "mimetype", "data1"});
            // The values match the column names above one to one. The mimetype is the phone-number
            // item type, which marks data1 as a phone number.
            rows.addRow(new Object[] {58, null, null, "pia-58", "Pia Phone 58", "vnd.android.cursor.item/phone_v2", "+4755500058"});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing here, so later queries still return only the one row.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A person that the core knows as a user with that name and PIN. */
    private Person person(String name, String pin) throws Exception {
        person = new Person(cores.messaging.getPort(), "bbmpim://user/" + name.replace(" ", ""));
        // The user element gives the core the full display name and the PIN that later invites by
        // PIN target.
        person.add("user", new JSONObject().put("uri", person.uri).put("displayName", name).put("pin", pin));
        return person;
    }

    /** The element of the type that the core holds with the field's value, or null. */
    private JSONObject held(String type, String field, String value) {
        // Scans a snapshot of the core's elements of the type and returns the first whose field,
        // read as a string, equals value. A missing field reads as an empty string, so it matches
        // only an empty value. Nothing here waits.
        for (JSONObject element : cores.messaging.elements(type)) {
            if (value.equals(element.optString(field))) {
                return element;
            }
        }
        return null;
    }

    private void waitHeld(final String type, final String field, final String value, final boolean held) throws Exception {
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares presence with the wanted flag, so one helper waits either for an
                // element to appear (true) or to be gone (false).
                return (held(type, field, value) != null) == held;
            }
        });
    }

    /** The person invites the local user by the PIN the core gave it; returns the invite's id. */
    private String inviteMe(String greeting) throws Exception {
        // Finds the local user's URI through the global element named localUri, then that user's
        // PIN, so the invite goes to whatever PIN the core gave at sign-in. It throws if either
        // element is missing.
        String me = held("global", "name", "localUri").getString("value");
        person.send("contactInvite", new JSONObject().put("pin", held("user", "uri", me).getString("pin"))
                .put("message", greeting));
        // held does not wait, so the id is read only after the core has recorded a pending contact
        // from this person.
        waitHeld("pendingContact", "userUri", person.uri, true);
        return held("pendingContact", "userUri", person.uri).getString("id");
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass points the given intent at the wanted class with main as context, overriding
        // any class the intent already named. setup runs the lifecycle through resume, and visible
        // attaches the window so views can be found.
        T activity = Robolectric.buildActivity(type, intent.setClass(main, type)).setup().visible().get();
        // Lets work that start-up posted run before the test looks at views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void waitFinishing(final Activity activity) throws Exception {
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes once finish has been called; the activity need not be destroyed yet.
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void aReceivedInviteOpensFromTheDrawersInvitesAndAcceptingMakesTheSenderAContact() throws Exception {
        // Fay invites alice, and the pending contact's id is kept to check that it is removed
        // after accepting.
        person("Fay 52", "F5200052");
        String id = inviteMe("Hi 52");
        ((ListView) main.findViewById(R.id.drawer_items_list)).performItemClick(null, 1, 1);
        // open replaces the class of the intent that main started with InvitesActivity, so this
        // step reuses that intent's extras rather than checking which screen it names.
        InvitesActivity invites = open(InvitesActivity.class, Cores.nextStarted(main));
        final GridView grid = (GridView) invites.findViewById(R.id.addContactsList);
        waitShown(grid, "Fay 52");
        // Clicks position 1 with the id the adapter gives for it, once Fay's name shows in the
        // grid.
        grid.performItemClick(null, 1, grid.getItemIdAtPosition(1));
        ReceivedPendingInviteActivity invite = open(ReceivedPendingInviteActivity.class, Cores.nextStarted(invites));
        waitShown(invite.getWindow().getDecorView(), "Hi 52");
        // Accept is chosen from the options menu. The test then waits for three effects: Fay held
        // as a contact, the pending contact gone by id, and the invite screen finishing.
        shadowOf(invite).clickMenuItem(R.id.accept_pending_invite);
        waitHeld("contact", "uri", person.uri, true);
        waitHeld("pendingContact", "id", id, false);
        waitFinishing(invite);
    }

    @Test
    public void anInviteByPinIsHeldAsSentPendingContact() throws Exception {
        person("Erin 50", "E5000050");
        // An empty intent is enough: the PIN is typed into the field, and the suggestion view is
        // clicked to take it up.
        InviteActivity invite = open(InviteActivity.class, new Intent());
        ((EditText) invite.findViewById(R.id.invite_pin)).setText("E5000050");
        invite.findViewById(R.id.invite_pin_suggestion).performClick();
        final View send = invite.findViewById(R.id.button_toolbar_positive);
        // The suggestion click leads to further work, so the test polls for the send button to
        // report enabled instead of clicking at once.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return send.isEnabled();
            }
        });
        send.performClick();
        waitHeld("pendingContact", "pin", "E5000050", true);
        JSONObject sent = held("pendingContact", "pin", "E5000050");
        assertEquals(person.uri, sent.optString("userUri"));
        // optBoolean reads a missing flag as false too, so this check also passes when the core
        // omits incoming.
        assertEquals(false, sent.optBoolean("incoming"));
    }

    @Test
    public void eachInviteMethodOpensItsScreen() throws Exception {
        // Both features are set before the dialog is first shown, so every dialog the loop opens
        // is built with them present.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // The expected targets in dialog order: item i must open opened[i]. Three are activity
        // classes, compared by class name, and two are implicit actions, compared by action.
        String[] opened = {CaptureBarcodeActivity.class.getName(), InviteActivity.class.getName(), Intent.ACTION_CHOOSER,
                Intent.ACTION_PICK, TapToInviteActivity.class.getName()};
        for (int i = 0; i < opened.length; i++) {
            // A new dialog is shown for each index, and getLatestAlertDialog returns the newest
            // one, so each click lands on a dialog built the same way.
            main.showInviteOptions();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            Intent next = Cores.nextStarted(main);
            // A component's class name is compared when the intent has a component, otherwise its
            // action. For example, the share item starts an intent with no component, so
            // ACTION_CHOOSER is what gets compared.
            assertEquals(opened[i], next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
        }
    }

    @Test
    public void aChatsAddButtonInvitesThePinWhoseSentInviteTheChatOpensAndCancels() throws Exception {
        person("Gus 53", "G5300053");
        // Gus writes first, so the chat is with someone who is no contact of alice; the test then
        // expects the add banner.
        person.send("textMessage", new JSONObject().put("content", "Hi 53").put("to", new JSONArray().put("conv-53")));
        waitHeld("conversation", "conversationUri", "conv-53", true);
        ConversationActivity chat = open(ConversationActivity.class, new Intent().putExtra("conversation_uri", "conv-53"));
        waitShown(chat.phoneContactAddOrBlock, main.getString(R.string.phone_contact_add));
        // The add button invites by Gus's PIN. The pending contact is found by that PIN and must
        // point at Gus's URI.
        chat.phoneContactAddButton.performClick();
        waitHeld("pendingContact", "pin", "G5300053", true);
        JSONObject sent = held("pendingContact", "pin", "G5300053");
        assertEquals(person.uri, sent.optString("userUri"));
        // The banner then shows the invitation-sent text, and tapping that text opens the sent
        // invite.
        waitShown(chat.phoneContactAddOrBlock, main.getString(R.string.invitation_sent));
        chat.phoneContactText.performClick();
        // The next started activity is read from the chat, not from main.
        SentPendingInviteActivity invite = open(SentPendingInviteActivity.class, shadowOf(chat).getNextStartedActivity());
        // No message was typed, so the screen shows the default invite message.
        waitShown(invite.getWindow().getDecorView(), main.getString(R.string.invite_message_default));
        shadowOf(invite).clickMenuItem(R.id.contextual_cancel_invite);
        // Cancelling removes the pending contact from the core by id, and then the screen
        // finishes.
        waitHeld("pendingContact", "id", sent.getString("id"), false);
        waitFinishing(invite);
    }

    @Test
    public void theContactPickerReturnsTheChosenUri() throws Exception {
        person("Hal 54", "A5400054");
        // Hal is held as a contact, so the picker has him to list.
        person.add("contact", new JSONObject().put("uri", person.uri));
        main.openCreateConversation();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // openCreateConversation must start the picker; its intent is checked before it is built.
        assertEquals(SelectContactActivity.class.getName(), pick.getComponent().getClassName());
        SelectContactActivity picker = open(SelectContactActivity.class, pick);
        final ListView list = (ListView) picker.findViewById(R.id.contactslist);
        waitShown(list, "Hal 54");
        // Only the views now attached are checked. A child's adapter position is the first visible
        // position plus its index: with first visible 0 and Hal at child 2, the click goes to
        // position 2 with that position's id.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "Hal 54")) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
            }
        }
        // Lets the selection settle before the toolbar's positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.button_toolbar_positive).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result lists the chosen URIs as a string array list under this key, and it must
        // contain Hal's.
        assertTrue(shadowOf(picker).getResultIntent().getStringArrayListExtra("com.vallevik.selectedcontactsuris")
                .contains(person.uri));
    }

    @Test
    public void aDirectorySearchListsAMatchingUserAndATapOpensTheChatWithTheirPin() throws Exception {
        person("Lena Coworker55", "C5500055");
        // A second user element with the same URI adds a numeric regId.
        person.add("user", new JSONObject().put("uri", person.uri).put("regId", 5500055L));
        // The search text is a lowercase part of the display name. The results must still show the
        // name and count exactly one, so the match needs neither the full name nor the same case.
        CloudDirectorySearchActivity search = open(CloudDirectorySearchActivity.class,
                new Intent().putExtra("search_text", "coworker55"));
        waitShown(search.resultsList, "Lena Coworker55");
        assertEquals(1, search.resultsList.getAdapter().getCount());
        // Called with the adapter's first item directly, not through a view click. The chat it
        // starts must carry Lena's PIN as contextUserPin.
        search.onItemClicked(search.resultsList.getAdapter().getItem(0));
        Intent chat = Cores.nextStarted(search);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("C5500055", chat.getStringExtra("contextUserPin"));
    }

    @Test
    public void blockedContactsListsABlockedUser() throws Exception {
        person("Ivy 56", "B5600056");
        // A block element of type Chat with an empty typeUri names Ivy as blocked, straight in the
        // core, with no UI step.
        person.add("userBlockedItem", new JSONObject().put("userUri", person.uri).put("type", "Chat").put("typeUri", ""));
        BlockedContactsActivity blocked = open(BlockedContactsActivity.class, new Intent());
        // Option 1 is selected, and the looper is idled so the fragment it brings in is attached
        // before the container is searched.
        blocked.onOptionSelected(1);
        shadowOf(Looper.getMainLooper()).idle();
        waitShown(blocked.findViewById(R.id.blocked_contacts_fragment_container), "Ivy 56");
    }

    @Test
    public void anNfcTagsPinBecomesASentInvite() throws Exception {
        person("Nia 57", "E5700057");
        // The record has the tap-to-invite MIME type, and its payload is the Base64 decoding of
        // the PIN text. The test then expects a sent pending contact that carries that PIN text
        // again.
        NdefMessage tag = new NdefMessage(NdefRecord.createMime(TapToInviteActivity.MIME_TYPE,
                Base64.decode("E5700057", Base64.NO_WRAP)));
        // The intent goes straight to main's onNewIntent, shaped as a discovered NDEF intent with
        // the message in the standard extras array.
        main.onNewIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType(TapToInviteActivity.MIME_TYPE)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] {tag}));
        waitHeld("pendingContact", "pin", "E5700057", true);
        JSONObject sent = held("pendingContact", "pin", "E5700057");
        assertEquals(person.uri, sent.optString("userUri"));
        assertEquals(false, sent.optBoolean("incoming"));
    }

    @Test
    public void aPhoneContactIsListedUnderPhoneContacts() throws Exception {
        // The pager moves to index 2 without animation, and idling lets that page be laid out
        // before the contacts grid is looked up.
        main.mainFragment.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View grid = main.findViewById(R.id.contacts_grid);
        // Pia comes only from PhoneBook, and the phone-contacts category heading must show in the
        // same grid.
        waitShown(grid, "Pia Phone 58");
        assertTrue(shows(grid, main.getString(R.string.outer_circle_category_phone_contacts)));
    }

    @Test
    public void theProtectedAndPolicyScreensShowTheStateTheyAreOpenedWith() throws Exception {
        // Each screen gets its state only from an extra, given as the state's name in text, and
        // its title must match the string for that state.
        ProtectedStateActivity state = open(ProtectedStateActivity.class,
                new Intent().putExtra("initializeProtectedState", "PROTECTED_ENABLED"));
        assertEquals(main.getString(R.string.protected_mode_enabled_title),
                ((TextView) state.findViewById(R.id.protected_title)).getText().toString());
        PolicyChangeActivity policy = open(PolicyChangeActivity.class,
                new Intent().putExtra("protected_state", "PROTECTED_PLUS_DISABLED"));
        assertEquals(main.getString(R.string.protected_preferred_mode_disabled_title),
                ((TextView) policy.findViewById(R.id.policy_title)).getText().toString());
    }

    @Test
    public void anAddedCategoryReachesTheCoreAndShowsUnderContacts() throws Exception {
        // Null arguments open the add-category dialog. It is found by its fragment tag only after
        // the looper has run the fragment transaction.
        CategoryDialogs.showAddCategoryDialog(main, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        InputDialog dialog = (InputDialog) main.getFragmentManager().findFragmentByTag("BBInfoDialog");
        dialog.input.setText("Work 5");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The core must hold the category before the contacts page is opened, and then the name
        // must show in its grid.
        waitHeld("category", "name", "Work 5", true);
        main.mainFragment.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        waitShown(main.findViewById(R.id.contacts_grid), "Work 5");
    }
}
