/*
 * Builds an alert dialog hosted in a retained DialogFragment. Callers create it with newInstance,
 * chain setters for the title, button texts, a message and two optional text lines, then call
 * showDialog or showWithTransaction. The setters only store values. onCreateDialog later turns
 * them into an AlertDialog.Builder, choosing a Material or Holo light theme by API level. The
 * "showpositivebutton" argument is applied to the positive-button flag at build time. A non-empty
 * message replaces the inflated two-line layout. Showing goes through the fragment tag
 * "BBInfoDialog", which lets an earlier dialog with the same tag be removed first.
 */
package com.vallevik.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallevik.R;

public class InfoDialogFragment extends DialogFragment {
    protected Activity activity;
    private AlertDialog alertDialog;
    private boolean hasMessage;
    private TextView firstLineView;
    private String firstLineText;
    private String messageText;
    private String negativeText;
    /**
     * Set to InfoDialogDismissListener by attachActivity; callers may replace it before the dialog
     * is built.
     */
    public DialogInterface.OnClickListener negativeListener;
    /**
     * Null unless a caller assigns it; the button then closes the dialog without any extra action.
     */
    public DialogInterface.OnClickListener positiveListener;
    private Button positiveButton;
    private boolean positiveEnabled = true;
    private TextView secondLineView;
    private String secondLineText;
    private boolean showNegativeButton = true;
    public boolean showPositiveButton = true;
    private String positiveText;
    public String title;
    /** Whether back closes the dialog; by default only its buttons do. */
    public boolean cancelable;

    /**
     * attachActivity runs first because every *Res setter resolves strings through the activity.
     * The retained instance keeps these fields across configuration changes.
     */
    public static InfoDialogFragment newInstance(Activity activity2, boolean showPositive) {
        InfoDialogFragment fragment = new InfoDialogFragment();
        fragment.attachActivity(activity2);
        fragment.setRetainInstance(true);
        Bundle args = new Bundle();
        // Read back in onCreateDialog, where it overrides the showPositiveButton flag.
        args.putBoolean("showpositivebutton", showPositive);
        fragment.setArguments(args);
        return fragment;
    }

    public final InfoDialogFragment attachActivity(Activity activity2) {
        this.activity = activity2;
        this.negativeListener = new InfoDialogDismissListener(this);
        return this;
    }

    /**
     * For a retained fragment, clearing the dismiss message stops the view teardown from
     * dismissing the dialog it still owns.
     */
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Ids of zero or below are ignored, so 0 means "no title". The title is stored as a resolved
     * string.
     */
    public final InfoDialogFragment setTitleRes(int res) {
        if (res > 0) {
            this.title = this.activity.getString(res);
        }
        return this;
    }

    public final InfoDialogFragment setPositiveButtonRes(int res) {
        return res > 0 ? setPositiveButtonText(this.activity.getString(res)) : this;
    }

    public final InfoDialogFragment setPositiveButtonText(String positiveButtonText) {
        this.positiveText = positiveButtonText;
        // Null or empty text hides the button. For example, setPositiveButtonText("") sets
        // showPositiveButton to false.
        this.showPositiveButton = !TextUtils.isEmpty(this.positiveText);
        return this;
    }

    /**
     * Before onCreateDialog both alertDialog and positiveButton are null, so only the flag is
     * stored.
     */
    public final InfoDialogFragment setPositiveEnabled(boolean enabled) {
        this.positiveEnabled = enabled;
        // The button exists only after onCreateDialog, so it is looked up lazily.
        if (this.alertDialog != null) {
            this.positiveButton = this.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        }
        if (this.positiveButton != null) {
            this.positiveButton.setEnabled(enabled);
        }
        return this;
    }

    public final InfoDialogFragment setNegativeButtonRes(int res) {
        // Same guard as setTitleRes: ids of zero or below leave the dialog unchanged.
        return res > 0 ? setNegativeButtonText(this.activity.getString(res)) : this;
    }

    public final InfoDialogFragment setNegativeButtonText(String negativeButtonText) {
        this.negativeText = negativeButtonText;
        this.showNegativeButton = !TextUtils.isEmpty(this.negativeText);
        return this;
    }

    /**
     * Unlike the other *Res setters it has no guard for ids of zero or below. hasMessage turns
     * true only for non-empty text, and that text then displaces the custom layout in
     * onCreateDialog.
     */
    public final InfoDialogFragment setMessageRes(int messageRes) {
        String messageString = this.activity.getString(messageRes);
        this.hasMessage = !TextUtils.isEmpty(messageString);
        this.messageText = messageString;
        return this;
    }

    public final InfoDialogFragment setFirstLineRes(int res) {
        return res > 0 ? setFirstLine(this.activity.getString(res)) : this;
    }

