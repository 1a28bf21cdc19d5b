package com.vallevik.ui;

import com.vallevik.R;

/**
 * A pair of window animations for a screen change: the one the incoming screen enters with and the
 * one the outgoing screen leaves with.
 */
public enum AnimationType {
    STANDARD(R.anim.fade_and_scale_in, R.anim.fade_out);

    public final int enterAnimation;
    public final int exitAnimation;

    AnimationType(int enterAnimation, int exitAnimation) {
        this.enterAnimation = enterAnimation;
        this.exitAnimation = exitAnimation;
    }
}
