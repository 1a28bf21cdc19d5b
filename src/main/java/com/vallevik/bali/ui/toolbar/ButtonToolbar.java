package com.vallevik.bali.ui.toolbar;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallevik.R;

/**
 * Toolbar of a pick or edit screen: a title, a negative (cancel) button and a positive button
 * such as Send or Save. The display option says whether the positive button is shown; it starts
 * with both buttons. Its title is its own view, so the action bar's title handling leaves it alone.
 */
public class ButtonToolbar extends Toolbar {
    /** Mirrors the positive button's enabled state. */
    public boolean positiveButtonEnabled = true;

    private DisplayOption displayOption = DisplayOption.BOTH_BUTTONS;
    private View.OnClickListener negativeButtonOnClickListener;
    private final TextView titleView;
    private final Button negativeButton;
    private final Button positiveButton;

    public ButtonToolbar(Context context) {
        this(context, null);
    }

    public ButtonToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public ButtonToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        negativeButton = new Button(context);
        negativeButton.setId(R.id.button_toolbar_negative);
        negativeButton.setText(R.string.cancel_narrowbutton);
        addView(negativeButton, new Toolbar.LayoutParams(Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, new Toolbar.LayoutParams(Gravity.START | Gravity.CENTER_VERTICAL));
        positiveButton = new Button(context);
        positiveButton.setId(R.id.button_toolbar_positive);
        positiveButton.setText(R.string.ok);
        addView(positiveButton, new Toolbar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Sets the toolbar's own title view (the inherited setTitle(CharSequence) is the action bar's).
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Font size of the title, in scaled pixels. */
    public void setTitleFontSize(float size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** Typeface style of the title, such as Typeface.BOLD. */
    public void setTitleTextStyle(int style) {
        titleView.setTypeface(Typeface.create(titleView.getTypeface(), style));
    }

    public void setDisplayOption(DisplayOption option) {
        displayOption = option;
        positiveButton.setVisibility(option.showPositiveButton ? View.VISIBLE : View.GONE);
    }

    public DisplayOption getDisplayOption() {
        return displayOption;
    }

    /** An empty label puts back the default one (OK). */
    public void setPositiveButtonLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            positiveButton.setText(R.string.ok);
        } else {
            positiveButton.setText(label);
        }
    }

    /** An empty label puts back the default one (Cancel). */
    public void setNegativeButtonLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            negativeButton.setText(R.string.cancel_narrowbutton);
        } else {
            negativeButton.setText(label);
        }
    }

    public void setPositiveButtonEnabled(boolean enabled) {
        positiveButtonEnabled = enabled;
        positiveButton.setEnabled(enabled);
    }

    public void setPositiveButtonOnClickListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    /**
     * The listener is kept so that screens can also give it to the navigation arrow.
     */
    public void setNegativeButtonOnClickListener(View.OnClickListener listener) {
        negativeButtonOnClickListener = listener;
        negativeButton.setOnClickListener(listener);
    }

    public View.OnClickListener getNegativeButtonOnClickListener() {
        return negativeButtonOnClickListener;
    }
}
