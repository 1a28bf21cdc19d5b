/*
 * A ScrollView whose top fading edge strength is always zero, so any edge fade is drawn only at
 * the bottom while scrolling works as usual.
 */
package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BottomEdgeFadingScrollView extends ScrollView {
    public BottomEdgeFadingScrollView(Context context) {
        super(context);
    }

    public BottomEdgeFadingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomEdgeFadingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 0.0f;
    }
}
