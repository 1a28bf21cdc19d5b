package com.vallevik;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rim.bbm.BbmMediaCallService;
import com.vallevik.ads.AdsModel;
import com.vallevik.channels.ChannelsModel;
import com.vallevik.framework.Environment;
import com.vallevik.groups.GroupsModelImpl;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.entity.ModelConfig;
import com.vallevik.protocol.ProtocolClient;
import com.vallevik.ui.activities.PortConfig;

/**
 * The local service that owns the models and their connections to the core: messaging and
 * channels on PortConfig's port, groups on its group port, ads on its ads port. A system property
 * of the same name ("port", "groupPort", "adsPort") overrides each port.
 */
public class BbmService extends Service {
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
        messagingClient.connect();
        groupsClient.connect();
        adsClient.connect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PurchaseType(this);
    }

    @Override
    public void onDestroy() {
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
