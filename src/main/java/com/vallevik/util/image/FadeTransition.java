package com.vallevik.util.image;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * How an image fades in when a loader shows it after loading: from a start opacity (0 unless set;
 * 0.25 fades in from 25% opacity) up to fully opaque. One transition can be shared by several
 * loaders.
 */
public class FadeTransition {
    /** How long the fade takes, in milliseconds. */
    static final long DURATION_MILLIS = 200L;

    /** Option bits the caller gives along with the transition; kept as given. */
    public int flags;

    private float startAlpha;

    /**
     * The opacity the image starts from, between 0 (transparent) and 1 (opaque).
     */
    public void setStartAlpha(float startAlpha) {
        this.startAlpha = startAlpha;
    }

    /**
     * Starts the fade on the view that has just been given its image.
     */
    void start(View view) {
        AlphaAnimation fade = new AlphaAnimation(startAlpha, 1.0f);
        fade.setDuration(DURATION_MILLIS);
        view.startAnimation(fade);
    }
}
