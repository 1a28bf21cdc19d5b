package com.vallevik.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header of a store grid section: its title on the left, a link label (such as "View all") on
 * the right; taps go to the gesture detector.
 */
public class StoreGridHeaderView extends LinearLayout {
    private final TextView leftLabel;
    private final TextView rightLabel;
    private GestureDetector gestureDetector;

    public StoreGridHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        leftLabel = new TextView(context);
        addView(leftLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightLabel = new TextView(context);
        addView(rightLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLeftLabel(String text) {
        leftLabel.setText(text);
    }

    public void setRightLabel(String text) {
        rightLabel.setText(text);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            return super.onTouchEvent(event);
        }
        // Taking the whole gesture lets the detector see the up that confirms a tap.
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
