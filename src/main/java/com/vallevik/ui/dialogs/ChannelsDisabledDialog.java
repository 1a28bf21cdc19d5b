package com.vallevik.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Request;
import com.vallevik.ui.callbacks.ErrorCallback;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shown when the channels service is disabled: channels open once the user's date of birth has
 * been given. The user picks day, month and year and confirms, and the date goes to the core
 * ("dateOfBirth" {"year", "month", "day"}, month 1 to 12); a "dateOfBirthError" reply shows its
 * error and lets the user try again. When the core enables the channels service, the listener is
 * told (it goes on and dismisses the dialog), or without one the dialog closes.
 */
public final class ChannelsDisabledDialog extends Dialog {
    private static final int YEARS_SHOWN = 100;

    /**
     * Told once the channels service is enabled, instead of the dialog closing.
     */
    public DialogCallback listener;

    final BbmdsModel model = Alaska.getBbmdsModel();
    TextView confirmButton;
    private TextView errorText;
    private ProgressBar progress;
    private Spinner daySpinner;
    private Spinner monthSpinner;
    private Spinner yearSpinner;
    private boolean requestInProgress;
    private final StatusCheckTask statusCheck = new StatusCheckTask(this);
    private final ErrorCallback resultListener = new DateOfBirthResultListener(this);

    public ChannelsDisabledDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.channels_disabled_title);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(getContext());
        message.setText(R.string.channels_disabled_message);
        content.addView(message);

        List<String> days = new ArrayList<String>();
        for (int day = 1; day <= 31; day++) {
            days.add(String.valueOf(day));
        }
        List<String> months = new ArrayList<String>();
        String[] monthNames = DateFormatSymbols.getInstance().getMonths();
        for (int month = 0; month < 12; month++) {
            months.add(monthNames[month]);
        }
        List<String> years = new ArrayList<String>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = thisYear; year > thisYear - YEARS_SHOWN; year--) {
            years.add(String.valueOf(year));
        }
        AdapterView.OnItemSelectedListener selectionListener = new ItemSelectionListener(this);
        LinearLayout dateRow = new LinearLayout(getContext());
        dateRow.setOrientation(LinearLayout.HORIZONTAL);
        daySpinner = addSpinner(dateRow, days, selectionListener);
        monthSpinner = addSpinner(dateRow, months, selectionListener);
        yearSpinner = addSpinner(dateRow, years, selectionListener);
        content.addView(dateRow);

        errorText = new TextView(getContext());
        errorText.setVisibility(View.GONE);
        content.addView(errorText);

        progress = new ProgressBar(getContext());
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        content.addView(progress);

        View.OnClickListener clickListener = new ButtonClickListener(this);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancelButton = new Button(getContext());
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(clickListener);
        buttons.addView(cancelButton);
        Button okButton = new Button(getContext());
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(clickListener);
        buttons.addView(okButton);
        confirmButton = okButton;
        content.addView(buttons);

        setContentView(content);
        onDateChanged();
    }

    private Spinner addSpinner(LinearLayout row, List<String> values, AdapterView.OnItemSelectedListener selectionListener) {
        Spinner spinner = new Spinner(getContext());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(selectionListener);
        row.addView(spinner);
        return spinner;
    }

    /**
     * Watches the channels service and the core's error replies while the dialog is shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        model.uiHelper.addTypeListener("dateOfBirthError", resultListener, this);
        statusCheck.activate();
    }

    @Override
    protected void onStop() {
        statusCheck.dispose();
        model.uiHelper.removeListener(this, resultListener);
        super.onStop();
    }

    /**
     * The picked date was changed: its error goes, and it can be confirmed if it is a real date.
     */
    void onDateChanged() {
        errorText.setVisibility(View.GONE);
        confirmButton.setEnabled(!requestInProgress && pickedDate() != null);
    }

    void onRequestStarted() {
        requestInProgress = true;
        confirmButton.setEnabled(false);
        errorText.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    void onRequestFinished() {
        requestInProgress = false;
        progress.setVisibility(View.GONE);
        confirmButton.setEnabled(pickedDate() != null);
    }

    void showError(String error) {
        errorText.setText(error);
        errorText.setVisibility(View.VISIBLE);
    }

    void sendDateOfBirth() {
        Calendar date = pickedDate();
        model.send(new Request("dateOfBirth")
                .put("year", date.get(Calendar.YEAR))
                .put("month", date.get(Calendar.MONTH) + 1)
                .put("day", date.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * The picked date, or null when it doesn't exist (such as 31 April).
     */
    private Calendar pickedDate() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.setLenient(false);
        date.set(Integer.parseInt((String) yearSpinner.getSelectedItem()), monthSpinner.getSelectedItemPosition(),
                daySpinner.getSelectedItemPosition() + 1);
        try {
            date.getTimeInMillis();
            return date;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
