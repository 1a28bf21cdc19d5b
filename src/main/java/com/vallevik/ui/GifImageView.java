/*
 * Animates an AnimatedGifDrawable by advancing its frame during drawing and posting a runnable due
 * after one frame duration. When animation is off, or a limited animation has run past 8 seconds,
 * the drawable is swapped once for a static BitmapDrawable holding a copy of the current frame.
 * setImageDrawable resets the GIF's start time, so the limit counts from the first draw after each
 * new image. The handler uses the looper of the thread that builds the view.
 */
package com.vallevik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallevik.Logger;

public class GifImageView extends ImageView {

    /**
     * Guards the static swap, so the frame is copied only once until an animated draw clears it.
     */
    private boolean staticFrameShown;

    protected boolean animationAllowed = true;

    protected boolean limitedLengthAnimation = true;

    private final Handler handler = new Handler(Looper.myLooper());

    private final Runnable frameUpdater = new FrameUpdater(this);

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final Drawable drawable = prepareDrawable();
        if (drawable != null) {
            super.onDraw(canvas);
        }
    }

    protected final Drawable prepareDrawable() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (drawable instanceof AnimatedGifDrawable) {
                AnimatedGifDrawable gifDrawable = (AnimatedGifDrawable) drawable;
                long currentTime = SystemClock.uptimeMillis();
                // A start time of 0 marks a drawable not yet drawn since it was set, so the 8
                // second window begins at this draw.
                if (gifDrawable.getStartTime() == 0) {
                    gifDrawable.setStartTime(currentTime);
                }
                // A limited animation only runs for the first 8 seconds
                if (animationAllowed && (!limitedLengthAnimation ||
                        currentTime - gifDrawable.getStartTime() <= 8000)) {
                    // The window is measured on the uptime clock, but frame timing uses wall-clock
                    // time, so lastFrameTime holds currentTimeMillis values.
                    currentTime = System.currentTimeMillis();
                    long frameDuration = gifDrawable.getFrameDuration();

                    long frameTime = gifDrawable.getLastFrameTime();
                    // A frame advances on the first draw or once its duration has passed. With 100
                    // ms frames last shown at 1000, a draw at 1050 keeps the frame and a draw at
                    // 1100 advances it.
                    if (frameTime == 0 || currentTime >= frameTime + frameDuration) {
                        gifDrawable.setLastFrameTime(currentTime);
                        gifDrawable.advanceFrame();
                    }
                    // Every animated draw posts another frame update, due after one frame
                    // duration.
                    handler.postDelayed(frameUpdater, frameDuration);
                    staticFrameShown = false;
                } else if (!staticFrameShown) {
                    // Replace the animation with a still copy of the current frame
                    try {
                        Bitmap sourceBitmap = gifDrawable.getCurrentFrame();
                        Bitmap bitmap;
                        if (sourceBitmap != null) {
                            int height = sourceBitmap.getHeight();
                            int width = sourceBitmap.getWidth();
                            if (height > 0 && width > 0) {
                                // Scaling to the same size makes a separate copy of the frame;
                                // createBitmap is used instead when either side is not positive.
                                bitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, false);
                            } else {
                                bitmap = Bitmap.createBitmap(sourceBitmap);
                            }
                        } else {
                            bitmap = null;
                        }
                        drawable = new BitmapDrawable(getResources(), bitmap);
                        // After this, the view holds a BitmapDrawable, so later draws skip the GIF
                        // branch.
                        setImageDrawable(drawable);
                    } catch (OutOfMemoryError error) {
                        Logger.info("Cannot stop animation");
                    }
                    // Set even after an out-of-memory failure, so the copy is not retried on every
                    // draw.
                    staticFrameShown = true;
                }
            }
        }
        return drawable;
    }

    public void setLimitedLengthAnimation(boolean isLimited) {
        this.limitedLengthAnimation = isLimited;
    }

    public void setAnimationAllowed(boolean animationAllowed) {
        this.animationAllowed = animationAllowed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Zeroing the start time restarts the 8 second window for the new drawable.
        if (drawable != null && drawable instanceof AnimatedGifDrawable) {
            ((AnimatedGifDrawable) drawable).setStartTime(0);
        }
    }

    protected void redraw() {
        invalidate();
    }
}
