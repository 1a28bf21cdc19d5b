/*
 * Stand-in for the grid of the third-party StickyGridHeaders library, which is not here. The app's
 * adapters lay out their own header cells (cells the adapter does not enable that hold an item), so
 * a plain GridView serves; headers scroll with the items. Only the members the app's code calls are
 * present.
 */
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class StickyGridHeadersGridView extends GridView {
    public interface OnHeaderLongClickListener {
        boolean onHeaderLongClick(AdapterView<?> parent, View view, long id);
    }

    private OnHeaderLongClickListener headerLongClickListener;

    private final GestureDetector headerPressDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onLongPress(MotionEvent e) {
            int position = pointToPosition((int) e.getX(), (int) e.getY());
            if (headerLongClickListener != null && position != INVALID_POSITION
                    && !getAdapter().isEnabled(position) && getItemAtPosition(position) != null) {
                headerLongClickListener.onHeaderLongClick(StickyGridHeadersGridView.this,
                        getChildAt(position - getFirstVisiblePosition()), getItemIdAtPosition(position));
            }
        }
    });

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Told of a long press on a header cell, with the cell's view and item id. */
    public void setOnHeaderLongClickListener(OnHeaderLongClickListener listener) {
        headerLongClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        headerPressDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /** Headers are not drawn over the items here, so their translucency has no effect. */
    public void setStickyHeaderIsTranscluent(boolean isTranscluent) {
    }

    /** The owners call this (obfuscated name) when they tear the grid down: the adapter is let go. */
    public void a() {
        setAdapter(null);
    }
}
