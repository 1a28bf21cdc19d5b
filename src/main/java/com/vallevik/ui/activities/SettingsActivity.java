/*
 * Runs the settings screen: it reads the app's default SharedPreferences and the core model, puts
 * most stored values into checkboxes, spinners and a switch, and gives each control a listener
 * object built with this activity. Those listeners call back through the static helpers near the
 * end of the class to write preference values, show or hide the sticky-notification warning,
 * enable or disable the notification controls and set the changed flags. The notification sound
 * list is built from the system notification tones, with a default entry first and a silent entry
 * last. Editing the BlackBerry ID goes through request codes 1 and 2 and can loop back on retry,
 * and code 3 opens the settings of a picked group. Two lifecycle listeners are active only between
 * onResume and onPause.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.PreferenceStore;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.BackupRequest;
import com.vallevik.model.BbmdsModel;
import com.vallevik.ui.ArrayAdapterSpinner;
import com.vallevik.ui.SpinnerSelectionListener;
import com.vallevik.ui.dialogs.InfoDialogFragment;
import com.vallevik.util.ActivityUtils;
import com.blackberry.ids.EditActivity;
import com.rim.bbm.BbmMediaCallService;
import com.rim.bbm.BbmPlatformService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/** Activity for user to change application settings. */
public class SettingsActivity extends BaliChildActivity {
    /**
     * Core model read when the instance is constructed, before onCreate, so Alaska must already
     * hold it. It answers hasDataBackup for the delete flow and receives backup requests.
     */
    final BbmdsModel coreService = Alaska.getBbmdsModel();
    final BbmMediaCallService mediaCallService = BbmMediaCallService.getInstance();

    private CheckBox vibrateCheckBox;
    TextView blackBerryIdLabel;
    private CheckBox geolocationCheckBox;
    private CheckBox pingVibrateCheckBox;
    private CheckBox avatarCheckBox;
    private CheckBox securityQuestionCheckBox;
    private CheckBox stickyNotificationCheckBox;
    CheckBox chatHistoryCheckBox;
    CheckBox hqPicturesCheckBox;
    CheckBox listeningCheckBox;
    Button clearChatHistoryButton;
    Button backupChatHistoryButton;
    private Button groupButton;
    private Button reportProblemButton;
    private CheckBox mobileCallsCheckBox;
    private CheckBox hideKeyboardCheckBox;
    private CheckBox timedMessageCheckBox;
    CheckBox showLocationCheckBox;
    CheckBox swiltCheckBox;
    private CheckBox enterNewLineCheckBox;
    private CheckBox contactUploadCheckBox;
    /**
     * Assigned in onCreate. The save*Preference helpers check it for null, so a call made before
     * onCreate writes nothing.
     */
    SharedPreferences preferences;
    private TextView stickyWarningLabel;
    /**
     * Each flag starts false and is only ever set to true, through its mark* helper or
     * onBackupNowClicked. Nothing in this class clears it again for the life of the activity.
     */
    boolean contactsLayoutChanged = false;
    boolean notificationSoundChanged = false;
    boolean ledColourChanged = false;
    boolean notificationsChanged = false;
    boolean backupRequested = false;
    boolean blackBerryIdEdited = false;
    ArrayAdapterSpinner notificationsAdapter;
    private ArrayAdapterSpinner contactsLayoutAdapter;
    private ArrayAdapterSpinner ledColoursAdapter;
    private Spinner contactsLayoutSpinner;
    private Spinner notificationsSpinner;
    private Spinner ledColoursSpinner;
    private SwitchCompat notificationsSwitch;
    private View securityQuestionView;
    private TextView securityQuestionLabel;
    private View geolocationView;
    private TextView geolocationLabel;
    private View vibrateView;
    private TextView vibrateLabel;
    private View pingVibrateView;
    private TextView pingVibrateLabel;
    private View avatarView;
    private TextView avatarLabel;
    private View stickyNotificationView;
    private TextView stickyNotificationLabel;
    private View chatHistoryView;
    private TextView chatHistoryLabel;
    private View hqPicturesView;
    private TextView hqPicturesLabel;
    private View listeningView;
    private TextView listeningLabel;
    private View contactUploadView;
    private TextView contactUploadLabel;
    private View mobileCallsView;
    private TextView mobileCallsLabel;
    private View hideKeyboardView;
    private TextView hideKeyboardLabel;
    private View timedMessageView;
    private TextView timedMessageLabel;
    private View showLocationView;
    private TextView showLocationLabel;
    private View swiltView;
    private TextView swiltLabel;
    private View enterNewLineView;
    private TextView enterNewLineLabel;

