package com.vallevik;

import android.content.Context;

/**
 * The app's context for location sharing, one per process: started once the service is bound.
 */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    private Context context;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /**
     * Starts location sharing for the application; a second start changes nothing.
     */
    public synchronized void start(Context application) {
        if (context == null) {
            context = application.getApplicationContext();
        }
    }
}
