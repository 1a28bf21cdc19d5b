package com.vallevik;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

/**
 * The application as the tests run it: Robolectric takes Test + the manifest's application class
 * when there is one, and calls onTerminate after each test. The test's screens then close, as the
 * user leaving them would, so that they no longer follow the models; the services stay connected,
 * as the models that static fields keep are theirs. The cores are held until the next test gets
 * them, so that nothing they send reaches the earlier models while that test's app is being set up.
 */
public class TestAlaska extends Alaska {
    @Override
    public void onTerminate() {
        Cores.holdAll();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor screens = ActivityLifecycleMonitorRegistry.getInstance();
        for (Activity activity : screens.getActivitiesInStage(Stage.RESUMED)) {
            instrumentation.callActivityOnPause(activity);
        }
        for (Stage stage : new Stage[] {Stage.CREATED, Stage.STARTED, Stage.RESTARTED, Stage.PAUSED, Stage.STOPPED}) {
            for (Activity activity : screens.getActivitiesInStage(stage)) {
                instrumentation.callActivityOnStop(activity);
                instrumentation.callActivityOnDestroy(activity);
            }
        }
        super.onTerminate();
    }
}