    public final InfoDialogFragment setFirstLine(String message) {
        this.firstLineText = message;
        // Before the view is inflated, only the text is stored and createContentView applies it
        // later.
        if (this.firstLineView != null) {
            if (!TextUtils.isEmpty(this.firstLineText)) {
                this.firstLineView.setVisibility(View.VISIBLE);
                this.firstLineView.setText(this.firstLineText);
            } else {
                this.firstLineView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public final InfoDialogFragment setSecondLineRes(int res) {
        return res > 0 ? setSecondLine(this.activity.getString(res)) : this;
    }

    public final InfoDialogFragment setSecondLine(String message) {
        this.secondLineText = message;
        // Same lazy pattern as setFirstLine. Empty text sets GONE so the line takes no space.
        if (this.secondLineView != null) {
            if (!TextUtils.isEmpty(this.secondLineText)) {
                this.secondLineView.setVisibility(View.VISIBLE);
                this.secondLineView.setText(this.secondLineText);
            } else {
                this.secondLineView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        // The layout is inflated even when a message will replace it, so both line views are bound
        // whenever getLayoutRes is not negative.
        View contentView = createContentView(this.activity.getLayoutInflater());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this.activity, android.R.style.Theme_Material_Light_Dialog_Alert);
            builder = new AlertDialog.Builder(contextThemeWrapper);
        } else {
            ContextThemeWrapper contextThemeWrapper2 = new ContextThemeWrapper(this.activity, android.R.style.Theme_Holo_Light_Dialog);
            builder = new AlertDialog.Builder(contextThemeWrapper2);
        }
        if (!TextUtils.isEmpty(this.title)) {
            builder.setTitle(this.title);
        }
        boolean showPositiveButton2 = getArguments().getBoolean("showpositivebutton");
        // The OK default applies only when the flag is false and the text is empty, as after
        // setPositiveButtonText(null). A false argument hides the button whatever text was set.
        if (showPositiveButton2 && !this.showPositiveButton && TextUtils.isEmpty(this.positiveText)) {
            this.showPositiveButton = true;
            this.positiveText = this.activity.getString(R.string.ok);
        } else if (!showPositiveButton2 && this.showPositiveButton) {
            this.showPositiveButton = false;
        }
        if (this.showPositiveButton) {
            builder.setPositiveButton(this.positiveText, this.positiveListener);
        }
        if (this.showNegativeButton) {
            builder.setNegativeButton(this.negativeText, this.negativeListener);
        }
        // A message and the custom layout never appear together; the message wins.
        if (this.hasMessage) {
            builder.setMessage(this.messageText);
        } else if (contentView != null) {
            builder.setView(contentView);
        }
        // Read only while the dialog is built, so cancelable must be set before showing.
        setCancelable(cancelable);
        // Kept so setPositiveEnabled can look up the positive button later.
        this.alertDialog = builder.create();
        return this.alertDialog;
    }

    /**
     * A negative id from getLayoutRes means no custom view and returns null. The layout must
     * contain both line ids, because each found view is used without a null check.
     */
    protected View createContentView(LayoutInflater inflater) {
        if (getLayoutRes() < 0) {
            return null;
        }
        View rootView = inflater.inflate(getLayoutRes(), null);
        this.firstLineView = (TextView) rootView.findViewById(R.id.dialog_info_first_line);
        if (!TextUtils.isEmpty(this.firstLineText)) {
            this.firstLineView.setVisibility(View.VISIBLE);
            this.firstLineView.setText(this.firstLineText);
        } else {
            this.firstLineView.setVisibility(View.GONE);
        }
        this.secondLineView = (TextView) rootView.findViewById(R.id.dialog_info_second_line);
        if (!TextUtils.isEmpty(this.secondLineText)) {
            this.secondLineView.setVisibility(View.VISIBLE);
            this.secondLineView.setText(this.secondLineText);
        } else {
            this.secondLineView.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Subclasses override this to supply another layout, or a negative value for none.
     */
    protected int getLayoutRes() {
        return R.layout.dialog_custom_info_and_input;
    }

    public void onDismiss(DialogInterface dialog) {
        // Looks up the fragment tagged "BBInfoDialog" before handing off to DialogFragment's own
        // dismissal.
        FragmentTransaction ft = this.activity.getFragmentManager().beginTransaction();
        Fragment prev = this.activity.getFragmentManager().findFragmentByTag("BBInfoDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        super.onDismiss(dialog);
    }

    public final void showWithTransaction() {
        // Shows through the prepared transaction, so a previous dialog with the same tag is
        // removed first.
        showDialog(true);
    }

    public final void showDialog(boolean useTransaction) {
        FragmentTransaction ft = this.activity.getFragmentManager().beginTransaction();
        Fragment prev = this.activity.getFragmentManager().findFragmentByTag("BBInfoDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        setShowsDialog(true);
        // show(ft, tag) commits ft, which applies the removal and the back-stack entry.
        // show(FragmentManager, tag) opens its own transaction and leaves ft uncommitted.
        if (useTransaction) {
            show(ft, "BBInfoDialog");
        } else {
            show(this.activity.getFragmentManager(), "BBInfoDialog");
        }
    }
}
