package com.vallevik;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.rim.bbm.BbmMediaCallService;
import com.vallevik.ads.AdsModel;
import com.vallevik.call.BlockChecker;
import com.vallevik.channels.ChannelsModel;
import com.vallevik.framework.Environment;
import com.vallevik.groups.GroupsModelImpl;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.entity.ModelConfig;
import com.vallevik.protocol.ProtocolClient;
import com.vallevik.ui.activities.MainActivity;
import com.vallevik.ui.activities.PortConfig;

/**
 * The local service that owns the models and their connections to the core: messaging and
 * channels on PortConfig's port, groups on its group port, ads on its ads port. A system property
 * of the same name ("port", "groupPort", "adsPort") overrides each port. While it runs it keeps the
 * ongoing notification, unless the user turned it off in the settings ("sticky_notification"),
 * and follows that setting as it changes; a tap on it explains it on the main screen.
 */
public class BbmService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String ONGOING_NOTIFICATION_TAG = "ongoing";

    public BbmdsModel messagingModel;
    public GroupsModelImpl groupsModel;
    public AdsModel adsModel;
    public ChannelsModel channelsModel;
    public BbmMediaCallService mediaModel;

    private ProtocolClient messagingClient;
    private ProtocolClient groupsClient;
    private ProtocolClient adsClient;
    private String pin;

    @Override
    public void onCreate() {
        super.onCreate();
        PortConfig ports = new PortConfig();
        ports.properties = System.getProperties();
        messagingClient = new ProtocolClient(ports.getPort());
        groupsClient = new ProtocolClient(ports.getGroupPort());
        adsClient = new ProtocolClient(ports.getAdsPort());
        messagingModel = new BbmdsModel(new Environment(messagingClient), getApplicationContext(), new ModelConfig());
        groupsModel = new GroupsModelImpl(groupsClient, new ModelConfig());
        adsModel = new AdsModel(new Environment(adsClient), getApplicationContext(), new ModelConfig());
        channelsModel = new ChannelsModel(messagingClient, new ModelConfig());
        mediaModel = BbmMediaCallService.getInstance();
        // The call model hears the calls that come in from now on, whether or not a screen asks for it.
        BlockChecker.getInstance(this);
        messagingClient.connect();
        groupsClient.connect();
        adsClient.connect();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
        onSharedPreferenceChanged(preferences, "sticky_notification");
    }

    /** Posts or removes the ongoing notification as the setting now says. */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (!"sticky_notification".equals(key)) {
            return;
        }
        if (preferences.getBoolean("sticky_notification", true)) {
            Intent explanation = new Intent(this, MainActivity.class).setAction("showOngoingNotificationExplanation")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setContentTitle(getString(R.string.app_name))
                    .setOngoing(true)
                    .setContentIntent(PendingIntent.getActivity(this, 0, explanation, PendingIntent.FLAG_UPDATE_CURRENT));
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(ONGOING_NOTIFICATION_TAG, 0, builder.build());
        } else {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(ONGOING_NOTIFICATION_TAG, 0);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PurchaseType(this);
    }

    @Override
    public void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(ONGOING_NOTIFICATION_TAG, 0);
        messagingClient.close();
        groupsClient.close();
        adsClient.close();
        super.onDestroy();
    }

    /**
     * Whether the service is connected to the core.
     */
    public boolean isRunning() {
        return messagingClient != null && messagingClient.isConnected();
    }

    /**
     * The user's PIN, as the service last heard it.
     */
    public void updatePin(String userPin) {
        this.pin = userPin;
    }
}
