/*
 * Drives the profile, settings, legal, report, account-error, upgrade and custom PIN screens under
 * Robolectric after signing in as alice. Most tests then call Cores.waitFor until the messaging
 * core's elements show the change. The helper held scans the core's elements of a type, me reads
 * the local user's uri from the localUri global, and waitOwnUser combines them to check a field of
 * that user. The helper open builds each screen from an intent aimed at it from main. The person
 * field is set only by tests that connect a second user to the core, and the @After method closes
 * it.
 */
package com.vallevik.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blackberry.ids.EditActivity;
import com.vallevik.Alaska;
import com.vallevik.Cores;
import com.vallevik.R;
import com.vallevik.Start;
import com.vallevik.model.BbmdsModel;
import com.vallevik.stubs.core.Person;
import com.vallevik.ui.dialogs.ProfileNameDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The profile and settings jobs, each from a fresh sign-in against the messaging core:
 * what the local user changes on the profile or in settings reaches the core's user and globals.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private Cores cores;
    /**
     * Stays null in tests that need no second connection, which is why close checks it before
     * closing.
     */
    private Person person;
    private MainActivity main;

    /**
     * Runs before every test, so each test starts from its own sign-in and main screen rather than
     * sharing one.
     */
    @Before
    public void signIn() throws Exception {
        cores = Cores.get();
        main = Start.signInAndOpenMain("alice");
    }

    @After
    public void close() throws Exception {
        if (person != null) {
            person.close();
        }
    }

    /** The element of the type that the core holds with the field's value, or null. */
    private JSONObject held(String type, String field, String value) {
        // Linear scan that returns the first matching element in the core's order; value must be
        // non-null because equals is called on it, and a missing field reads as an empty string
        // through optString.
        for (JSONObject element : cores.messaging.elements(type)) {
            if (value.equals(element.optString(field))) {
                return element;
            }
        }
        return null;
    }

    private String me() {
        // Assumes the core already holds a global named localUri, since optString is called
        // directly on what held returns.
        return held("global", "name", "localUri").optString("value");
    }

    /** Waits until the core's own user holds the value in the field. */
    private void waitOwnUser(final String field, final String value) throws Exception {
        // The condition is rebuilt from the core's current elements on every evaluation, so it
        // sees updates that arrive after the call starts.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(held("user", "uri", me()).optString(field));
            }
        });
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass points the intent at the requested screen even when it came from
        // getNextStartedActivity or is a bare new Intent, and setup().visible() takes the activity
        // through create, start and resume with its views attached.
        T activity = Robolectric.buildActivity(type, intent.setClass(main, type)).setup().visible().get();
        // Runs the tasks the screen posted to the main looper while starting, so views filled in
        // by posted callbacks are ready before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ViewProfileActivity openOwnProfile() throws Exception {
        final ViewProfileActivity profile = open(ViewProfileActivity.class, new Intent());
        // The screen loads the name after it opens, so the test waits for profileNameLoaded before
        // it reads displayNameView or clicks its controls.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return profile.profileNameLoaded;
            }
        });
        return profile;
    }

    @Test
    public void theOwnProfileShowsTheUserAndSavesAPersonalMessage() throws Exception {
        ViewProfileActivity profile = openOwnProfile();
        // The shown display name must match what the core holds for the local user, not a fixed
        // string.
        assertEquals(held("user", "uri", me()).getString("displayName"), profile.displayNameView.getText().toString());
        EditText input = profile.statusBar.getMessageInput();
        input.setText("Busy 60");
        // The personal message is submitted through the IME done action on the input rather than a
        // button.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitOwnUser("personalMessage", "Busy 60");
    }

    @Test
    public void anEditedDisplayNameReachesTheCore() throws Exception {
        ViewProfileActivity profile = openOwnProfile();
        profile.displayNameEditButton.performClick();
        // getNextStartedActivity takes the intent that the edit button started, and open then
        // builds the name editor from it.
        Intent next = shadowOf(profile).getNextStartedActivity();
        EditProfileNameActivity edit = open(EditProfileNameActivity.class, next);
        edit.displayNameEdit.setText("Alice 61");
        edit.findViewById(R.id.button_toolbar_positive).performClick();
        waitOwnUser("displayName", "Alice 61");
        // Saving also closes the editor, which the test checks only after the core has the new
        // name.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void removingTheAvatarReachesTheCore() throws Exception {
        // A second connection to the messaging core's port, identified as another user, can change
        // the local user's own element.
        person = new Person(cores.messaging.getPort(), "bbmpim://user/Kim62");
        // A listChange for the user type that carries the local uri and avatarHash a62 gives the
        // local user an avatar, so there is something to remove.
        person.send("listChange", new JSONObject().put("type", "user").put("elements", new JSONArray().put(
                new JSONObject().put("uri", me()).put("avatarHash", "a62"))));
        waitOwnUser("avatarHash", "a62");
        ViewProfileActivity profile = openOwnProfile();
        profile.avatarView.performClick();
        AvatarViewerActivity viewer = open(AvatarViewerActivity.class, shadowOf(profile).getNextStartedActivity());
        shadowOf(viewer).clickMenuItem(R.id.avatar_remove);
        // Removing the avatar shows up in the core as an empty avatarHash rather than as a missing
        // field.
        waitOwnUser("avatarHash", "");
    }

    @Test
    public void aSampleAvatarBecomesTheUsersAvatar() throws Exception {
        ViewProfileActivity profile = openOwnProfile();
        profile.avatarView.performClick();
        AvatarViewerActivity viewer = open(AvatarViewerActivity.class, shadowOf(profile).getNextStartedActivity());
        shadowOf(viewer).clickMenuItem(R.id.avatar_replace);
        ProfileIconSourceActivity source = open(ProfileIconSourceActivity.class, shadowOf(viewer).getNextStartedActivity());
        ListView sources = (ListView) source.findViewById(R.id.source_list);
        // Picks the row at position 1, the second row of the source list, which the next step
        // expects to start ProfileDefaultIconActivity.
        sources.performItemClick(sources.getChildAt(1), 1, 1);
        Intent pick = shadowOf(source).getNextStartedActivity();
        ProfileDefaultIconActivity samples = open(ProfileDefaultIconActivity.class, pick);
        GridView grid = (GridView) samples.findViewById(R.id.profile_icons_grid);
        assertTrue(grid.getCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The sample screen answers with the chosen image's path in the file extra, and the file
        // must be non-empty.
        String path = shadowOf(samples).getResultIntent().getStringExtra("file");
        assertTrue(new File(path).length() > 0);
        // Hands the sample screen's result code and intent back to the source screen as the answer
        // to the pick request, as the framework would do when the picker finishes.
        shadowOf(source).receiveResult(pick, shadowOf(samples).getResultCode(), shadowOf(samples).getResultIntent());
        // The expected hash is Integer.toHexString of the path string's hashCode, so it depends on
        // the path text and not on the file's bytes.
        waitOwnUser("avatarHash", Integer.toHexString(path.hashCode()));
    }

    @Test
    public void theNameDialogStoresTheOrganisationName() throws Exception {
        ViewProfileActivity profile = openOwnProfile();
        profile.showOptionsDialog();
        ProfileNameDialog dialog = (ProfileNameDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.first_name)).setText(" Ann ");
        ((EditText) dialog.findViewById(R.id.last_name)).setText("Lee 63");
        dialog.findViewById(R.id.button_next).performClick();
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The names are stored in a nested profileJson object on the local user; until it
                // appears, the wait keeps failing rather than throwing.
                JSONObject org = held("user", "uri", me()).optJSONObject("profileJson");
                return org != null && "Ann".equals(org.optString("firstName")) && "Lee 63".equals(org.optString("lastName"));
            }
        });
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSettingsCheckBoxTogglesTheCoreSetting() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        // Reads the checkbox state before the click, so the test holds whichever way the core's
        // setting started.
        final boolean was = settings.listeningCheckBox.isChecked();
        settings.listeningCheckBox.performClick();
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONObject global = held("global", "name", "receiveMusicUpdates");
                // The default of was makes a missing value count as unchanged, so only a real flip
                // of receiveMusicUpdates ends the wait.
                return global != null && global.optBoolean("value", was) != was;
            }
        });
        assertEquals(!was, settings.listeningCheckBox.isChecked());
    }

    @Test
    public void backupNowAndTheConfirmedHistoryClearReachTheCore() throws Exception {
        person = new Person(cores.messaging.getPort(), "bbmpim://user/Bo64");
        // A message from another user into conv-64 gives the history something to back up and
        // later clear.
        person.send("textMessage", new JSONObject().put("content", "Keep 64").put("to", new JSONArray().put("conv-64")));
        final SettingsActivity settings = open(SettingsActivity.class, new Intent());
        // Turning on the chat history option raises a confirmation dialog; idling the main looper
        // lets it show, and its positive button confirms it.
        settings.chatHistoryCheckBox.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions must hold: the backup button is enabled only after the option
                // takes effect, and the message must already be in the core before a backup can
                // contain it.
                return settings.backupChatHistoryButton.isEnabled() && held("message", "conv", "conv-64") != null;
            }
        });
        final File backup = new File(BbmdsModel.getBackupFilePath());
        // Deleting any earlier backup means that exists() below can only be true for a file
        // written by this click.
        backup.delete();
        settings.findViewById(R.id.settings_backup_chat_history_now_button).performClick();
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Reads the backup as UTF-8 and looks for the message text, so a backup that does
                // not include the message keeps the wait going.
                return backup.exists() && new String(Files.readAllBytes(backup.toPath()), "UTF-8").contains("Keep 64");
            }
        });
        // Clearing also needs the confirmation dialog's positive button, and the wait ends once
        // the core no longer holds any message in conv-64.
        settings.findViewById(R.id.settings_clear_chat_history_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return held("message", "conv", "conv-64") == null;
            }
        });
    }

    @Test
    public void settingsOpensTheBlockedListTheLegalScreenAndTheAccountAndStaysOpenWhenItIsBackedOut() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        settings.findViewById(R.id.settings_blocked_contacts_button).performClick();
        assertEquals(BlockedContactsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.settings_legal_button).performClick();
        assertEquals(LegalActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The account entry starts EditActivity, and pressing back there returns its result to
        // settings through receiveResult.
        settings.findViewById(R.id.edit_blackberry_id_user_id).performClick();
        Intent account = shadowOf(settings).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), account.getComponent().getClassName());
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, account).setup().get();
        edit.onBackPressed();
        shadowOf(settings).receiveResult(account, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // After the backed-out result, settings must neither finish nor start another screen.
        assertFalse(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void theLegalLinkButtonsOpenTheirAddresses() throws Exception {
        LegalActivity legal = open(LegalActivity.class, new Intent());
        LinearLayout container = (LinearLayout) legal.findViewById(R.id.legal_container);
        String[] urls = legal.getResources().getStringArray(R.array.legal_option_list_url);
        // The container holds one child per url in legal_option_list_url, so child 1 pairs with
        // urls[1].
        assertEquals(urls.length, container.getChildCount());
        container.getChildAt(1).findViewById(R.id.setting_button).performClick();
        Intent link = shadowOf(legal).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse(urls[1]), link.getData());
    }

    @Test
    public void theEmailReportStartsTheChooserWithTheLogAttached() throws Exception {
        final ReportProblemActivity report = open(ReportProblemActivity.class, new Intent());
        report.findViewById(R.id.email_button).performClick();
        // The chooser is started only after some work that follows the click, so the check polls
        // for it, and the one-element array lets the anonymous Callable hand the intent out.
        final Intent[] chooser = {null};
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                chooser[0] = shadowOf(report).getNextStartedActivity();
                return chooser[0] != null;
            }
        });
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; the first attached stream must be the
        // report.log file.
        Intent mail = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(attached.get(0).toString().endsWith("report.log"));
    }

    @Test
    public void theAccountErrorShowsTheTextForItsCodeAndRetries() throws Exception {
        // The error code comes in the IDS_ACTIVTY_RESULT extra, and for 50004 the test expects the
        // setup-failed title with the not-responding description.
        BbidErrorActivity error = open(BbidErrorActivity.class, new Intent().putExtra("IDS_ACTIVTY_RESULT", 50004));
        assertEquals(main.getString(R.string.unable_to_complete_setup),
                ((TextView) error.findViewById(R.id.error)).getText().toString());
        assertEquals(main.getString(R.string.blackberry_id_is_not_responding),
                ((TextView) error.findViewById(R.id.errorDescription)).getText().toString());
        error.findViewById(R.id.button_retry).performClick();
        assertTrue(error.isFinishing());
        // Retry finishes the screen with RETRY_REQUEST as its result code.
        assertEquals(BbidErrorActivity.RETRY_REQUEST, shadowOf(error).getResultCode());
    }

    /** The core's setup state, as another connection sets it, once the app's model holds it. */
    private void setupState(final String state) throws Exception {
        // Must be called after person is set, since the change is sent on that connection as a
        // listChange of a global named setupState.
        person.send("listChange", new JSONObject().put("type", "global").put("elements", new JSONArray().put(
                new JSONObject().put("name", "setupState").put("value", new JSONObject().put("state", state)))));
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits on the app's own model rather than the core, so the screens that read the
                // model see the state once this returns.
                return state.equals(Alaska.getBbmdsModel().getGlobal("setupState").getValueJson().optString("state"));
            }
        });
    }

    @Test
    public void anUpgradeStateOpensTheUpgradePromptWhichOpensTheStorePage() throws Exception {
        person = new Person(cores.messaging.getPort(), "bbmpim://user/Uma68");
        Intent prompt;
        // The upgrade state is set before StartupActivity is built, so startup sees it as it
        // starts.
        setupState("UpgradeRequired");
        try {
            prompt = Cores.nextStarted(Robolectric.buildActivity(StartupActivity.class).setup().get());
        } finally {
            // Resets the state even if nextStarted throws, so a later sign-in in the same process
            // is not sent to the upgrade prompt.
            setupState("");
        }
        assertEquals(InAppUpgradeActivity.class.getName(), prompt.getComponent().getClassName());
        InAppUpgradeActivity upgrade = open(InAppUpgradeActivity.class, prompt);
        // The prompt shows an alert dialog as it opens, and its positive button must start a view
        // of the market details page for this app's package.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), store.getData());
    }

    @Test
    public void aCustomPinCannotBeSubmittedWithoutTheEntitlement() throws Exception {
        CustomPinSubscriptionActivity subscription = open(CustomPinSubscriptionActivity.class, new Intent());
        subscription.pinEditText.setText("C0FFEE69");
        shadowOf(Looper.getMainLooper()).idle();
        // With no entitlement, a typed PIN still leaves the positive toolbar button disabled.
        assertFalse(((Button) subscription.findViewById(R.id.button_toolbar_positive)).isEnabled());
    }
}
