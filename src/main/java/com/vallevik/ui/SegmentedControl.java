package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Two-option switch: its first child in the layout is option 0 (left), its second option 1
 * (right). The selected option is shown selected and the listener is told.
 */
public class SegmentedControl extends LinearLayout {
    public View leftOption;
    public View rightOption;
    private OnOptionSelectedListener listener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectOption(view == rightOption ? 1 : 0);
        }
    };

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftOption = getChildAt(0);
        rightOption = getChildAt(1);
        leftOption.setOnClickListener(clickListener);
        rightOption.setOnClickListener(clickListener);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public void selectOption(int option) {
        leftOption.setSelected(option == 0);
        rightOption.setSelected(option == 1);
        if (listener != null) {
            listener.onOptionSelected(option);
        }
    }
}
