/*
 * Overlays a text readout of the average frame rate since the last reset and of the longest gap
 * between two draws. Each draw counts a frame, updates the text and invalidates the view again, so
 * the view keeps redrawing while it is shown. An ACTION_UP touch on it calls reset to start a new
 * measurement.
 */
package com.vallevik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class FpsMeter extends CustomView {

    private long startTime;

    private long frameCount = 0;

    private long previousFrameTime;

    private long worstFrameTime = 0;

    private long currentFrameTime = 0;

    private final TextView fpsText;

    public FpsMeter(Context context) {
        this(context, null);
    }

    public FpsMeter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FpsMeter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        fpsText = new TextView(getContext());
        fpsText.setPadding(20, 20, 20, 20);
        setOnTouchListener(touchListener);
        addView(fpsText);
        reset();
    }
    
    @Override
    public void draw(Canvas canvas) {
    	
        frameCount++;
        previousFrameTime = currentFrameTime;
        currentFrameTime = System.currentTimeMillis();
        // The gap is measured in milliseconds between consecutive draw calls; the first draw after
        // a reset measures from the reset time.
        if (currentFrameTime - previousFrameTime > worstFrameTime) {
            worstFrameTime = currentFrameTime - previousFrameTime;
        }
        double fps = getFps();
        // The rate is cut to one decimal: 59.87 fps becomes 598 and is shown as 59.8.
        long fpsx10 = (long) (fps * 10.0);
        fpsText.setText((double) fpsx10 / 10.0 + " fps, worst frame = " + worstFrameTime);
        super.draw(canvas);
        // Invalidating from inside draw requests the next frame, which keeps the counter running.
        invalidate();
    }

    
	private double getFps() {
		// msec is 0 right after a reset; report 0 fps until some time has elapsed.
		long msec = currentFrameTime - startTime;
        if (msec <= 0) {
            return 0.0;
        }
        // For example, 120 frames over 2000 ms give 60.0 fps.
        return 1000.0 * (double) frameCount / (double) msec;
	}

    private final OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                reset();
            }
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
        }
    };

	/*	Initialize whatever needs to be in terms of the FPS counter.
	 */
    public final void reset() {
        // The start, current and previous times all equal the reset instant, so the next draw
        // measures its gap from the reset.
        frameCount = 0;
        startTime = System.currentTimeMillis();
        currentFrameTime = startTime;
        previousFrameTime = currentFrameTime;
        worstFrameTime = 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The text fills the meter's whole bounds.
        fpsText.layout(0, 0, right - left, bottom - top);
    }

}
