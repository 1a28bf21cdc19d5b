package com.vallevik;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.google.common.base.Optional;
import com.rim.bbm.BbmPlatformService;
import com.vallevik.ads.AdsModel;
import com.vallevik.analytics.EventTracker;
import com.vallevik.analytics.ForegroundTracker;
import com.vallevik.channels.ChannelsModel;
import com.vallevik.events.DataSource;
import com.vallevik.groups.AppData;
import com.vallevik.iceberg.ContactsManager;
import com.vallevik.iceberg.IcebergContact;
import com.vallevik.model.BbmdsModel;
import com.vallevik.notification.ChannelNotificationManager;
import com.vallevik.platform.ConnectionStatus;
import com.vallevik.platform.PlatformState;
import com.vallevik.notification.NotificationHandler;
import com.vallevik.ui.notifications.SystemMessageTracker;
import com.vallevik.protocol.ProtocolClient;
import com.vallevik.setup.SetupManager;
import com.vallevik.social.SocialService;
import com.vallevik.util.FileUtils;
import com.vallevik.util.ObservableValue;

import java.io.File;
import java.io.IOException;
import java.util.List;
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

    private static final SocialService socialModel = new SocialService();
    private static EventTracker eventTracker;
    private static final ForegroundTracker foregroundTracker = new ForegroundTracker();
    private static PreferenceStore preferences;
    private static NotificationCounts notificationCounts;
    private static ChannelNotificationManager channelNotificationManager;
    private static NotificationHandler notificationHandler;
    private static ContactsManager contactsManager;
    /** The app's setup state; created in onCreate. */
    public static SetupManager setupManager;
    private static final SystemMessageTracker systemMessageTracker = new SystemMessageTracker();
    /** An invite is waiting to be seen: the main screen opens on its contacts tab once. */
    private static volatile boolean pendingInvite;
    /** The groups to join again are to be shown once the main screen has loaded. */
    private static volatile boolean showJoinGroups;

    /** The bound service's binder; null while the service is not bound. */
    public PurchaseType serviceBinder;
    /** True while the service is bound. */
    public final ObservableValue<Boolean> serviceState = new ObservableValue<Boolean>(Boolean.FALSE);
    /** The user's last activity, recorded by the conversation layouts. */
    public final IdleTimer idleTimer = new IdleTimer();
    /** Set once the people-you-know limit was hit; PykSentinelRunnable sets it. */
    public final ObservableValue<Boolean> pykSentinelHit = new ObservableValue<Boolean>(Boolean.FALSE);
    private LocationReporter locationReporter;
    /** The app's version code before its running version was installed; 0 on a fresh install. */
    private int previousVersion;

    /** Runs each task on a thread of its own. */
    private final Executor backgroundExecutor = new ThreadExecutor(this, (byte) 0);

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = new PreferenceStore(PreferenceManager.getDefaultSharedPreferences(this));
        setupManager = new SetupManager(PreferenceManager.getDefaultSharedPreferences(this));
        recordVersion();
        installSampleAvatars();
        new CrittercismInitThread(this).start();
        bindService(new Intent(this, BbmService.class), new ServiceConnectionHandler(this),
                Context.BIND_AUTO_CREATE);
    }

    /**
     * The service's models are published: location reporting follows the messaging model's setting,
     * and the usage statistics the core lists go out with the analytics.
     */
    void onServiceBound() {
        locationReporter = new LocationReporter(getBbmdsModel(), this);
        locationReporter.settingsTask.activate();
        getProtocolDispatcher().addListener(getNotificationHandler());
        getProtocolDispatcher().addListener(getEventTracker().batchListener);
    }

    /**
     * Crash reporting, unless AppConfig turns it off: an uncaught exception is counted as an
     * unusual error of the analytics, whose state is saved before the previous handler takes it.
     */
    static void initCrittercism() {
        if (!AppConfig.crashReportingEnabled) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                getEventTracker().countUnusualError("Crash " + e.getClass().getName());
                getEventTracker().persistState(instance);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    /**
     * The people-you-know limit was hit: the address book is no longer matched, as when the user
     * switches people-you-know off.
     */
    static void handlePykSentinelLimit(Alaska alaska) {
        if (alaska.pykSentinelHit.get().booleanValue()) {
            getDefaultSharedPreferences().edit().putBoolean("icerberg_upload_allowed", false).apply();
        }
    }

    public static Alaska getInstance() {
        return instance;
    }

    /**
     * Starts the service as well as binding it, so it keeps running while no screen is bound.
     */
    public static void initService() {
        instance.startService(new Intent(instance, BbmService.class));
    }

    public static boolean hasPendingInvite() {
        return pendingInvite;
    }

    public static void clearPendingInvite() {
        pendingInvite = false;
    }

    public static boolean shouldShowJoinGroups() {
        return showJoinGroups;
    }

    public static void clearShowJoinGroups() {
        showJoinGroups = false;
    }

    /**
     * Keeps the running version code in the preferences. When it differs from the one kept at the
     * last start, the app was installed over that one, which becomes the previous version.
     */
    private void recordVersion() {
        int version = 0;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e, "Alaska cannot read its own version");
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int lastVersion = prefs.getInt("app_version_code", 0);
        if (lastVersion != version) {
            prefs.edit().putInt("previous_app_version_code", lastVersion).putInt("app_version_code", version).apply();
        }
        previousVersion = prefs.getInt("previous_app_version_code", 0);
    }

    /**
     * Puts the sample avatars the app ships (the sample_avatar raw resources) where the avatar
     * picker, ProfileDefaultIconActivity, lists them: files/default_avatars, unless they are there.
     */
    private void installSampleAvatars() {
        int[] avatars = {R.raw.sample_avatar_1, R.raw.sample_avatar_2, R.raw.sample_avatar_3, R.raw.sample_avatar_4};
        File dir = new File(getFilesDir(), "default_avatars");
        dir.mkdirs();
        for (int i = 0; i < avatars.length; i++) {
            File file = new File(dir, "sample_avatar_" + (i + 1) + ".jpg");
            if (file.exists()) {
                continue;
            }
            try {
                FileUtils.copy(getResources().openRawResource(avatars[i]), file.getPath());
            } catch (IOException e) {
                Logger.error(e, "Alaska cannot install the sample avatars");
            }
        }
    }

    /**
     * The app's version code before its running version was installed over it; 0 on a fresh install.
     */
    public int getPreviousVersion() {
        return previousVersion;
    }

    /**
     * The running version's name, as the package gives it; null when it can't be read.
     */
    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e, "Alaska cannot read its own version");
            return null;
        }
    }

    /**
     * The account screen closed, whatever its result: the platform reloads the account's properties.
     */
    public void onBlackBerryIdEditFinished() {
        BbmPlatformService.refreshProperties();
    }

    /**
     * Connected while the service is bound; no reason is given for being disconnected.
     */
    public static ConnectionStatus getConnectionStatus() {
        return new ConnectionStatus(instance.serviceState.get().booleanValue()
                ? PlatformState.CONNECTED : PlatformState.DISCONNECTED, 0);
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
     * The social invites; the core serves them over the messaging model.
     */
    public static SocialService getSocialModel() {
        return socialModel;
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

    /**
     * Shows the channel notifications; screens tell it which channel or post is on screen.
     */
    public static synchronized ChannelNotificationManager getChannelNotificationManager() {
        if (channelNotificationManager == null) {
            channelNotificationManager = new ChannelNotificationManager(instance);
        }
        return channelNotificationManager;
    }

    /**
     * Shows the chat notifications; screens tell it which conversation is on screen.
     */
    public static synchronized NotificationHandler getNotificationHandler() {
        if (notificationHandler == null) {
            notificationHandler = new NotificationHandler(instance);
        }
        return notificationHandler;
    }

    /**
     * The phone's address book as the service's contact matching knows it, with its outer circle.
     * Until the service is bound the messaging model is null, and a later call builds it again.
     * Call on a thread with a Looper.
     */
    public static synchronized ContactsManager getContactsManager() {
        if (contactsManager == null || getBbmdsModel() == null) {
            contactsManager = new ContactsManager(instance);
        }
        return contactsManager;
    }

    /**
     * Every address-book contact as an IcebergContact; see getContactsManager.
     */
    public static DataSource<List<IcebergContact>> getIcebergContacts() {
        return getContactsManager().getIcebergContacts();
    }

    public static SystemMessageTracker getSystemMessageTracker() {
        return systemMessageTracker;
    }

    public static SetupManager getSetupManager() {
        return setupManager;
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

    /**
     * Counts the screens in the foreground, starting and stopping the app's timers with them.
     */
    public static ForegroundTracker getForegroundTracker() {
        return foregroundTracker;
    }

    public static synchronized EventTracker getEventTracker() {
        if (eventTracker == null) {
            eventTracker = new EventTracker(instance);
        }
        return eventTracker;
    }
}
