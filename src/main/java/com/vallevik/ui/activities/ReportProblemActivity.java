package com.vallevik.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.ui.ActivityPlugin;
import com.vallevik.ui.voice.VoiceVolumeController;
import com.vallevik.util.ActivityUtils;
import com.google.common.base.Optional;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A three-step flow. Step one takes the email and incident id, step two generates the report, and
 * step three confirms the result before closing.
 */
public final class ReportProblemActivity extends BaseActivity {
    /** Watcher to detect changes in the email address field. */
    private final TextWatcher emailWatcher = new EmailTextWatcher(this);
    /** Watcher to detect changes in the incident id field. */
    private final TextWatcher incidentWatcher = new IncidentTextWatcher(this);
    protected BbmdsModel service;
    /** Touch listener of the root view. */
    private final View.OnTouchListener touchListener = new RootTouchListener(this);
    public LifecycleListener resumeListener = new ReportProblemMonitor(this);
    ButtonToolbar toolbar;
    /** Progress bar */
    ProgressBar progressBar;
    /** Progress display text view */
    TextView reportStatusView;
    /** The step currently being displayed */
    int step;
    /** Label indicating that the report has been issued. */
    private TextView reportSentLabel;
    /** Label indicating the incident id after the report has been sent. */
    private TextView incidentLabel;
    boolean sentLabelVisible;
    Optional<ReportEmailTask> reportTask;
    Optional<UploadReportTask> uploadTask;
    boolean reportSubmitted;
    private View rootView;
    private View stepOneView;
    /** Step two view, showing the progress. */
    private View stepTwoView;
    private View stepThreeView;
    /** Text view for the device pin. */
    TextView devicePinView;
    /** Field containing the email address to send to */
    EditText emailField;
    EditText incidentField;
    /** Button to upload the report. */
    Button uploadButton;
    /** Button to trigger the email option. */
    private Button emailButton;

    /**
     * Default constructor
     */
    public ReportProblemActivity() {
        this.service = Alaska.getBbmdsModel();
        // The sent label shows by default. hideSentLabel clears this, and step three reads it.
        this.sentLabelVisible = true;

        this.reportSubmitted = false;
        this.step = ReportStep.STEP_ONE;
        this.reportTask = Optional.absent();
        this.uploadTask = Optional.absent();

        addPlugin(new ActivityPlugin());

        addPlugin(new VoiceVolumeController());
    }

    /** URL encodes the given text. */
    static String encodeUrl(final String element) {
        return urlEncode(element);
    }

    /** Moves the given activity on to the step after its current one. */
    static void nextStep(final ReportProblemActivity activity) {
        // CASES is indexed by step - 1, so step values start at 1. Cases 1, 2 and 3 advance to
        // step two, step three and closed; other values do nothing.
        switch (ReportStepMapping.CASES[activity.step - 1]) {
            case 1:
                activity.showStep(ReportStep.STEP_TWO);
                break;
            case 2:
                activity.showStep(ReportStep.STEP_THREE);
                break;
            case 3:
                activity.showStep(ReportStep.CLOSED);
                break;
            default:
                break;
        }
    }

    /** Hides the report sent label of the given activity. */
    static boolean hideSentLabel(final ReportProblemActivity activity) {
        activity.sentLabelVisible = false;
        return false;
    }

    /** Enables the upload button only for a valid email address and incident id. */
    static void updateUploadButton(final ReportProblemActivity activity) {
        // Upload stays disabled until the email matches Patterns.EMAIL_ADDRESS and the incident id
        // is valid.
        activity.uploadButton.setEnabled(Patterns.EMAIL_ADDRESS.matcher(activity.emailField.getText()).matches()
                && activity.hasValidIncidentId());
    }

    /** Returns the device id, or a zero id if there is none. */
    static String getDeviceIdOrDefault(final ReportProblemActivity activity) {
        final String deviceId = activity.service.getDeviceIdSource();
        // A null or empty device id becomes "00000000".
        return TextUtils.isEmpty(deviceId) ? "00000000" : deviceId;
    }

    /** Marks the report of the given activity as submitted. */
    static boolean markSubmitted(final ReportProblemActivity activity) {
        activity.reportSubmitted = true;
        return true;
    }

