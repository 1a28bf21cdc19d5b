/*
 * Stand-in for AutoScrollViewPager of Trinea's auto-scroll view pager library, which is not here:
 * a ViewPager that moves to the next page every interval while auto scroll runs, and stops
 * while it is touched when asked to.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A single self-reposting Runnable on the view's Handler advances one page per interval, wrapping
 * from the last page back to 0, and skips the move while the adapter has fewer than two pages. A
 * touch pauses it only while auto scroll is on.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int DEFAULT_INTERVAL = 1500;

    private final Handler handler = new Handler();
    private long interval = DEFAULT_INTERVAL;
    private boolean stopScrollWhenTouch = true;
    private boolean autoScroll;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        handler.removeCallbacks(scrollStep);
        handler.postDelayed(scrollStep, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollStep);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (stopScrollWhenTouch && autoScroll) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollStep);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.postDelayed(scrollStep, interval);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