    /**
     * The order of steps matters. loadSoundOptions must fill soundOptions before the sound adapter
     * reads its keys, stickyWarningLabel must be found before updateStickyWarning runs, and all
     * five controls that setNotificationDependentsEnabled touches must be assigned before the
     * switch state is applied.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Context context = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        clearChatHistoryButton = (Button) findViewById(R.id.settings_clear_chat_history_button);
        backupChatHistoryButton = (Button) findViewById(R.id.settings_backup_chat_history_now_button);
        reportProblemButton = (Button) findViewById(R.id.settings_report_a_problem_button);
        reportProblemButton.setOnClickListener(new ReportProblemClickListener(this));

        contactsLayoutSpinner = (Spinner) findViewById(R.id.settings_contacts_layout_spinner);
        blackBerryIdLabel = (TextView) findViewById(R.id.edit_blackberry_id_user_id);

        String[] contactsLayoutOptions = getResources().getStringArray(R.array.settings_activity_contacts_layout_values);
        // The adapter gets its own ArrayList copy of the resource array, with the spinner label
        // shown as its title text.
        contactsLayoutAdapter = new ArrayAdapterSpinner(this, getString(R.string.settings_activity_contact_layout_spinner_label),
                new ArrayList<String>(Arrays.asList(contactsLayoutOptions)));
        contactsLayoutSpinner.setAdapter(contactsLayoutAdapter);
        SpinnerSelectionListener contactsLayoutListener = new SpinnerSelectionListener(contactsLayoutAdapter, new ContactsGridListener(this));
        contactsLayoutSpinner.setOnItemSelectedListener(contactsLayoutListener);
        // Maps the stored boolean to a row: true gives row 0 and false gives row 1. The default of
        // true means a user with no stored value sees row 0.
        contactsLayoutSpinner.setSelection(preferences.getBoolean("contacts_layout_grid", true) ? 0 : 1);

        // Returns the row of the sound now stored and leaves soundOptions filled. The next
        // statement builds the adapter rows from that map's keys, in insertion order.
        int notificationSpinnerIndex = loadSoundOptions();
        notificationsAdapter = new ArrayAdapterSpinner(this, getString(R.string.pref_sound_notifications),
                new ArrayList(soundOptions.keySet())
        );
        notificationsSpinner = (Spinner) findViewById(R.id.settings_basic_notifications_spinner);
        notificationsSpinner.setAdapter(notificationsAdapter);
        SpinnerSelectionListener notificationsListener = new SpinnerSelectionListener(notificationsAdapter, new NotificationSoundListener(this));
        notificationsSpinner.setOnItemSelectedListener(notificationsListener);
        notificationsSpinner.setSelection(notificationSpinnerIndex);

        String[] ledColourOptions = getResources().getStringArray(R.array.pref_led_notifications_colours);
	     ledColoursAdapter = new ArrayAdapterSpinner(this, getString(R.string.pref_led_notifications),
				new ArrayList(Arrays.asList(ledColourOptions))
		  );
        ledColoursSpinner = (Spinner) findViewById(R.id.settings_led_notifications_spinner);
        ledColoursSpinner.setAdapter(ledColoursAdapter);
        groupButton = (Button) findViewById(R.id.settings_group);
        groupButton.setOnClickListener(new GroupSettingsClickListener(this));

        SpinnerSelectionListener ledColourListener = new SpinnerSelectionListener(ledColoursAdapter, new NotificationLedListener(this));
        ledColoursSpinner.setOnItemSelectedListener(ledColourListener);
        // The stored int is used directly as the row index. The default of 0 selects the first
        // colour when nothing is stored.
        ledColoursSpinner.setSelection(preferences.getInt("notification_led_colour", 0));
        stickyWarningLabel = (TextView) findViewById(R.id.text_sticky_notification_warning);

        // Each checkbox row is an included layout that reuses the ids view_checkbox_text and
        // view_checkbox. The lookups are therefore scoped to the row view, because a lookup on the
        // activity would only find the first row.
        securityQuestionView = findViewById(R.id.view_security_question);
        securityQuestionLabel = (TextView) securityQuestionView.findViewById(R.id.view_checkbox_text);
        securityQuestionLabel.setText(getString(R.string.pref_security_question));
        securityQuestionCheckBox = (CheckBox) securityQuestionView.findViewById(R.id.view_checkbox);
        // The stored value is set before the listener is attached on the next line, so restoring
        // it does not fire the listener. The same order is kept for every checkbox that loads a
        // preference.
        securityQuestionCheckBox.setChecked(preferences.getBoolean("security_question_invite", false));
        securityQuestionCheckBox.setOnCheckedChangeListener(new SecurityQuestionCheckListener(this));

        vibrateView = findViewById(R.id.view_vibrate_notifications);
        vibrateLabel = (TextView) vibrateView.findViewById(R.id.view_checkbox_text);
        vibrateLabel.setText(getString(R.string.pref_vibrate_notifications));
        vibrateCheckBox = (CheckBox) vibrateView.findViewById(R.id.view_checkbox);
        vibrateCheckBox.setChecked(preferences.getBoolean("notification_vibrate_enabled", false));
        vibrateCheckBox.setOnCheckedChangeListener(new VibrateCheckListener(this));

        geolocationView = findViewById(R.id.view_allow_geolocation);
        geolocationLabel = (TextView) geolocationView.findViewById(R.id.view_checkbox_text);
        geolocationLabel.setText(getString(R.string.channel_geolocation_setting_switch));
        geolocationCheckBox = (CheckBox) geolocationView.findViewById(R.id.view_checkbox);
        geolocationCheckBox.setChecked(preferences.getBoolean("allow_geolocation_collect", false));
        geolocationCheckBox.setOnCheckedChangeListener(new GeolocationCheckListener(this));

        pingVibrateView = findViewById(R.id.view_ping_vibrate_notifications);
        pingVibrateLabel = (TextView) pingVibrateView.findViewById(R.id.view_checkbox_text);
        pingVibrateLabel.setText(getString(R.string.pref_ping_vibrate_notifications));
        pingVibrateCheckBox = (CheckBox) pingVibrateView.findViewById(R.id.view_checkbox);
        pingVibrateCheckBox.setChecked(preferences.getBoolean("notification_ping_vibrate_enabled", true));
        pingVibrateCheckBox.setOnCheckedChangeListener(new PingVibrateCheckListener(this));

        stickyNotificationView = findViewById(R.id.view_sticky_notification);
        stickyNotificationLabel = (TextView) stickyNotificationView.findViewById(R.id.view_checkbox_text);
        stickyNotificationLabel.setText(getString(R.string.pref_sticky_notification));
        stickyNotificationCheckBox = (CheckBox) stickyNotificationView.findViewById(R.id.view_checkbox);
        stickyNotificationCheckBox.setChecked(preferences.getBoolean("sticky_notification", true));
        // Run once here with the restored value, because the listener attached next only reacts to
        // later changes. The warning shows only while the box is unchecked.
        updateStickyWarning(stickyNotificationCheckBox.isChecked());
        stickyNotificationCheckBox.setOnCheckedChangeListener(new StickyNotificationCheckListener(this));

        notificationsSwitch = (SwitchCompat) findViewById(R.id.switch_notifications);
        notificationsSwitch.setChecked(preferences.getBoolean("notifications_enabled", true));
        // With notifications off, the sound spinner, the LED spinner, both of their adapters and
        // the vibrate box are disabled together from the start.
        setNotificationDependentsEnabled(notificationsSwitch.isChecked());
        notificationsSwitch.setOnCheckedChangeListener(new NotificationsSwitchListener(this));

        showLocationView = findViewById(R.id.view_show_location);
        showLocationLabel = (TextView) showLocationView.findViewById(R.id.view_checkbox_text);
        showLocationLabel.setText(getString(R.string.pref_show_location));
        showLocationCheckBox = (CheckBox) showLocationView.findViewById(R.id.view_checkbox);
        // No stored value is loaded for this box. The same holds for swilt, listening, chat
        // history and HQ pictures, so these start in their layout state unless something else sets
        // them.
        showLocationCheckBox.setOnCheckedChangeListener(new ShowLocationCheckListener(this));

        swiltView = findViewById(R.id.view_swilt);
        swiltLabel = (TextView) swiltView.findViewById(R.id.view_checkbox_text);
        swiltLabel.setText(getString(R.string.pref_swilt));
        swiltCheckBox = (CheckBox) swiltView.findViewById(R.id.view_checkbox);
        swiltCheckBox.setOnCheckedChangeListener(new SwiltCheckListener(this));

        listeningView = findViewById(R.id.view_show_what_others_are_listening_to);
        listeningLabel = (TextView) listeningView.findViewById(R.id.view_checkbox_text);
        listeningLabel.setText(getString(R.string.pref_show_what_others_are_listening_to));
        listeningCheckBox = (CheckBox) listeningView.findViewById(R.id.view_checkbox);
        listeningCheckBox.setOnCheckedChangeListener(new ListeningCheckListener(this));

        contactUploadView = findViewById(R.id.view_allow_contact_upload);
        contactUploadLabel = (TextView) contactUploadView.findViewById(R.id.view_checkbox_text);
        contactUploadLabel.setText(getString(R.string.pref_allow_contact_upload));
        contactUploadCheckBox = (CheckBox) contactUploadView.findViewById(R.id.view_checkbox);
        contactUploadCheckBox.setChecked(preferences.getBoolean("icerberg_upload_allowed", false));
        contactUploadCheckBox.setOnCheckedChangeListener(new ContactUploadCheckListener(this));

        avatarView = findViewById(R.id.view_show_avatar);
        avatarLabel = (TextView) avatarView.findViewById(R.id.view_checkbox_text);
        avatarLabel.setText(getString(R.string.settings_activity_show_avatars));
        avatarCheckBox = (CheckBox) avatarView.findViewById(R.id.view_checkbox);
        avatarCheckBox.setChecked(preferences.getBoolean("ShowAvatatars", true));
        avatarCheckBox.setOnCheckedChangeListener(new AvatarCheckListener(this));

        chatHistoryView = findViewById(R.id.view_chat_history);
        chatHistoryLabel = (TextView) chatHistoryView.findViewById(R.id.view_checkbox_text);
        chatHistoryLabel.setText(getString(R.string.settings_activity_save_chat_history));
        chatHistoryCheckBox = (CheckBox) chatHistoryView.findViewById(R.id.view_checkbox);
        // A click listener is used here instead of a checked-change listener, so only a user tap
        // reaches ChatHistoryClickListener and a programmatic setChecked does not.
        chatHistoryCheckBox.setOnClickListener(new ChatHistoryClickListener(this));

        mobileCallsView = findViewById(R.id.view_allow_mobile_calls);
        mobileCallsLabel = (TextView) mobileCallsView.findViewById(R.id.view_checkbox_text);
        mobileCallsLabel.setText(getString(R.string.pref_allow_mobile_calls));
        mobileCallsCheckBox = (CheckBox) mobileCallsView.findViewById(R.id.view_checkbox);
        mobileCallsCheckBox.setChecked(preferences.getBoolean("allow_mobile_calls", true));
        mobileCallsCheckBox.setOnCheckedChangeListener(new MobileCallsCheckListener(this));

        hideKeyboardView = findViewById(R.id.view_hide_keyboard_on_enter_converstation);
        hideKeyboardLabel = (TextView) hideKeyboardView.findViewById(R.id.view_checkbox_text);
        hideKeyboardLabel.setText(getString(R.string.settings_activity_hide_keyboard_on_enter_conversation));
        hideKeyboardCheckBox = (CheckBox) hideKeyboardView.findViewById(R.id.view_checkbox);
        hideKeyboardCheckBox.setChecked(preferences.getBoolean("keyboard_always_show_on_enter_conversation", false));
        hideKeyboardCheckBox.setOnCheckedChangeListener(new KeyboardShowCheckListener(this));

        hqPicturesView = findViewById(R.id.view_allow_hq_pictures);
        hqPicturesLabel = (TextView) hqPicturesView.findViewById(R.id.view_checkbox_text);
        hqPicturesLabel.setText(getString(R.string.settings_activity_allow_hq_pictures));
        hqPicturesCheckBox = (CheckBox) hqPicturesView.findViewById(R.id.view_checkbox);
        hqPicturesCheckBox.setOnCheckedChangeListener(new HqPicturesCheckListener(this));

        timedMessageView = findViewById(R.id.view_timed_message);
        timedMessageLabel = (TextView) timedMessageView.findViewById(R.id.view_checkbox_text);
        timedMessageLabel.setText(getString(R.string.ephemeral_setting));
        timedMessageCheckBox = (CheckBox) timedMessageView.findViewById(R.id.view_checkbox);
        timedMessageCheckBox.setChecked(preferences.getBoolean("allow_timed_message", true));
        timedMessageCheckBox.setOnCheckedChangeListener(new TimedMessageCheckListener(this));

        enterNewLineView = findViewById(R.id.view_enter_button_as_new_line);
        enterNewLineLabel = (TextView) enterNewLineView.findViewById(R.id.view_checkbox_text);
        enterNewLineLabel.setText(getString(R.string.settings_activity_keyboard_enter_as_new_line));
        enterNewLineCheckBox = (CheckBox) enterNewLineView.findViewById(R.id.view_checkbox);
        enterNewLineCheckBox.setChecked(preferences.getBoolean("keyboard_enter_as_new_line", false));
        enterNewLineCheckBox.setOnCheckedChangeListener(new EnterNewLineCheckListener(this));

        setupToolbar((Toolbar) findViewById(R.id.main_toolbar), getResources().getString(R.string.settings));

        final String appBuildVersion = Alaska.getInstance().getVersionName();
        // The version text is set only when a version name exists. Otherwise the layout's own text
        // stays.
        if (appBuildVersion != null) {
            TextView version = (TextView) findViewById(R.id.version);
            version.setText(appBuildVersion);
        }

        Intent intent = getIntent();
        // Handles an ID result handed to this activity in its start intent. A result of 0 shows no
        // toast, while any other value, including the 49999 fallback, shows the generic error.
        // Platform properties are refreshed in both cases.
        if (intent != null && intent.hasExtra("IDS_ACTIVTY_RESULT")) {
            int result = intent.getIntExtra("IDS_ACTIVTY_RESULT", 49999);
            String info = intent.getStringExtra("IDS_ACTIVTY_INFO");

            if (result != 0) {
                ActivityUtils.showToast((Context) this, getString(R.string.settings_activity_blackberry_id_generic_error));
            }
            BbmPlatformService.refreshProperties();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both listeners are created once per activity instance and are switched on here each time
        // the screen resumes.
        contactListener.activate();
        connectionListener.activate();
    }

    @Override
    protected void onPause() {
        // Disposed before super.onPause, in the reverse order from onResume, so neither listener
        // is active while the screen is paused.
        contactListener.dispose();
        connectionListener.dispose();
        super.onPause();
    }

    /**
     * Receives the clicked View, matching the signature of a layout onClick handler, and does not
     * use it.
     */
    public void onDeleteChatHistoryClicked(View view) {
        // The confirmation dialog appears only when the model reports a data backup. Otherwise the
        // tap does nothing. The positive button hands off to DeleteHistoryConfirmListener.
        if (coreService.hasDataBackup()) {
            InfoDialogFragment dialog = InfoDialogFragment.newInstance(this, true);
            dialog.setTitleRes(R.string.settings_activity_deleting_chat_history_title)
                    .setFirstLineRes(R.string.settings_activity_deleting_chat_history_info)
                    .setNegativeButtonRes(R.string.cancel_narrowbutton)
                    .setPositiveButtonRes(R.string.delete).positiveListener = new DeleteHistoryConfirmListener(this);
            dialog.showWithTransaction();
        }
    }

