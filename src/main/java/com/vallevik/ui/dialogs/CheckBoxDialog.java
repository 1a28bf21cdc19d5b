/*
 * Builds an info dialog with two optional checkbox rows whose text, visibility and checked state
 * are kept in arrays indexed 0 and 1. The setters write the arrays and then push them to the
 * views. createContentView looks up the views and pushes the same state, so a value reaches the
 * screen whether it is set before or after the views exist. A shared listener writes user toggles
 * back into checked, and the positive button starts disabled. isFirstChecked and isSecondChecked
 * read the result and ignore hidden rows.
 */
package com.vallevik.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.vallevik.R;

/**
 * Info dialog with up to two checkboxes. A row shows only when its text is non-empty. visibility
 * holds each row's View.VISIBLE or View.GONE.
 */
public final class CheckBoxDialog extends InfoDialogFragment {
    private TextView firstText;
    CheckBox firstCheckBox;
    private TextView secondText;
    CheckBox secondCheckBox;
    /**
     * Optional hook that runs before the base class's own dismiss handling; null means there is
     * none.
     */
    public DialogInterface.OnDismissListener dismissListener;
    public int[] visibility = {View.GONE, View.GONE};
    private String[] texts = new String[2];
    /**
     * Updated from user toggles by checkListener; a hidden row can still hold true here, so read
     * it through the isChecked methods.
     */
    public boolean[] checked = {false, false};
    private CompoundButton.OnCheckedChangeListener checkListener = new CheckBoxCheckedListener(this);

    public static CheckBoxDialog newInstance(Activity activity) {
        CheckBoxDialog dialog = new CheckBoxDialog();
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

    public final boolean isFirstChecked() {
        // A hidden row never counts as checked: visibility[0]=GONE with checked[0]=true returns
        // false.
        return this.visibility[0] == View.VISIBLE && this.checked[0];
    }

    public final boolean isSecondChecked() {
        return this.visibility[1] == View.VISIBLE && this.checked[1];
    }

    @Override
    protected final int getLayoutRes() {
        return R.layout.dialog_custom_info_and_checkboxes;
    }

    public final CheckBoxDialog setFirstText(int textResId) {
        // Zero or negative ids are ignored and leave the first row as it was.
        if (textResId > 0) {
            return setFirstText(this.activity.getString(textResId));
        }
        return this;
    }

    public final CheckBoxDialog setFirstText(String text) {
        // Empty or null text still overwrites texts[0], but it marks the row GONE.
        if (!TextUtils.isEmpty(text)) {
            this.texts[0] = text;
            this.visibility[0] = View.VISIBLE;
        } else {
            this.texts[0] = text;
            this.visibility[0] = View.GONE;
        }
        // Does nothing until createContentView has looked up the views; createContentView then
        // applies the stored state itself.
        updateFirst();
        return this;
    }

    /**
     * Pushes texts[0] and visibility[0] to the first row; unlike updateSecond, it does not set the
     * checkbox's checked state from checked[0].
     */
    private void updateFirst() {
        if (this.firstText != null && this.firstCheckBox != null) {
            this.firstText.setText(this.texts[0]);
            this.firstCheckBox.setOnCheckedChangeListener(this.checkListener);
            if (this.visibility[0] == View.VISIBLE) {
                this.firstText.setVisibility(View.VISIBLE);
                this.firstCheckBox.setVisibility(View.VISIBLE);
                return;
            }
            this.firstText.setVisibility(View.GONE);
            this.firstCheckBox.setVisibility(View.GONE);
        }
    }

    public final CheckBoxDialog setSecondText(int textResId) {
        // Same rule as setFirstText(int): ids that are not positive change nothing, and an empty
        // resolved string hides the row.
        if (textResId > 0) {
            String text = this.activity.getString(textResId);
            if (!TextUtils.isEmpty(text)) {
                this.texts[1] = text;
                this.visibility[1] = View.VISIBLE;
            } else {
                this.texts[1] = text;
                this.visibility[1] = View.GONE;
            }
            updateSecond();
        }
        return this;
    }

    public final void updateSecond() {
        if (this.secondText != null && this.secondCheckBox != null) {
            this.secondText.setText(this.texts[1]);
            this.secondCheckBox.setOnCheckedChangeListener(this.checkListener);
            if (this.visibility[1] == View.VISIBLE) {
                this.secondText.setVisibility(View.VISIBLE);
                this.secondCheckBox.setVisibility(View.VISIBLE);
                // Restores the remembered state, for example when a retained instance gets fresh
                // views.
                this.secondCheckBox.setChecked(this.checked[1]);
                return;
            }
            this.secondText.setVisibility(View.GONE);
            this.secondCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    protected final View createContentView(LayoutInflater inflater) {
        View result = super.createContentView(inflater);
        if (result != null) {
            // The positive button starts disabled on every new content view.
            setPositiveEnabled(false);
            // Each pair of views is looked up and refreshed in turn, so the stored arrays reach
            // the new layout.
            this.firstText = (TextView) result.findViewById(R.id.dialog_first_checkbox_text);
            this.firstCheckBox = (CheckBox) result.findViewById(R.id.dialog_first_checkbox);
            updateFirst();
            this.secondText = (TextView) result.findViewById(R.id.dialog_second_checkbox_text);
            this.secondCheckBox = (CheckBox) result.findViewById(R.id.dialog_second_checkbox);
            updateSecond();
        }
        return result;
    }
}
