package com.vallevik;

import android.app.Application;
import android.preference.PreferenceManager;

import com.google.common.base.Optional;
import com.vallevik.analytics.EventTracker;
import com.vallevik.model.BbmdsModel;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The application, and the static hub through which the screens reach its models and services.
 */
public class Alaska extends Application {
    private static Alaska instance;

    static final AtomicReference<Optional<BbmdsModel>> messagingModelRef =
            new AtomicReference<Optional<BbmdsModel>>(Optional.<BbmdsModel>absent());

    private static EventTracker eventTracker;
    private static PreferenceStore preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = new PreferenceStore(PreferenceManager.getDefaultSharedPreferences(this));
    }

    public static Alaska getInstance() {
        return instance;
    }

    /**
     * The messaging model of the bound service; null until the service is bound.
     */
    public static BbmdsModel getBbmdsModel() {
        return messagingModelRef.get().orNull();
    }

    public static PreferenceStore getPreferences() {
        return preferences;
    }

    public static synchronized EventTracker getEventTracker() {
        if (eventTracker == null) {
            eventTracker = new EventTracker(instance);
        }
        return eventTracker;
    }
}