    public void onBackupNowClicked(View view) {
        // A new BackupRequest is sent on every tap, with no check for one already in flight. The
        // flag only records that at least one was sent.
        coreService.send(
                new BackupRequest());
        backupRequested = true;
    }

    public void onEditBlackberryIDClicked(View view) {
        startEditBlackBerryId();
    }

    /**
     * Starts the ID editor with request code 1, whose result comes back to case 1 below. The
     * extras pass a drawable resource id, a resolved colour int and a caller tag.
     */
    private void startEditBlackBerryId() {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("IDS_ACTIVITY_BBM_IMG", R.drawable.bbm_logo_splash);
        intent.putExtra("IDS_ACTIVITY_BBM_BG", getResources().getColor(R.color.setup2_background));
        intent.putExtra("IDS_ACTIVITY_INTENT_CALLER", "IDS_ACTIVITY_CALLER_BBM_UI");
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 1 is the ID editor, 2 is the error screen started from case 1, and 3
        // carries a group selection. Any other code is ignored.
        switch (requestCode) {
            case 1:
                int result;
                // Called before the result code is checked, so it runs for success, failure and
                // every other code alike.
                Alaska.getInstance().onBlackBerryIdEditFinished();
                // As the log lines state, 0 is treated as success and -1 as failure. Any other
                // code only triggers onBlackBerryIdEditFinished and leaves the screen open.
                if (resultCode == 0) {
                    Logger.info("SettingsActivity: EditActivity closed with result IdsResult.IDS_SUCCESS");
                    // Close this activity on BlackBerry ID edit success
                    finish();
                } else if (resultCode == -1) {
                    // Retrieve the error result & info from the intent
                    Logger.info("SettingsActivity: EditActivity closed with result IdsResult.IDS_FAILURE");
                    // Forwards the editor's result code and info unchanged to the error screen
                    // under request code 2. If that screen returns RETRY_REQUEST, case 2 restarts
                    // the editor, so the 1 → 2 → 1 cycle repeats until success or a non-retry
                    // return.
                    Intent bbidErrorIntent = new Intent(this, BbidErrorActivity.class);
                    result = data.getIntExtra("IDS_ACTIVTY_RESULT", 49999);
                    String info = data.getStringExtra("IDS_ACTIVTY_INFO");
                    bbidErrorIntent.putExtra("IDS_ACTIVTY_RESULT", result);
                    bbidErrorIntent.putExtra("IDS_ACTIVTY_INFO", info);
                    startActivityForResult(bbidErrorIntent, 2);
                }
                break;
            case 2:
                Logger.info("SettingsActivity: BbidErrorActivity returned. resultCode = " + resultCode);
                // returned from BbidErrorActivity
                if (resultCode == BbidErrorActivity.RETRY_REQUEST) {
                    Logger.info("SettingsActivity: BbidErrorActivity returned with BbidErrorActivity.RESULT_RETRY");
                    startEditBlackBerryId();
                }
                break;
            case 3:
                Logger.info("SettingsActivity: group selected. resultCode = " + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first URI in the returned list is used. It opens
                    // GroupSettingsActivity under the extra "groupUri", and an empty list opens
                    // nothing.
                    List<String> selectedGroup = data.getStringArrayListExtra("com.vallevik.selectedgroupuri");
                    if(!selectedGroup.isEmpty()) {
                        String groupUri = selectedGroup.get(0);
                        Intent intent = new Intent(this, GroupSettingsActivity.class);
                        intent.putExtra("groupUri", groupUri);
                        startActivity(intent);
                    }
                }
        }
    }

