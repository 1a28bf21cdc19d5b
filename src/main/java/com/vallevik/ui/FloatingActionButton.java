/*
 * Draws a round, shadowed button in one colour, with a bitmap centred on it, and dims itself while
 * pressed. The paints are created only in onSizeChanged, so the colour waits in a field until the
 * first layout, and onDraw draws nothing before then. The colour and the icon come either from the
 * FloatingButton styled attributes or from the two setters.
 */
package com.vallevik.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.vallevik.R;

public class FloatingActionButton extends View {

    boolean pressed = false;

    int color = 0;

    Bitmap bitmap;
    Paint circlePaint;
    Paint bitmapPaint;
    static final OvershootInterpolator overshootInterpolator =
            new OvershootInterpolator();
    static final AccelerateInterpolator accelerateInterpolator =
            new AccelerateInterpolator();
    Context context;

    public FloatingActionButton(Context context) {
        super(context);
        this.context = context;
        applyColor(Color.WHITE);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Attribute 0 is the colour, white when absent, and attribute 1 is the icon. The finally
        // block recycles the array even if reading fails.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FloatingButton, 0, 0);
        try {
            int color = a.getColor(0, Color.WHITE);
            Drawable drawable = a.getDrawable(1);
            applyColor(color);
            if (drawable != null) {
                setFloatingActionButtonDrawable(drawable);
            }
        } finally {
            a.recycle();
        }
    }

    public void setFloatingActionButtonColor(int color) {
        applyColor(color);
    }

    public void setFloatingActionButtonDrawable(Drawable drawable) {
        // Only a BitmapDrawable works here; any other drawable type makes the cast throw
        // ClassCastException.
        bitmap = ((BitmapDrawable) drawable).getBitmap();
        invalidate();
    }

    private void applyColor(int color) {
        // setWillNotDraw(false) makes onDraw run for this plain View. Software layering is needed
        // because, on hardware-accelerated views, shadow layers on shapes are drawn only in
        // software.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.color = color;
        // Before the first size change there is no paint yet, so the colour waits in the field
        // until onSizeChanged reads it.
        if (circlePaint != null) {
            circlePaint.setColor(color);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circlePaint != null) {
            // Despite its name, radius holds the smaller side, and the circle's radius is that
            // value divided by 2.6. A 130x100 view therefore gets a circle of about 38.5 px,
            // centred at (65, 50).
            int radius = Math.min(getWidth(), getHeight());
            canvas.drawCircle(
                    getWidth() / 2,
                    getHeight() / 2,
                    (float) (radius / 2.6),
                    circlePaint
            );
        }
        if (this.bitmap != null) {
            // The bitmap is centred using integer division, so when the leftover space is odd, the
            // extra pixel falls on the right or bottom.
            canvas.drawBitmap(
                    this.bitmap,
                    (getWidth() - this.bitmap.getWidth()) / 2,
                    (getHeight() - this.bitmap.getHeight()) / 2,
                    bitmapPaint
            );
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour is read here, and a colour set later is applied to the existing paint
        // directly.
        circlePaint.setColor(this.color);
        circlePaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int radius = Math.min(w, h);
        // The blur and the offset scale with the smaller side. For 100 px, the blur is about 4.3
        // px and the shadow sits about 1.5 px lower, in black at alpha 100 of 255.
        circlePaint.setShadowLayer(radius / 23.0F, 0, radius / 65.0F, Color.argb(100, 0, 0, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Alpha is 0.6 while down and back to 1 on up or cancel. The event still goes on to the
        // default handling.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.setAlpha(1f);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.setAlpha(.6f);
        }
        // The touch still goes on to the default View handling, so click handling keeps working.
        return super.onTouchEvent(event);
    }
}
