package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

/**
 * InlineImageTextView that, given a height, shows as many lines as that height holds.
 */
public class AutoMaxLineInlineImage extends InlineImageTextView {

    public AutoMaxLineInlineImage(Context context) {
        super(context);
    }

    public AutoMaxLineInlineImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoMaxLineInlineImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the text in the size of the dimension resource and the colour (ARGB).
     */
    public void setText(CharSequence text, int textSizeResId, int color) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeResId));
        setTextColor(color);
        setText(text);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A view that wraps its text keeps growing with it; only a set height limits the lines,
        // to whole lines and at least one.
        if (getLayoutParams() == null || getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return;
        }
        int available = h - getPaddingTop() - getPaddingBottom();
        setMaxLines(Math.max(1, available / getLineHeight()));
    }
}