    /** Wrapper around URL Encode for converting plain text into an encoded string. */
    static String urlEncode(final String element) {
        String value;
        try {
            // UTF-8 is required on every Java platform, so the catch is not expected to run. If it
            // did, an empty string would be returned.
            value = URLEncoder.encode(element, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            Logger.error(e);
            value = "";
        }

        return value;
    }

    /**
     * Returns true if the incident id is a valid id format. False otherwise.
     * @return True if the current incident id is a valid incident id.
     */
    final boolean hasValidIncidentId() {
        final String incidentId = incidentField.getText().toString();
        // matches() needs the whole text to fit. "INC" plus exactly 12 digits, for example
        // INC000000012345 (15 characters), passes. Lowercase "inc" or a 13th digit fails.
        return incidentId.matches("INC[0-9]{12}");
    }

    /** Handles the visual displayed step changes. */
    private void showStep(final int step) {
        // The keyboard is hidden on every step change, including closing.
        ActivityUtils.hideKeyboard(this, true);

        this.step = step;

        // CLOSED finishes before any view is touched.
        if (this.step == ReportStep.CLOSED) {
            finish();
            return;
        }

        stepOneView.setVisibility(this.step == ReportStep.STEP_ONE ? View.VISIBLE : View.GONE);
        stepTwoView.setVisibility(this.step == ReportStep.STEP_TWO ? View.VISIBLE : View.GONE);
        stepThreeView.setVisibility(this.step == ReportStep.STEP_THREE ? View.VISIBLE : View.GONE);
        // Done is enabled only on step three.
        toolbar.setPositiveButtonEnabled(this.step == ReportStep.STEP_THREE);

        switch (ReportStepMapping.CASES[this.step - 1]) {
            case 2:
                reportStatusView.setText(R.string.report_problem_activity_generating_report);
                // A new report task is created and started every time step two is shown.
                reportTask = Optional.of(new ReportEmailTask(this, (byte) 0));
                reportTask.get().execute(new Void[0]);
                break;

            case 3:
                reportSentLabel.setVisibility(sentLabelVisible ? View.VISIBLE : View.GONE);
                // The incident label appears only if the field still holds a valid id.
                if (hasValidIncidentId()) {
                    incidentLabel.setText(getString(R.string.report_problem_activity_incident_id,
                            incidentField.getText()));
                    incidentLabel.setVisibility(View.VISIBLE);
                } else {
                    incidentLabel.setVisibility(View.GONE);
                }
                break;

            case 4:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * @see com.vallevik.bali.ui.main.base.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report_problem);
        toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        // Done stays disabled until step three is reached.
        toolbar.setPositiveButtonEnabled(false);
        toolbar.setNegativeButtonOnClickListener(new ReportCancelClickListener(this));
        toolbar.setPositiveButtonOnClickListener(new ReportDoneClickListener(this));
        toolbar.setTitle(R.string.report_problem_activity_report_a_problem);
        setupToolbarNavigation(toolbar, false, null);

        rootView = findViewById(R.id.activity_report_problem_root_view);
        rootView.setOnTouchListener(touchListener);

        // Step one stuff
        stepOneView = findViewById(R.id.activity_report_problem_step01_view);
        devicePinView = ((TextView) findViewById(R.id.device_pin_text));
        emailField = (EditText) findViewById(R.id.email_field);
        emailField.addTextChangedListener(emailWatcher);
        incidentField = (EditText) findViewById(R.id.incident_field);
        incidentField.addTextChangedListener(incidentWatcher);
        this.uploadButton = (Button) findViewById(R.id.upload_button);
        uploadButton.setOnClickListener(new UploadClickListener(this));
        emailButton = (Button) findViewById(R.id.email_button);
        emailButton.setOnClickListener(new EmailClickListener(this));

        // Step two stuff
        stepTwoView = findViewById(R.id.activity_report_problem_step02_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        reportStatusView = (TextView) findViewById(R.id.report_status);

        // Step three when the upload is done
        stepThreeView = findViewById(R.id.activity_report_problem_step03_view);
        reportSentLabel = (TextView) findViewById(R.id.problem_report_sent_label);
        incidentLabel = (TextView) findViewById(R.id.incident_label);

        // Prefill the incident ID if one was passed in
        final String incidentId = getIntent().getStringExtra("incidentId");
        // The incident watcher is already attached, so prefilling it runs the same checks as
        // typing.
        if (!TextUtils.isEmpty(incidentId)) {
            this.incidentField.setText(incidentId);
        }
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected final void onResume() {
        super.onResume();
        // The monitor is active only between onResume and onPause.
        resumeListener.activate();
    }

    /**
     * @see android.app.Activity#onPause()
     */
    @Override
    protected final void onPause() {
        resumeListener.dispose();
        super.onPause();
    }
}