    public void onEditBlockedContactsClicked(View view) {
        startActivity(new Intent(this, BlockedContactsActivity.class));
    }

    public void onLegalClicked(View view) {
        startActivity(new Intent(this, LegalActivity.class));
    }

    /**
     * Toggles only the notification sound and LED controls (spinners and adapters) and the vibrate
     * box. Ping vibrate and sticky notification stay enabled whatever the switch state.
     */
    private void setNotificationDependentsEnabled(boolean enabled) {
        notificationsSpinner.setEnabled(enabled);
        notificationsAdapter.setEnabled(enabled);
	     ledColoursAdapter.setEnabled(enabled);
        ledColoursSpinner.setEnabled(enabled);
        vibrateCheckBox.setEnabled(enabled);
    }

    /**
     * Maps display title to sound URI. LinkedHashMap keeps insertion order, so the key positions
     * match the spinner rows and the index returned by loadSoundOptions.
     */
    LinkedHashMap<String, String> soundOptions;

    /**
     * Builds the rows as the default sound at index 0, then each system notification tone, then
     * silent with an empty URI last. It returns the row to select: 0 if nothing matches, the
     * matching tone's index, or the silent index when the stored URI is empty.
     */
    private int loadSoundOptions() {
        int selectionIndex = 0;

        soundOptions = new LinkedHashMap<String, String>();
        String currentRingtone = Alaska.getPreferences().getNotificationSoundUri();

        soundOptions.put(getResources().getString(R.string.pref_sound_notification_bbm), PreferenceStore.defaultRingtoneUri);

        RingtoneManager ringtoneManager = new RingtoneManager(this);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = ringtoneManager.getCursor();

        if (cursor != null && !cursor.isClosed()) {
            while (cursor.moveToNext()) {
                String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                // Builds each tone's URI from the cursor's base URI column plus '/' plus its id,
                // so it can be compared as a string with the stored sound URI.
                String uri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + '/' + cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
                while (soundOptions.containsKey(title)) {
                    title = title + " ";
                }
                if (currentRingtone.equals(uri)) {
                    // size() read before put is the index the next entry will get. For example,
                    // with the BBM default at 0 and two tones already added, a match on the third
                    // tone gives index 3. A title already in the map is padded with trailing
                    // spaces so it still adds its own row.
                    selectionIndex = soundOptions.size();
                }
                soundOptions.put(title, uri);
            }
        }
        // An empty stored URI means silent. size() is read before the silent entry is added, so it
        // equals that entry's row. For example, with the default and three tones in the map,
        // size() is 4 and silent is put at row 4.
        if (currentRingtone.equals("")) {
            selectionIndex = soundOptions.size();
        }
        soundOptions.put(getResources().getString(R.string.pref_sound_notification_silent), "");

        return selectionIndex;
    }

