package com.vallevik.ui.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Timer picker for timed pictures: six seconds values on a circle, picked by touching or dragging
 * towards one, a clear button and a done button. Subclasses hear the outcome.
 */
public abstract class EphemeralPickerView extends FrameLayout {
    /** The values on the circle, clockwise from the top right. */
    final int[] values = { 1, 3, 5, 10, 25, 60 };
    /** One view per value; EphemeralPickerLayoutListener places them around the circle. */
    final TextView[] pins = new TextView[values.length];
    private static final int[] PIN_GRAVITY = { Gravity.BOTTOM | Gravity.LEFT, Gravity.RIGHT | Gravity.CENTER_VERTICAL,
            Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT, Gravity.LEFT | Gravity.CENTER_VERTICAL,
            Gravity.BOTTOM | Gravity.RIGHT };
    private final RadialLayoutCallback layoutCallback = new EphemeralPickerLayoutListener(this);
    private int value = -1;

    public EphemeralPickerView(Context context) {
        super(context);
        for (int i = 0; i < values.length; i++) {
            pins[i] = new TextView(context);
            pins[i].setText(String.valueOf(values[i]));
            addView(pins[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, PIN_GRAVITY[i]));
        }
        ImageButton clearButton = new ImageButton(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setOnClickListener(new EphemeralPickerResetListener(this));
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageButton doneButton = new ImageButton(context);
        doneButton.setImageResource(android.R.drawable.ic_menu_revert);
        doneButton.setOnClickListener(new EphemeralPickerRefreshListener(this));
        addView(doneButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setOnTouchListener(new EphemeralPickerTouchListener(this));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutCallback.onPositionChanged(Math.min(w, h));
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /** Selects the pin of the given seconds; one of the values is reported to onTimerSelected. */
    public void setValue(int seconds) {
        boolean known = false;
        for (int i = 0; i < values.length; i++) {
            pins[i].setSelected(values[i] == seconds);
            known |= values[i] == seconds;
        }
        if (known && seconds != value) {
            value = seconds;
            onTimerSelected(seconds);
        }
    }

    /** Clears the chosen timer. */
    public void reset() {
        value = -1;
        for (TextView pin : pins) {
            pin.setSelected(false);
        }
        onTimerCleared();
    }

    /** Closes the picker with the chosen timer kept. */
    public void refresh() {
        onDismissed();
    }

    public abstract void onTimerCleared();

    public abstract void onDismissed();

    public abstract void onTimerSelected(int seconds);
}
