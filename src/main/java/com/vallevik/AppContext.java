package com.vallevik;

import android.content.Context;

import com.glympse.android.api.GGlympse;
import com.glympse.android.api.GlympseFactory;
import com.vallevik.util.glympse.GlympseTicketStore;

/**
 * The app's context for location sharing, one per process: started once the service is bound.
 */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    private Context context;

    /** Null until start. */
    public GGlympse glympse;

    /** Null until start. */
    public GlympseTicketStore ticketStore;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /**
     * Starts location sharing for the application; a second start for it changes nothing.
     */
    public synchronized void start(Context application) {
        if (context != application.getApplicationContext()) {
            context = application.getApplicationContext();
            glympse = GlympseFactory.createGlympse(context);
            ticketStore = new GlympseTicketStore(glympse);
        }
    }

    /**
     * Tells location sharing whether a screen of the app is in the foreground; nothing before start.
     */
    public synchronized void setActive(boolean active) {
        if (glympse != null) {
            glympse.setActive(active);
        }
    }
}
