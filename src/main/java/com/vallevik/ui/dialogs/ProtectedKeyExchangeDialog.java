/*
 * Top-anchored dialog for creating, sharing and submitting a passphrase for a protected key
 * exchange with a contact. currentStep picks the screen: 1 creates (edit a generated passphrase),
 * 2 shares (email, SMS or other), 3 submits (enter a passphrase) and 4 awaits confirmation.
 * setStep toggles view groups to show each screen, but a protected-plus notice takes over while
 * shouldShowProtectedPlus holds. The listener classes in this package read and drive the
 * package-private views and fields. Callers pass the exchange record to setPassphraseRecord, and
 * the click handlers end the dialog through dismissWithResult, which reports to
 * ShareResultCallback.
 */
package com.vallevik.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.NotificationCounts;
import com.vallevik.R;
import com.vallevik.model.Contact;
import com.vallevik.model.UserKeyExchange;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.util.ConversationChecks;

import java.util.Locale;

public final class ProtectedKeyExchangeDialog extends Dialog {
    final Activity activity;
    private final NotificationCounts appServices = Alaska.getNotificationCounts();
    TextView backButton;
    private final View.OnClickListener clickListener = new PassphraseClickListener(this);
    private TextView creationDetailsText;
    private LinearLayout createButtons;
    private View createDivider;
    /**
     * 0 until onCreate calls setStep(1).
     */
    public int currentStep;
    private TextView detailsText;
    Drawable clearIcon;
    TextView confirmButton;
    TextView emailButton;
    TextView smsButton;
    EditText passphraseField;
    private final View.OnFocusChangeListener focusListener = new PassphraseFocusListener(this);
    private final Contact contact;
    /**
     * May be null, in which case dismissWithResult reports nothing.
     */
    private ShareResultCallback callback;
    TextView cancelButton;
    /**
     * Built from the argument of setPassphraseRecord. Null means no exchange yet, which leads to
     * the create step.
     */
    private UserKeyExchange passphraseRecord;
    View protectedPlusConfirm;
    private TextView protectedPlusMessage;
    /**
     * Set by PassphraseClickListener when the notice is confirmed; lasts for this dialog instance
     * only.
     */
    boolean protectedPlusDismissed = false;
    CheckBox protectedPlusDismissCheck;
    private View protectedPlusDivider;
    private boolean protectedPlusShown = false;
    private final int stepCancel = 2;
    public final int stepConfirm = 4;
    public final int stepCreate = 1;
    public final int stepShare = 2;
    public final int stepSubmit = 3;
    private final View.OnTouchListener touchListener = new PassphraseTouchListener(this);
    private LinearLayout shareButtons1;
    private LinearLayout shareButtons2;
    private View shareDividerMiddle;
    private View shareDividerTop;
    TextView otherButton;
    TextWatcher passphraseWatcher = new PassphraseTextWatcher(this);
    private TextView titleText;

    public ProtectedKeyExchangeDialog(Activity activity2, ShareResultCallback callback2, Contact contact2) {
        super(activity2);
        this.activity = activity2;
        this.contact = contact2;
        this.callback = callback2;
    }

