/*
 * LinearLayout that caps its width at a maxWidth read from its XML attributes. With no attribute,
 * or with the one-argument constructor, maxWidth stays 0 and there is no cap.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vallevik.R;

public class MaxWidthLinearLayout extends LinearLayout {

    private int maxWidth;

    public MaxWidthLinearLayout(Context context) {
        super(context);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.MaxWidthLinearLayout);
        // Index 0 is the first attribute in the MaxWidthLinearLayout styleable. The current
        // maxWidth, 0, is the fallback when the attribute is unset.
        final int dimAttr = a.getDimensionPixelSize(0, maxWidth);
        a.recycle();
        if (dimAttr > 0) {
            maxWidth = dimAttr;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The cap only shrinks the size and keeps the mode. For example, a 1080 px EXACTLY spec
        // with maxWidth 600 becomes 600 px EXACTLY.
        if (maxWidth < measuredWidth && maxWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth,
                    MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
