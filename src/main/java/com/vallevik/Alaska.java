package com.vallevik;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.common.base.Optional;
import com.vallevik.ads.AdsModel;
import com.vallevik.analytics.EventTracker;
import com.vallevik.channels.ChannelsModel;
import com.vallevik.groups.AppData;
import com.vallevik.model.BbmdsModel;
import com.vallevik.protocol.ProtocolClient;
import com.vallevik.util.ObservableValue;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The application, and the static hub through which the screens reach its models and services.
 */
public class Alaska extends Application {
    private static Alaska instance;

    static final AtomicReference<Optional<BbmdsModel>> messagingModelRef =
            new AtomicReference<Optional<BbmdsModel>>(Optional.<BbmdsModel>absent());
    static final AtomicReference<Optional<AppData>> groupsModelRef =
            new AtomicReference<Optional<AppData>>(Optional.<AppData>absent());
    static final AtomicReference<Optional<AdsModel>> adsModelRef =
            new AtomicReference<Optional<AdsModel>>(Optional.<AdsModel>absent());
    static final AtomicReference<Optional<ChannelsModel>> channelsModelRef =
            new AtomicReference<Optional<ChannelsModel>>(Optional.<ChannelsModel>absent());
    /** No screen reads the media model through Alaska, so its type is left open here. */
    static final AtomicReference<Optional<Object>> mediaModelRef =
            new AtomicReference<Optional<Object>>(Optional.<Object>absent());

    private static EventTracker eventTracker;
    private static PreferenceStore preferences;
    private static NotificationCounts notificationCounts;

    /** The bound service's binder; null while the service is not bound. */
    PurchaseType serviceBinder;
    /** True while the service is bound. */
    public final ObservableValue<Boolean> serviceState = new ObservableValue<Boolean>(Boolean.FALSE);
    private LocationReporter locationReporter;

    /** Runs each task on a thread of its own. */
    private final Executor backgroundExecutor = new ThreadExecutor(this, (byte) 0);

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = new PreferenceStore(PreferenceManager.getDefaultSharedPreferences(this));
        bindService(new Intent(this, BbmService.class), new ServiceConnectionHandler(this),
                Context.BIND_AUTO_CREATE);
    }

    /**
     * The service's models are published: location reporting follows the messaging model's setting.
     */
    void onServiceBound() {
        locationReporter = new LocationReporter(getBbmdsModel(), this);
        locationReporter.settingsTask.activate();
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

    /**
     * The messaging model's connection to the core. Listeners added to it are told of every event
     * the core sends that model. Call only once the service is bound.
     */
    public static ProtocolClient getProtocolDispatcher() {
        return getBbmdsModel().dataManager.connection;
    }

    /**
     * The groups model of the bound service; null until the service is bound.
     */
    public static AppData getGroupsModel() {
        return groupsModelRef.get().orNull();
    }

    /**
     * The ads model of the bound service; null until the service is bound.
     */
    public static AdsModel getAdsModel() {
        return adsModelRef.get().orNull();
    }

    /**
     * The channels model of the bound service; null until the service is bound.
     */
    public static ChannelsModel getChannelsModel() {
        return channelsModelRef.get().orNull();
    }

    /**
     * The messaging, groups and ads models together, with the badge tasks built on them. Until the
     * service is bound its models are null, and a later call builds it again.
     */
    public static synchronized NotificationCounts getNotificationCounts() {
        if (notificationCounts == null || notificationCounts.messaging == null) {
            notificationCounts =
                    new NotificationCounts(getBbmdsModel(), getGroupsModel(), getAdsModel());
        }
        return notificationCounts;
    }

    public static Executor getBackgroundExecutor() {
        return instance.backgroundExecutor;
    }

    public static PreferenceStore getPreferences() {
        return preferences;
    }

    /**
     * The default shared preferences, which PreferenceStore wraps; for keys it has no getter for.
     */
    public static SharedPreferences getDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    public static synchronized EventTracker getEventTracker() {
        if (eventTracker == null) {
            eventTracker = new EventTracker(instance);
        }
        return eventTracker;
    }
}
