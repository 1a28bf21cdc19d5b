package com.vallevik.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.ui.EditTextLimiter;

/**
 * Info dialog with a text field. The positive button is enabled only while the input holds
 * non-whitespace text.
 */
public final class InputDialog extends InfoDialogFragment {
    public int iconResId;
    public boolean showCheckBox;
    public String infoMessage;
    public DialogInterface.OnDismissListener dismissListener;
    public CheckBox checkBox;
    public ImageView infoIcon;
    public TextView infoText;
    private String initialText;
    private EditTextLimiter formatter;
    public EditText input;
    private String hint;
    /**
     * -1 means no length limit. Any value of 0 or more attaches an EditTextLimiter when the view
     * is built.
     */
    public int maxLength = -1;
    private final TextWatcher textWatcher = new InputTextWatcher(this);

    public static InputDialog newInstance(Activity activity) {
        InputDialog dialog = new InputDialog();
        dialog.attachActivity(activity);
        dialog.setRetainInstance(true);
        Bundle arguments = new Bundle();
        arguments.putBoolean("showpositivebutton", true);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    /**
     * When a retained instance reattaches with an existing input, it regains focus and the soft
     * keyboard is requested again.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (this.input != null) {
            this.input.setFocusable(true);
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The hint is stored even before the input exists, and createContentView applies it. A
     * resource id of 0 or less is ignored.
     */
    public final InputDialog setHint(int hintResId) {
        if (hintResId > 0) {
            String hint = this.activity.getString(hintResId);
            if (!(this.input == null || TextUtils.isEmpty(hint))) {
                this.input.setHint(hint);
            }
            this.hint = hint;
        }
        return this;
    }

    /**
     * A null or empty text never clears an input that already exists, but it does replace the
     * stored initial text.
     */
    public final InputDialog setText(String text) {
        if (!(this.input == null || TextUtils.isEmpty(text))) {
            this.input.setText(text);
        }
        this.initialText = text;
        return this;
    }

    /**
     * Needs createContentView to have run first, because input is null before that.
     */
    public final String getText() {
        return this.input.getText().toString();
    }

    public final void setError(String error) {
        if (!(this.input == null || TextUtils.isEmpty(error))) {
            this.input.setError(error);
        }
    }

    @Override
    protected final View createContentView(LayoutInflater inflater) {
        int visible = View.VISIBLE;
        View result = super.createContentView(inflater);
        this.input = (EditText) result.findViewById(R.id.dialog_input_value);
        this.input.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(this.hint)) {
            this.input.setHint(this.hint);
        }
        if (!TextUtils.isEmpty(this.initialText)) {
            this.input.append(this.initialText);
        }
        // The watcher is added after the initial text, so that text does not trigger it. onStart
        // sets the first button state instead.
        this.input.addTextChangedListener(this.textWatcher);
        if (this.maxLength >= 0) {
            this.formatter = EditTextLimiter.setMaxLength(this.input, this.maxLength);
        }
        this.checkBox = (CheckBox) result.findViewById(R.id.dialog_checkBox);
        this.infoIcon = (ImageView) result.findViewById(R.id.dialog_info_icon);
        this.infoText = (TextView) result.findViewById(R.id.dialog_info_third_line);
        // The info row stays hidden unless the checkbox, the icon or the message is shown.
        boolean visibleInfo = false;
        if (this.showCheckBox) {
            this.checkBox.setVisibility(View.VISIBLE);
            visibleInfo = true;
        }
        // An icon resource id of 0 or less means no icon.
        if (this.iconResId > 0) {
            this.infoIcon.setVisibility(View.VISIBLE);
            this.infoIcon.setImageResource(this.iconResId);
            visibleInfo = true;
        }
        if (!TextUtils.isEmpty(this.infoMessage)) {
            this.infoText.setVisibility(View.VISIBLE);
            this.infoText.setText(this.infoMessage);
            visibleInfo = true;
        }
        View findViewById = result.findViewById(R.id.dialog_checkbox_with_info_layout);
        if (!visibleInfo) {
            visible = View.GONE;
        }
        findViewById.setVisibility(visible);
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.input, InputMethodManager.SHOW_IMPLICIT);
        return result;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Checks the raw, untrimmed text for the starting state. The watcher trims on later edits.
        setPositiveEnabled(!TextUtils.isEmpty(this.input.getText()));
    }
}