    /**
     * The warning is visible only while the sticky notification is off.
     */
    private void updateStickyWarning(boolean isNotificationSticky) {
        if (isNotificationSticky) {
            stickyWarningLabel.setVisibility(View.GONE);
        } else {
            stickyWarningLabel.setVisibility(View.VISIBLE);
        }
    }

    // Helpers used by the settings listeners.

    static void scheduleDialogTask(SettingsActivity activity, Dialog dialog) {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread. DeleteHistoryDoneRunnable then runs there after
        // 3000 ms with the activity and dialog it was given.
        new Handler().postDelayed(new DeleteHistoryDoneRunnable(activity, dialog), 3000L);
    }

    static void saveIntPreference(SettingsActivity activity, String key, int value) {
        // Skips the write when preferences are not yet loaded or the key is null or empty. apply()
        // updates the in-memory values at once and writes them to disk in the background.
        if (activity.preferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    static void saveStringPreference(SettingsActivity activity, String key, String value) {
        // Same guard as the int helper. With SharedPreferences, a null value passed to putString
        // acts as removing the key.
        if (activity.preferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    static void saveBoolPreference(SettingsActivity activity, String key, boolean value) {
        // Same guard and apply() behaviour as the other two save helpers, for boolean keys such as
        // the checkbox settings.
        if (activity.preferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    static void applyStickyWarning(SettingsActivity activity, boolean isNotificationSticky) {
        // Static entry point to the private updateStickyWarning, so code outside the class can
        // pass the new checked state and update the label.
        activity.updateStickyWarning(isNotificationSticky);
    }

    static void applyNotificationsEnabled(SettingsActivity activity, boolean enabled) {
        // Static entry point to the private setNotificationDependentsEnabled, so the switch state
        // can enable or disable the dependent controls from outside the class.
        activity.setNotificationDependentsEnabled(enabled);
    }

    static boolean markContactsLayoutChanged(SettingsActivity activity) {
        // Always returns true. The return value carries nothing beyond confirming that the flag
        // was set; the other mark* helpers behave the same way.
        activity.contactsLayoutChanged = true;
        return true;
    }

    static boolean markNotificationSoundChanged(SettingsActivity activity) {
        activity.notificationSoundChanged = true;
        return true;
    }

    static boolean markLedColourChanged(SettingsActivity activity) {
        activity.ledColourChanged = true;
        return true;
    }

    static boolean markNotificationsChanged(SettingsActivity activity) {
        activity.notificationsChanged = true;
        return true;
    }

    static boolean markBlackBerryIdEdited(SettingsActivity activity) {
        activity.blackBerryIdEdited = true;
        return true;
    }

    /** Kills the app process. */
    public void gotoReload(View view) {
        // Takes the clicked View, matching the layout onClick signature, and ignores it. Once the
        // process is killed, no further code in this class runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Both listeners are built when the instance is constructed and are reused across every
     * resume/pause cycle through activate and dispose.
     */
    private final LifecycleListener connectionListener = new ConnectionStateListener(this);
    private final LifecycleListener contactListener = new SettingsStateUpdater(this);
}
