package com.vallevik.util;

import android.view.MotionEvent;
import android.view.View;

final class AdTouchListener implements View.OnTouchListener {
    final AdWebViewManager manager;

    AdTouchListener(AdWebViewManager adWebViewManager) {
        this.manager = adWebViewManager;
    }

    // Remembers that the user tapped the ad, which allows the next navigation
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only a completed tap sets the flag.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            ((AdWebView) view).userTouched = true;
        }
        // Returning false lets the WebView still handle the touch itself.
        return false;
    }
}
