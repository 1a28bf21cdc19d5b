/*
 * Edits an existing group calendar event by reusing the add-event form inherited from
 * GroupEventsAddActivity. onCreate reads the event URI from the intent. Once the parent has built
 * the form and obtained the groups service, it sends a GroupEventDetailsRequest, and loadEvent
 * then copies the stored event into the fields. The static helpers take the activity as an
 * argument and read and write its fields directly. saveChanges validates the form and sends a
 * change request that carries the same URI. A back press is routed through backListener rather
 * than finishing directly.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.events.ActionListener;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.GroupEvent;
import com.vallevik.groups.GroupEventDetailsRequest;
import com.vallevik.ui.dialogs.InfoDialogFragment;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.DateTimeUtils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupEventDetailsActivity extends GroupEventsAddActivity {

    /**
     * URI of the event being edited, read from the "eventUri" extra; onCreate lets the screen
     * continue only when it is non-null and non-empty, and both loadEvent and saveChanges look the
     * event up by it.
     */
    String eventUri;

    /**
     * Activated in onResume and disposed in onPause, so it runs only while the screen is in the
     * foreground.
     */
    private final LifecycleListener lifecycleListener = new GroupEventDetailsRefreshTask(this);

    /**
     * Replaces the default back handling: onBackPressed activates it instead of calling super, so
     * a back press does not finish the activity by itself.
     */
    final ActionListener backListener = new UnsavedEventChangesCheck(this);

    /**
     * Fills the fields with the stored values of the event.
     */
    static void loadEvent(GroupEventDetailsActivity activity) {
        // Looks the event up in the groups service by event and group URI; if nothing is stored
        // yet, no field changes and the form keeps its default values.
        GroupEvent event = activity.service.getGroupEvent(activity.eventUri, activity.groupUri);
        if (event != null) {
            activity.subjectEdit.setText(event.subject);
            activity.locationEdit.setText(event.location);
            activity.notesEdit.setText(activity.service.getGroupEventNotes(event.notesId, activity.groupUri).text);
            activity.allDaySwitch.setChecked(event.allDayEvent);
            // Stored times are Unix seconds, so they are scaled to milliseconds; for example
            // 1700000000 becomes 1700000000000 ms.
            Date start = new Date(event.startTime * 1000L);
            if (event.allDayEvent) {
                // For all-day events the start's day of month is kept in allDayOffset and passed
                // to setTimeOfDay with the start, and startDateAdjusted records that the start
                // picker was set this way.
                activity.allDayOffset = DateTimeUtils.getDayOfMonth(start);
                activity.startPicker.setDate(DateTimeUtils.setTimeOfDay(start, true, 0, activity.allDayOffset));
                activity.startDateAdjusted = true;
            } else {
                activity.startPicker.setDate(start);
            }
            Date end = new Date(event.endTime * 1000L);
            if (event.allDayEvent) {
                // All-day events are stored with their end moved one day later
                Date lastDay = new Date(end.getTime() - 86400000L);
                activity.finishPicker.setDate(DateTimeUtils.setTimeOfDay(lastDay, true, 1, DateTimeUtils.getDayOfMonth(lastDay)));
            } else {
                activity.finishPicker.setDate(end);
            }
        }
    }

    static void showDiscardDialog(GroupEventDetailsActivity activity) {
        InfoDialogFragment dialog = InfoDialogFragment.newInstance(activity, true);
        InfoDialogFragment builder = dialog.setTitleRes(R.string.group_event_discard_dialog_title)
                .setFirstLineRes(R.string.group_event_discard_dialog_message)
                .setNegativeButtonRes(R.string.group_event_discard_dialog_discard_button)
                .setPositiveButtonRes(R.string.group_event_discard_dialog_edit_button);
        builder.negativeListener = new DiscardChangesNegativeListener(activity);
        builder.positiveListener = new DiscardChangesPositiveListener(activity);
        dialog.showWithTransaction();
    }

    static void saveChanges(GroupEventDetailsActivity activity) {
        // Saves only if the event still exists in the service; otherwise the call does nothing and
        // the screen stays open.
        if (activity.service.getGroupEvent(activity.eventUri, activity.groupUri) != null) {
            String subject = activity.subjectEdit.getText().toString().trim();
            String location = activity.locationEdit.getText().toString().trim();
            String notes = activity.notesEdit.getText().toString().trim();
            boolean allDay = activity.allDaySwitch.isChecked();
            Date start = activity.startPicker.getDate();
            Date end = activity.finishPicker.getDate();
            long startTime = start.getTime();
            long endTime = end.getTime();
            JSONObject object = new JSONObject();
            List<JSONObject> list = new LinkedList<>();
            // A blank subject (after trimming) is reported first, then an end strictly before the
            // start; equal start and end pass. On either error the dialog is shown and the
            // activity stays open.
            if (TextUtils.isEmpty(subject)) {
                activity.showErrorDialog(R.string.group_event_no_subject_error_title, R.string.group_event_no_subject_error_info);
            } else if (end.before(start)) {
                activity.showErrorDialog(R.string.group_events_invalid_time, R.string.group_events_time_notice);
            } else {
                try {
                    // Mirrors loadEvent: all-day ends are sent one day (86400000 ms) later, so a
                    // last day picked on the 10th is sent as the 11th.
                    long sentEndTime = activity.allDaySwitch.isChecked() ? endTime + 86400000L : endTime;
                    object.put("uri", activity.eventUri);
                    object.put("subject", subject);
                    object.put("location", location);
                    object.put("notes", notes);
                    object.put("allDayEvent", allDay);
                    // Times are sent as whole Unix seconds; integer division drops the
                    // milliseconds, e.g. 1700000000999 ms becomes 1700000000.
                    object.put("startTime", startTime / 1000L);
                    object.put("endTime", sentEndTime / 1000L);
                    // The single change entry is wrapped in a list and sent as a listChange of
                    // type "groupCalendarAppointment" scoped to the group URI.
                    list.add(object);
                    ((ChatRequestSender) activity.service)
                            .send(ChatListQuery.listChange(list, "groupCalendarAppointment").withGroupUri(activity.groupUri));
                } catch (JSONException e) {
                    Logger.warn(e);
                }
                // Finishing sits after the try block, so the screen closes once validation passes
                // even if building the JSON threw.
                activity.finish();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // eventUri is read before super.onCreate, so it is already set when the parent builds the
        // form and calls setupToolbar.
        eventUri = getIntent().getStringExtra("eventUri");
        if (!(ActivityUtils.finishIfFalse(this, (eventUri != null && !eventUri.isEmpty()), "No Event ID specified in Intent"))) {
            // The request is sent after super.onCreate because the parent assigns service there;
            // before that call service is still null.
            super.onCreate(savedInstanceState);
            ((ChatRequestSender) service).send(new GroupEventDetailsRequest(eventUri, groupUri));
        }
    }

    /**
     * Overrides the toolbar setup that the parent's onCreate calls last, so the toolbar gets this
     * screen's negative and positive listeners instead of the add screen's.
     */
    @Override
    protected final void setupToolbar() {
        final ButtonToolbar buttonToolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        buttonToolbar.setTitle(getResources().getString(R.string.group_events_edit));
        buttonToolbar.setPositiveButtonLabel(getResources().getString(R.string.save));
        buttonToolbar.setPositiveButtonEnabled(true);
        buttonToolbar.setNegativeButtonOnClickListener(new HeaderNegativeClickListener(this));
        buttonToolbar.setPositiveButtonOnClickListener(new HeaderPositiveClickListener(this));
        setupToolbarNavigation(buttonToolbar, false, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleListener.activate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleListener.dispose();
    }

    @Override
    public void onBackPressed() {
        backListener.activate();
    }

}