    /**
     * Hides the keyboard, reports the result with the record and the uppercased entered
     * passphrase, then resets the step before closing. The next show therefore opens on the right
     * screen.
     */
    public final void dismissWithResult(boolean showPassphrase) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.passphraseField.getWindowToken(), 0);
        if (this.callback != null) {
            this.callback.onResult(showPassphrase, this.passphraseRecord, getEnteredPassphrase());
        }
        // No record, or one with passphraseRequired false, resets to step 1; a record requiring a
        // passphrase resets to step 3.
        setStep((this.passphraseRecord == null || !this.passphraseRecord.passphraseRequired) ? 1 : 3);
        super.dismiss();
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow();
        new ColorDrawable(0);
        // Full width and wrap-content height; lp.y pushes the window below the action bar.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.y = getContext().getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        getWindow().setAttributes(lp);
        setContentView(R.layout.dialog_protected_key_exchange);
        // Back still reaches the onBackPressed override, which maps it to cancel or to the create
        // step.
        setCancelable(false);
        this.clearIcon = this.activity.getResources().getDrawable(R.drawable.ic_protected_passphrase_clear);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set once here to
        // the intrinsic size.
        this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
        this.titleText = (TextView) findViewById(R.id.dialog_title);
        this.passphraseField = (EditText) findViewById(R.id.key_exchange_passphrase_field);
        this.cancelButton = (TextView) findViewById(R.id.key_exchange_cancel_passphrase);
        this.confirmButton = (TextView) findViewById(R.id.key_exchange_confirm_passphrase);
        this.emailButton = (TextView) findViewById(R.id.passphrase_email);
        this.smsButton = (TextView) findViewById(R.id.passphrase_sms);
        this.otherButton = (TextView) findViewById(R.id.passphrase_other);
        this.creationDetailsText = (TextView) findViewById(R.id.passphrase_creation_details);
        this.detailsText = (TextView) findViewById(R.id.key_exchange_passphrase_details);
        // The contact's display name is inserted into the share details text.
        this.detailsText.setText(this.activity.getResources().getString(R.string.passphrase_share_details, MessageUtils.getDisplayName(this.contact)));
        this.createButtons = (LinearLayout) findViewById(R.id.create_passphrase_buttons);
        this.shareButtons1 = (LinearLayout) findViewById(R.id.share_passphrase_buttons_1);
        this.shareButtons2 = (LinearLayout) findViewById(R.id.share_passphrase_buttons_2);
        this.createDivider = findViewById(R.id.create_passphrase_divider);
        this.shareDividerTop = findViewById(R.id.share_passphrase_divider_top);
        this.shareDividerMiddle = findViewById(R.id.share_passphrase_divider_middle);
        this.passphraseField.setFilters(new InputFilter[]{ConversationChecks.passphraseInputFilter});
        this.passphraseField.addTextChangedListener(this.passphraseWatcher);
        this.passphraseField.setOnFocusChangeListener(this.focusListener);
        this.passphraseField.setHint(this.activity.getResources().getString(R.string.enter_passphrase_hint));
        this.passphraseField.setOnTouchListener(this.touchListener);
        this.cancelButton.setClickable(true);
        this.cancelButton.setOnClickListener(this.clickListener);
        this.confirmButton.setClickable(true);
        this.confirmButton.setOnClickListener(this.clickListener);
        // Starts disabled; PassphraseTextWatcher enables it when the text qualifies.
        this.confirmButton.setEnabled(false);
        this.emailButton.setClickable(true);
        this.emailButton.setOnClickListener(this.clickListener);
        this.smsButton.setClickable(true);
        this.smsButton.setOnClickListener(this.clickListener);
        this.otherButton.setClickable(true);
        this.otherButton.setOnClickListener(this.clickListener);
        this.protectedPlusMessage = (TextView) findViewById(R.id.protected_plus_message);
        this.protectedPlusMessage.setMovementMethod(LinkMovementMethod.getInstance());
        this.protectedPlusDismissCheck = (CheckBox) findViewById(R.id.protected_plus_dismiss_future);
        this.protectedPlusDivider = findViewById(R.id.protected_plus_divider_line);
        this.protectedPlusConfirm = findViewById(R.id.protected_plus_confirm);
        this.protectedPlusConfirm.setClickable(true);
        this.protectedPlusConfirm.setOnClickListener(this.clickListener);
        setStep(1);
        // Filling in the generated passphrase fires PassphraseTextWatcher, which can enable
        // confirm right away.
        resetPassphraseField();
    }

    // Switches the visible section; the protected-plus notice takes precedence except on the share step.
    void setStep(int step) {
        // While the notice is due and the dialog is not on the share step, only the notice is
        // shown but the requested step is still stored. Confirming the notice calls setStep again
        // with that step.
        if (this.currentStep == 2 || !shouldShowProtectedPlus()) {
            // A repeat of the current step is skipped, except step 3 and a redraw right after the
            // notice. Example: currentStep 1 with the notice hidden makes setStep(1) return
            // unchanged.
            if (step != this.currentStep || this.currentStep == 3 || this.protectedPlusShown) {
                switch (step) {
                    case 1:
                        setProtectedPlusVisible(View.GONE);
                        setShareVisible(View.VISIBLE);
                        setButtonsVisible(View.GONE);
                        break;
                    case 2:
                        setProtectedPlusVisible(View.GONE);
                        setShareVisible(View.GONE);
                        setButtonsVisible(View.VISIBLE);
                        break;
                    case 3:
                        setProtectedPlusVisible(View.GONE);
                        // maxAttempts 5 and attempts 2 give 4 remaining, so the multi-attempt text
                        // shows 4 of 5. With no record the value is 1, which keeps the
                        // single-attempt text and never reads the record.
                        long remaining = this.passphraseRecord == null ? 1 : (this.passphraseRecord.maxAttempts - this.passphraseRecord.attempts) + 1;
                        String displayedDetails = this.activity.getResources().getString(R.string.submit_passphrase_details);
                        if (remaining > 1) {
                            displayedDetails = this.activity.getResources().getString(R.string.submit_passphrase_multi_attempts_details, Long.valueOf(remaining), Long.valueOf(this.passphraseRecord.maxAttempts));
                        }
                        this.titleText.setText(this.activity.getResources().getString(R.string.submit_passphrase_title));
                        this.confirmButton.setText(this.activity.getResources().getString(R.string.submit_passphrase));
                        this.creationDetailsText.setText(withPreferredDetails(displayedDetails));
                        this.creationDetailsText.setVisibility(View.VISIBLE);
                        this.createDivider.setVisibility(View.VISIBLE);
                        this.passphraseField.setVisibility(View.VISIBLE);
                        this.cancelButton.setVisibility(View.VISIBLE);
                        this.confirmButton.setVisibility(View.VISIBLE);
                        this.createButtons.setVisibility(View.VISIBLE);
                        // Step 4 has no case, so without the notice it only updates currentStep
                        // and leaves the views as they were.
                        setButtonsVisible(View.GONE);
                        break;
                }
            } else {
                return;
            }
        } else {
            setShareVisible(View.GONE);
            setButtonsVisible(View.GONE);
            setProtectedPlusVisible(View.VISIBLE);
        }
        this.currentStep = step;
    }

    /**
     * Due only while protected messaging is enabled, this dialog has not dismissed the notice, and
     * the preference saved by the notice's checkbox is unset.
     */
    public final boolean shouldShowProtectedPlus() {
        return this.appServices.messaging.isProtectedEnabled() && !this.protectedPlusDismissed && !Alaska.getDefaultSharedPreferences().getBoolean("has_shown_protected_plus_message", false);
    }

    /**
     * Also sets the submit title; protectedPlusShown is true only for View.VISIBLE.
     */
    private void setProtectedPlusVisible(int visibility) {
        this.titleText.setText(this.activity.getResources().getString(R.string.submit_passphrase_title));
        this.protectedPlusMessage.setVisibility(visibility);
        this.protectedPlusDismissCheck.setVisibility(visibility);
        this.protectedPlusDivider.setVisibility(visibility);
        this.protectedPlusConfirm.setVisibility(visibility);
        this.protectedPlusShown = visibility == View.VISIBLE;
    }

    /**
     * When protected messaging is on, prefixes the protected-preferred note with a single space.
     * For example, note "A." and details "B." give "A. B.".
     */
    private String withPreferredDetails(String details) {
        if (this.appServices.messaging.isProtectedEnabled()) {
            return String.format("%s %s", new Object[]{this.activity.getResources().getString(R.string.protected_preferred_details), details});
        }
        return details;
    }

    /**
     * Toggles the step 1 section: the field, the cancel and confirm row, the details text and its
     * divider. Title, button text and details are set on every call, even when hiding, and the
     * keyboard is hidden with the field.
     */
    private void setShareVisible(int visibility) {
        this.titleText.setText(this.activity.getResources().getString(R.string.share_passphrase_title));
        this.confirmButton.setText(this.activity.getResources().getString(R.string.next));
        this.creationDetailsText.setText(withPreferredDetails(this.activity.getResources().getString(R.string.passphrase_creation_details)));
        this.creationDetailsText.setVisibility(visibility);
        this.passphraseField.setVisibility(visibility);
        this.cancelButton.setVisibility(visibility);
        this.confirmButton.setVisibility(visibility);
        this.createButtons.setVisibility(visibility);
        this.createDivider.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.passphraseField.getWindowToken(), 0);
        }
    }

    /**
     * Toggles the step 2 share options (email, SMS, other) with their details and dividers.
     */
    private void setButtonsVisible(int visibility) {
        this.detailsText.setVisibility(visibility);
        this.emailButton.setVisibility(visibility);
        this.smsButton.setVisibility(visibility);
        this.otherButton.setVisibility(visibility);
        this.shareButtons1.setVisibility(visibility);
        this.shareButtons2.setVisibility(visibility);
        this.shareDividerTop.setVisibility(visibility);
        this.shareDividerMiddle.setVisibility(visibility);
    }

    static String buildPassphraseUrl(String baseUrl, String passphrase) {
        // ConversationChecks encodes the passphrase before it becomes the "ebbmphrase" query
        // parameter.
        return baseUrl + "?ebbmphrase=" + ConversationChecks.encodePassphrase(passphrase);
    }

    public final String getEnteredPassphrase() {
        // Uppercased with Locale.US, so the result does not depend on the device locale's case
        // rules.
        return this.passphraseField.getText().toString().toUpperCase(Locale.US);
    }

    final String getGeneratedPassphrase() {
        return this.appServices.messaging.getLocalPin().toUpperCase(Locale.US);
    }

    /**
     * Shows the dialog if needed, then acts only when the record differs from the stored one. Null
     * regenerates the passphrase on step 1. A record requiring a passphrase clears the field for
     * step 3. Any other record moves a dialog on step 3 back to step 1. A new UserKeyExchange is
     * built from the argument instead of keeping the caller's object.
     */
    public final void setPassphraseRecord(UserKeyExchange passphraseRecord2) {
        if (!isShowing()) {
            show();
        }
        // With no stored record even a null argument passes, so the passphrase is regenerated.
        if (this.passphraseRecord == null || !this.passphraseRecord.equals(passphraseRecord2)) {
            this.passphraseRecord = passphraseRecord2 == null ? null : new UserKeyExchange(passphraseRecord2);
            if (passphraseRecord2 == null) {
                resetPassphraseField();
                setStep(1);
            } else if (passphraseRecord2.passphraseRequired) {
                this.passphraseField.setText(null);
                setStep(3);
            } else if (this.currentStep == 3) {
                this.passphraseField.setText(null);
                setStep(1);
            }
        }
    }

    /**
     * Calls super.show so the field text and focus stay as they are. Whether setStep(4) changes
     * the screen depends on the protected-plus notice being due.
     */
    public final void showAwaitingConfirm() {
        if (!isShowing()) {
            super.show();
        }
        setStep(4);
    }

    public final void show() {
        super.show();
        // A pending submit keeps what was typed; every other step gets a fresh generated
        // passphrase. The cursor then goes to the end.
        if (this.currentStep != 3) {
            resetPassphraseField();
        }
        this.passphraseField.setSelection(this.passphraseField.getText().length());
        this.passphraseField.requestFocus();
    }

    private void resetPassphraseField() {
        this.passphraseField.setText(ConversationChecks.generatePassphrase(this.activity));
    }

    /**
     * On create, submit or awaiting-confirm, back acts as cancel with a false result. On share it
     * returns to create, and at step 0 it does nothing.
     */
    public final void onBackPressed() {
        switch (this.currentStep) {
            case 1:
            case 3:
            case 4:
                this.cancelButton.performClick();
                return;
            case 2:
                setStep(1);
                return;
            default:
                return;
        }
    }
}
