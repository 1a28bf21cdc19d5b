/*
 * Builds an info dialog with two optional radio rows whose text, visibility and checked state are
 * kept in public arrays indexed 0 and 1. Updates write the arrays and then push them to the views.
 * createContentView looks up the views and pushes the same state, so a value reaches the screen
 * whether it is set before or after the views exist. The positive button is disabled on attach and
 * again on each new content view. A listener created in the constructor is attached to both
 * radios.
 */
package com.vallevik.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vallevik.R;

/**
 * Info dialog with two radio options. Each shows only when visibility[i] is View.VISIBLE.
 */
public final class RadioButtonDialog extends InfoDialogFragment {
    private CompoundButton.OnCheckedChangeListener checkListener;
    private TextView secondText;
    RadioButton secondRadio;
    public int[] visibility;
    public String[] texts;
    public boolean[] checked;
    private TextView firstText;
    RadioButton firstRadio;

    public RadioButtonDialog() {
        this.checkListener = new ExclusiveCheckListener(this);
        // Both rows start hidden until a caller gives them text.
        this.visibility = new int[]{View.GONE, View.GONE};
        this.texts = new String[2];
        this.checked = new boolean[]{false, false};
    }

    public static RadioButtonDialog newInstance(Activity activity) {
        RadioButtonDialog dialog = new RadioButtonDialog();
        dialog.attachActivity(activity);
        // Retained across configuration changes, so the arrays survive while the views are looked
        // up again.
        dialog.setRetainInstance(true);
        Bundle arguments = new Bundle();
        arguments.putBoolean("showpositivebutton", true);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public final void onAttach(Activity activity) {
        // Disabled before the base attach runs, ahead of any content view being built.
        setPositiveEnabled(false);
        super.onAttach(activity);
    }

    @Override
    protected final int getLayoutRes() {
        return R.layout.dialog_custom_info_and_radiobutton;
    }

    /**
     * Fills only the first row, from a fixed string resource; if that string is empty, the row
     * keeps its previous text and visibility.
     */
    public final RadioButtonDialog setAllUpdatesOption() {
        String text = this.activity.getString(R.string.update_list_dialog_contact_all_updates);
        if (!TextUtils.isEmpty(text)) {
            this.texts[0] = text;
            this.visibility[0] = View.VISIBLE;
            updateFirst();
        }
        return this;
    }

    private void updateFirst() {
        if (this.firstText != null && this.firstRadio != null) {
            this.firstText.setText(this.texts[0]);
            // Reattached on each refresh; the radio's checked state is not restored from checked.
            this.firstRadio.setOnCheckedChangeListener(this.checkListener);
            if (this.visibility[0] == View.VISIBLE) {
                this.firstText.setVisibility(View.VISIBLE);
                this.firstRadio.setVisibility(View.VISIBLE);
                return;
            }
            this.firstText.setVisibility(View.GONE);
            this.firstRadio.setVisibility(View.GONE);
        }
    }

    /**
     * Public, unlike updateFirst, so callers that set texts[1] and visibility[1] directly can push
     * them to the views.
     */
    public final void updateSecond() {
        if (this.secondText != null && this.secondRadio != null) {
            this.secondText.setText(this.texts[1]);
            this.secondRadio.setOnCheckedChangeListener(this.checkListener);
            if (this.visibility[1] == View.VISIBLE) {
                this.secondText.setVisibility(View.VISIBLE);
                this.secondRadio.setVisibility(View.VISIBLE);
                return;
            }
            this.secondText.setVisibility(View.GONE);
            this.secondRadio.setVisibility(View.GONE);
        }
    }

    @Override
    protected final View createContentView(LayoutInflater inflater) {
        View result = super.createContentView(inflater);
        // A null view from the base class skips all lookups and leaves the radios null, so later
        // updates do nothing.
        if (result != null) {
            setPositiveEnabled(false);
            this.firstText = (TextView) result.findViewById(R.id.dialog_first_radioButton_text);
            this.firstRadio = (RadioButton) result.findViewById(R.id.dialog_first_radioButton);
            updateFirst();
            this.secondText = (TextView) result.findViewById(R.id.dialog_second_radioButton_text);
            this.secondRadio = (RadioButton) result.findViewById(R.id.dialog_second_radioButton);
            updateSecond();
        }
        return result;
    }
}
