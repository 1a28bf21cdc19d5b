package com.vallevik.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * A piece of activity behaviour that BaseActivity calls from its own lifecycle callbacks, after
 * the framework call has run. Every hook does nothing here; a plugin overrides the ones it needs.
 */
public class ActivityPlugin {

    public void onCreate(Activity activity) {
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Plugins get the request and result codes only, not the returned intent.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode) {
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    /**
     * Called after the activity's finish().
     */
    public void onFinish(Activity activity) {
    }
}
