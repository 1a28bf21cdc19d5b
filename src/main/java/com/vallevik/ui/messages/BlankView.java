/*
 * Reserves blank space by measuring itself to a size given in dp. The dp values are turned into
 * pixels using the display's vertical dpi. The parent's measure spec still decides the final size
 * unless it is UNSPECIFIED.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A simple view with some specific height and width in dp.
 */
public class BlankView extends View {

    public BlankView(Context context) {
        super(context);
    }

    public BlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The byte argument is not used. These assignments run after the field initializers, so this
     * view measures 1 x 50 dp instead of the 16 x 16 default.
     */
    public BlankView(Context context, byte b) {
        super(context);
          widthDp = 1;
          heightDp = 50;
    }

    public BlankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int widthDp = 16;
    private int heightDp = 16;

    public void setHeightDp(int heightDp) {
        this.heightDp = heightDp;
        // Requesting layout makes onMeasure run again, so the new height takes effect.
        requestLayout();
    }

    /**
     * Converts dp to actual pixels
     * 
     * @param dpi
     * @return pixels equivalent
     */
    private int dpToPx(int dpi) {

        // The scale is the vertical dpi over 160. For example, a ydpi of 320 gives 2.0, so 16 dp
        // becomes 32 px.
        float scaleXdpi = getContext().getResources().getDisplayMetrics().ydpi / 160.0f;
        return Math.round(dpi * scaleXdpi);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize uses the computed pixels only for an UNSPECIFIED spec. For EXACTLY and
        // AT_MOST it takes the spec's size.
        setMeasuredDimension(getDefaultSize(dpToPx(widthDp), widthMeasureSpec),
                getDefaultSize(dpToPx(heightDp), heightMeasureSpec));

    }

}
