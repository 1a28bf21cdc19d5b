/*
 * Asks the user for a first and last name and saves them to the account model. show fills both
 * fields from the current user's profile JSON and decides from it whether names are optional. A
 * text watcher and an editor-action listener are attached to the fields. SubmitClickListener saves
 * the trimmed names and dismisses only when areNamesValid passes. Back presses go through the
 * submit button, so back closes the dialog only for acceptable names.
 */
package com.vallevik.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.ui.EditTextLimiter;
import com.vallevik.util.ConversationChecks;

import org.json.JSONObject;

public final class ProfileNameDialog extends Dialog {
    private final Activity activity;
    final BbmdsModel accountService;
    EditText firstNameField;
    /**
     * True means names are optional and any input, even blank, is accepted. It starts true until
     * show reads the profile.
     */
    private boolean profileEmpty;
    EditText lastNameField;
    private final View.OnClickListener submitClickListener;
    Button submitButton;
    TextView.OnEditorActionListener editorActionListener;
    TextWatcher nameTextWatcher;

    public ProfileNameDialog(Activity activity2) {
        super(activity2);
        this.accountService = Alaska.getBbmdsModel();
        this.profileEmpty = true;
        this.submitClickListener = new SubmitClickListener(this);
        this.nameTextWatcher = new NameTextWatcher(this);
        this.editorActionListener = new NameEditorActionListener(this);
        this.activity = activity2;
        // Outside taps are ignored, so the dialog closes only through submit.
        setCanceledOnTouchOutside(false);
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cloud_directory_service);
        setTitle(R.string.personalize_profile_dialog_title);
        this.firstNameField = (EditText) findViewById(R.id.first_name);
        this.lastNameField = (EditText) findViewById(R.id.last_name);
        this.submitButton = (Button) findViewById(R.id.button_next);
        this.firstNameField.addTextChangedListener(this.nameTextWatcher);
        this.lastNameField.addTextChangedListener(this.nameTextWatcher);
        // Each name is capped at 64 characters.
        EditTextLimiter.setMaxLength(this.firstNameField, 64);
        EditTextLimiter.setMaxLength(this.lastNameField, 64);
        this.lastNameField.setOnEditorActionListener(this.editorActionListener);
        this.submitButton.setOnClickListener(this.submitClickListener);
    }

    /**
     * Routes back through submit, so invalid names keep the dialog open.
     */
    public final void onBackPressed() {
        this.submitButton.performClick();
    }

    public final void show() {
        // super.show runs first so onCreate has bound the fields. profileEmpty is set before the
        // fields are filled, so anything reacting to the new text sees this profile's rule.
        super.show();
        JSONObject orgJSON = this.accountService.getCurrentUser().profileJson;
        this.profileEmpty = ConversationChecks.isNameOptional(orgJSON);
        this.firstNameField.setText(ConversationChecks.getFirstName(orgJSON));
        this.lastNameField.setText(ConversationChecks.getLastName(orgJSON));
        this.firstNameField.requestFocus();
    }

    // Enables the submit button only while the entered names are acceptable.
    final void updateSubmitButton() {
        boolean valid = areNamesValid();
        if (this.submitButton.isEnabled() != valid) {
            this.submitButton.setEnabled(valid);
        }
    }

    /**
     * With names required, "Ann" and "  " gives false because the trimmed last name is empty. With
     * names optional every input gives true.
     */
    final boolean areNamesValid() {
        boolean valid;
        if (!this.profileEmpty) {
            valid = TextUtils.getTrimmedLength(this.firstNameField.getText()) > 0;
            if (TextUtils.getTrimmedLength(this.lastNameField.getText()) <= 0) {
                valid = false;
            }
        } else {
            valid = true;
        }
        return valid;
    }
}
