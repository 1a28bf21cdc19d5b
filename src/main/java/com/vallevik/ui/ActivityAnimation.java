package com.vallevik.ui;

import android.app.Activity;

/**
 * The transition plugin of BaliChildActivity. secondaryAnimation is played as the activity opens,
 * so it must be set before the plugins' onCreate runs; defaultAnimation is played as the activity
 * finishes, so it may be set later. A null animation leaves the system transition.
 */
public final class ActivityAnimation extends ActivityPlugin {
    public AnimationType defaultAnimation;
    public AnimationType secondaryAnimation;

    @Override
    public void onCreate(Activity activity) {
        if (secondaryAnimation != null) {
            activity.overridePendingTransition(secondaryAnimation.enterAnimation, secondaryAnimation.exitAnimation);
        }
    }

    @Override
    public void onFinish(Activity activity) {
        if (defaultAnimation != null) {
            activity.overridePendingTransition(defaultAnimation.enterAnimation, defaultAnimation.exitAnimation);
        }
    }
}
