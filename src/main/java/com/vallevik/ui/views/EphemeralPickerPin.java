package com.vallevik.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The input panel's timer button: an icon with the chosen number of seconds over it. A click
 * selects the icon and is passed to the listener given to setOnClickListener.
 */
public class EphemeralPickerPin extends FrameLayout {
    final ImageView pinView;
    private final TextView valueView;
    View.OnClickListener onClickListener;

    public EphemeralPickerPin(Context context) {
        this(context, null);
    }

    public EphemeralPickerPin(Context context, AttributeSet attrs) {
        super(context, attrs);
        pinView = new ImageView(context);
        addView(pinView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        valueView = new TextView(context);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        pinView.setOnClickListener(new EphemeralPickerPinClickListener(this));
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        pinView.setSelected(selected);
    }

    public void setImageResrouce(int resId) {
        pinView.setImageResource(resId);
    }

    /** Shows the timer's seconds; a value below 1 (no timer) shows nothing. */
    public void setValue(int seconds) {
        valueView.setText(seconds > 0 ? String.valueOf(seconds) : "");
    }
}
