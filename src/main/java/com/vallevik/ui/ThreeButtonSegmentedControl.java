package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Three-option switch: its children in the layout are options 0, 1 and 2, left to right. The
 * selected option is shown selected and the listener is told.
 */
public class ThreeButtonSegmentedControl extends LinearLayout {
    private OnOptionSelectedListener listener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setSelectedOption(indexOfChild(view));
        }
    };

    public ThreeButtonSegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < 3; i++) {
            getChildAt(i).setOnClickListener(clickListener);
        }
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedOption(int option) {
        for (int i = 0; i < 3; i++) {
            getChildAt(i).setSelected(i == option);
        }
        if (listener != null) {
            listener.onOptionSelected(option);
        }
    }
}
