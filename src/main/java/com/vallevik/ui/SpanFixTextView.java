package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose measuring survives spans that throw IndexOutOfBoundsException: the text is then
 * measured again as a plain string.
 */
public class SpanFixTextView extends TextView {

    public SpanFixTextView(Context context) {
        super(context);
    }

    public SpanFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanFixTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
