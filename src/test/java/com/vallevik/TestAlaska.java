package com.vallevik;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The application as the tests run it: Robolectric takes Test + the manifest's application class
 * when there is one, and calls onTerminate after each test. The test's screens then close, as the
 * user leaving them would, so that they no longer follow the models; the services stay connected,
 * as the models that static fields keep are theirs. The cores are held until the next test gets
 * them, so that nothing they send reaches the earlier models while that test's app is being set up.
 */
public class TestAlaska extends Alaska {
    /** The screens not yet destroyed, each with whether it is resumed. */
    private final Map<Activity, Boolean> screens = new LinkedHashMap<Activity, Boolean>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                screens.put(activity, Boolean.FALSE);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                screens.put(activity, Boolean.TRUE);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                screens.put(activity, Boolean.FALSE);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                screens.remove(activity);
            }
        });
    }

    @Override
    public void onTerminate() {
        Cores.holdAll();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        List<Activity> open = new ArrayList<Activity>(screens.keySet());
        for (Activity activity : open) {
            if (screens.get(activity).booleanValue()) {
                instrumentation.callActivityOnPause(activity);
            }
            instrumentation.callActivityOnStop(activity);
            instrumentation.callActivityOnDestroy(activity);
        }
        super.onTerminate();
    }
}
