/*
 * Measures the image at the full width the parent offers, with a height that keeps the drawable's
 * aspect ratio. It falls back to normal ImageView measuring when there is no drawable or the
 * drawable's intrinsic width is not positive.
 */
package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FullWidthObservingImageView extends ObservingImageView {

    public FullWidthObservingImageView(Context context) {
        super(context);
    }

    public FullWidthObservingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullWidthObservingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            if (getDrawable().getIntrinsicWidth() > 0) {
                // Multiplying before dividing keeps integer precision: a 1080 px width with a
                // 400x300 drawable gives 1080 * 300 / 400 = 810 px.
                int height = width * getDrawable().getIntrinsicHeight() / getDrawable()
                        .getIntrinsicWidth();
                setMeasuredDimension(width, height);
            } else {
                // An intrinsic width of zero or less would divide by zero or give a meaningless
                // height, so the default measuring is used instead.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
