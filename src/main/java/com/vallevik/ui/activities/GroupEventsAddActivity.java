/*
 * Builds the form for creating a group calendar event and sends it to the groups service;
 * GroupEventDetailsActivity extends it to edit existing events. onCreate inflates the layout,
 * fetches the service, caps the text lengths and fills the pickers with a default one-hour slot.
 * It calls setupToolbar last, which subclasses override. saveEvent validates the fields, sends one
 * appointment as a ChatListMessage and then finishes. Back presses call confirmDiscard, which
 * compares the form with the defaults and either asks before discarding or finishes at once. The
 * protected fields are shared with the subclass and with the listener classes that are given the
 * activity.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.groups.AppData;
import com.vallevik.groups.ChatListMessage;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.ui.ActivityPlugin;
import com.vallevik.ui.DateRangeListener;
import com.vallevik.ui.DateTimePickerView;
import com.vallevik.ui.EditTextLimiter;
import com.vallevik.ui.dialogs.InfoDialogFragment;
import com.vallevik.util.ActivityUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupEventsAddActivity extends GroupActivity {

    protected int pendingCount;

    /**
     * Groups model from Alaska, assigned in onCreate; it is null until then and is cast to
     * ChatRequestSender whenever a request is sent.
     */
    protected AppData service;

    protected LinearLayout rootLayout;

    /**
     * EditTexts (fields) for user input
     */
    protected EditText subjectEdit;

    protected EditText locationEdit;

    protected EditText notesEdit;

    protected DateTimePickerView startPicker;

    protected DateTimePickerView finishPicker;

    protected SwitchCompat allDaySwitch;

    /**
     * Day of month used when an all-day start is set through setTimeOfDay;
     * GroupEventDetailsActivity.loadEvent sets it to the start's day of month for all-day events.
     */
    protected int allDayOffset;

    /**
     * Set to true by GroupEventDetailsActivity.loadEvent when it places an all-day start.
     */
    protected boolean startDateAdjusted;

    /**
     * Listener for changes of the start time picker
     */
    private final DateRangeListener pickerChangeListener = new EventDateChangeListener(this);

    static void saveEvent(GroupEventsAddActivity activity) {
        JSONObject object = new JSONObject();
        List<JSONObject> list = new LinkedList<>();
        Date start = activity.startPicker.getDate();
        Date end = activity.finishPicker.getDate();
        // An empty subject is checked first, then an end strictly before the start; equal times
        // pass, and either error keeps the form open.
        if (ActivityUtils.isEmpty(activity.subjectEdit)) {
            activity.showErrorDialog(R.string.group_event_no_subject_error_title, R.string.group_event_no_subject_error_info);
        } else if (end.before(start)) {
            activity.showErrorDialog(R.string.group_events_invalid_time, R.string.group_events_time_notice);
        } else {
            try {
                // All-day events are sent with their end moved one day later
                Date sentEnd = activity.allDaySwitch.isChecked() ? new Date(end.getTime() + 86400000L) : end;
                // Each value is chained into one JSONObject; text is trimmed, and times go out as
                // Unix seconds, e.g. a start of 1700000000500 ms is sent as 1700000000.
                list.add(object.put("allDayEvent", activity.allDaySwitch.isChecked())
                        .put("subject", activity.subjectEdit.getText().toString().trim())
                        .put("location", activity.locationEdit.getText().toString().trim())
                        .put("notes", activity.notesEdit.getText().toString().trim()).put("startTime", start.getTime() / 1000L)
                        .put("endTime", sentEnd.getTime() / 1000L));
            } catch (JSONException e) {
                Logger.warn(e);
            }
            ((ChatRequestSender) activity.service)
                    .send(new ChatListMessage(list, "groupCalendarAppointment").withGroupUri(activity.groupUri));
            // Finishing happens only after sending, so a validation error leaves the form open.
            activity.finish();
        }
    }

    public GroupEventsAddActivity() {
        // The plugin is added in the constructor, before any lifecycle method runs.
        addPlugin(new ActivityPlugin());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_events_add);

        // service is fetched before the views are bound, so it is already set when super.onCreate
        // returns to a subclass.
        service = Alaska.getGroupsModel();

        rootLayout = (LinearLayout) findViewById(R.id.viewRoot);

        subjectEdit = (EditText) findViewById(R.id.subjectField);
        // Subject and location are capped at 1024 characters and notes at 8500.
        EditTextLimiter.setMaxLength(subjectEdit, 1024);
        subjectEdit.requestFocus();
        locationEdit = (EditText) findViewById(R.id.locationField);
        EditTextLimiter.setMaxLength(locationEdit, 1024);
        notesEdit = (EditText) findViewById(R.id.notesField);
        EditTextLimiter.setMaxLength(notesEdit, 8500);
        allDaySwitch = (SwitchCompat) findViewById(R.id.allday_switch);
        startPicker = (DateTimePickerView) findViewById(R.id.startTime);
        finishPicker = (DateTimePickerView) findViewById(R.id.finishTime);

        startPicker.setOnDateTimePickerViewChangeListener(pickerChangeListener);

        // The end is derived from the computed start, so the default slot is always one hour long.
        Date start = defaultStartTime();
        Date end = defaultEndTime(start);
        startPicker.setDate(start);
        finishPicker.setDate(end);

        rootLayout.setOnClickListener(new EventsAddLayoutClickListener(this));

        allDaySwitch.setOnCheckedChangeListener(new AllDayCheckedChangeListener(this));

        // Called last so that an override, as in GroupEventDetailsActivity, finds the views
        // already bound.
        setupToolbar();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back goes through confirmDiscard, which finishes at once only when the form still
        // matches its defaults.
        confirmDiscard();
    }

    /**
     * Configures the activity's button toolbar.
     */
    protected void setupToolbar() {
        final ButtonToolbar buttonToolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        buttonToolbar.setTitle(getResources().getString(R.string.group_events_edit));
        buttonToolbar.setPositiveButtonLabel(getResources().getString(R.string.save));
        buttonToolbar.setPositiveButtonEnabled(true);
        buttonToolbar.setNegativeButtonOnClickListener(new AddToolbarNegativeClickListener(this));
        buttonToolbar.setPositiveButtonOnClickListener(new AddToolbarPositiveClickListener(this));
        setupToolbarNavigation(buttonToolbar, false, null);
    }

    /**
     * @return the start of the next hour, moved to 9:00 (of the next day from 17:00 on) when outside 9:00 to 17:00
     */
    private static Date defaultStartTime() {
        Calendar calendar = Calendar.getInstance();
        // Adding the hour before truncating rounds up to the next full hour: 14:20 becomes 15:00;
        // 16:30 becomes 17:00 and is moved to 9:00 the next day; 03:10 becomes 04:00 and is moved
        // to 9:00 the same day.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // At 23:40 the added hour already rolls the date over to 00:40, which falls into the
        // before-9 branch and gives 9:00 of that day, not one day later still.
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 17) {
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        } else if (calendar.get(Calendar.HOUR_OF_DAY) < 9) {
            calendar.set(Calendar.HOUR_OF_DAY, 9);
        }

        return calendar.getTime();
    }

    /**
     * @return an end time one hour after the given start
     */
    private static Date defaultEndTime(final Date start) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        // Adding to HOUR carries into the next day just like HOUR_OF_DAY, so a 23:00 start ends at
        // 00:00 the next day.
        calendar.add(Calendar.HOUR, 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Confirms with the user that they want to discard changes to the event
     * 
     * @return true if there are changes that must be confirmed
     */
    protected final boolean confirmDiscard() {
        // Any non-blank trimmed text, a checked all-day switch, or a picker that differs from a
        // freshly computed default at whole-second precision counts as a change.
        boolean hasChanges =
                !subjectEdit.getText().toString().trim().isEmpty()
                        || !locationEdit.getText().toString().trim().isEmpty()
                        || !notesEdit.getText().toString().trim().isEmpty()
                        || allDaySwitch.isChecked()
                        || startPicker.getDate().getTime() / 1000 != defaultStartTime().getTime() / 1000
                        || finishPicker.getDate().getTime() / 1000 != defaultEndTime(defaultStartTime()).getTime() / 1000;

        if (hasChanges) {
            InfoDialogFragment dialog = InfoDialogFragment.newInstance(this, true);
            InfoDialogFragment builder = dialog.setTitleRes(R.string.group_event_discard_dialog_title)
                    .setFirstLineRes(R.string.group_event_discard_dialog_message)
                    .setNegativeButtonRes(R.string.group_event_discard_dialog_discard_button)
                    .setPositiveButtonRes(R.string.group_event_discard_dialog_edit_button);
            // Discard is bound to the negative button and keep-editing to the positive one,
            // matching the button labels set above.
            builder.negativeListener = new AddDiscardNegativeListener(this);
            builder.positiveListener = new AddDiscardPositiveListener(this);
            dialog.showWithTransaction();

        } else {
            finish();
        }

        // The return value is true exactly when the dialog was shown instead of finishing.
        return hasChanges;
    }

    protected final void showErrorDialog(final int title, final int errorMessage) {
        InfoDialogFragment dialog = InfoDialogFragment.newInstance(this, false);
        InfoDialogFragment builder = dialog.setTitleRes(title).setFirstLineRes(errorMessage);
        // The positive button is hidden and the negative one is labelled OK, so the dialog shows a
        // single OK button.
        builder.showPositiveButton = false;
        builder.setNegativeButtonRes(R.string.ok);
        dialog.showWithTransaction();

    }

}
