/*
 * Row that holds the tab views and draws an underline under the selected tab and a full-width
 * divider along its bottom. PageChangeListener sets selectedPosition and positionOffset while
 * scrolling and invalidates the row. onDraw then blends the underline between the current and the
 * next tab by that offset.
 */
package com.vallevik.bali.ui.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.vallevik.R;

/**
 * Layout that draws rectangle below current selected position
 */
final class TabIndicatorLayout extends LinearLayout {
    final BbmTablayout tabLayout;
    private final Paint backgroundPaint;
    private final Paint dividerPaint;

    int selectedPosition;
    float positionOffset;

    private int indicatorHeight;
    private int dividerHeight;

    TabIndicatorLayout(BbmTablayout myLayout, Context context) {
        super(context, null);
        tabLayout = myLayout;

        // LinearLayout skips onDraw by default; without this the underline and divider would not
        // be drawn.
        setWillNotDraw(false);

        backgroundPaint = new Paint();
        dividerPaint = new Paint();
        final float density = getResources().getDisplayMetrics().density;

        // Calculate height for the tab indicator
        indicatorHeight = (int) (3 * density);

        // Calculate height for the tab divider
        dividerHeight = (int) (1 * density);

        dividerPaint.setColor(context.getResources().getColor(R.color.divider_color));
        backgroundPaint.setColor(context.getResources().getColor(R.color.tab_indicator_color));
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int height = getHeight();

        // Draw selection indicator
        if (getChildCount() > 0) {
            int underlineHeight = height - indicatorHeight;
            // selectedPosition must be a valid child index here; it starts at 0.
            View selectedTitle = getChildAt(selectedPosition);

            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();

            // Blends linearly toward the next tab: with the current tab at 0..100, the next at
            // 100..200 and offset 0.5, the underline spans 50..150. The last tab has no next tab,
            // so it is drawn unblended.
            if (positionOffset > 0f && selectedPosition < getChildCount() - 1) {
                View nextTitle = getChildAt(selectedPosition + 1);
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1f - positionOffset) * right);
            }

            // The underline fills the bottom indicatorHeight pixels, and the divider is drawn
            // after it, over the bottom dividerHeight pixels.
            canvas.drawRect(left, underlineHeight, right, height, backgroundPaint);
        }

        // Draw bottom divider
        canvas.drawRect(0, height - dividerHeight, getWidth(), height, dividerPaint);
    }
}
