package com.vallevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rim.bbm.BbmMediaCallService;
import com.vallevik.ads.BaseAdsModel;
import com.vallevik.framework.Environment;
import com.vallevik.groups.GroupsModelImpl;
import com.vallevik.model.ObjectStore;
import com.vallevik.model.entity.ModelConfig;
import com.vallevik.protocol.ProtocolClient;
import com.vallevik.stubs.core.CoreStandIn;
import com.vallevik.stubs.core.Person;
import com.vallevik.util.TriState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The Application that the manifest names starts, binds BbmService (Robolectric binds the real
 * service), and its getters hand out the service's models, each reading from its core stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AlaskaServiceTest {
    private static CoreStandIn messagingCore;
    private static CoreStandIn groupsCore;
    private static CoreStandIn adsCore;

    @Before
    public void startCores() throws Exception {
        messagingCore = new CoreStandIn(0,
                new ObjectStore(new ProtocolClient(1), new ModelConfig()).dataManager.collectionRegistry.schema);
        groupsCore = new CoreStandIn(0,
                new GroupsModelImpl(new ProtocolClient(1), new ModelConfig()).dataManager.collectionRegistry.schema);
        adsCore = new CoreStandIn(0,
                new BaseAdsModel(new Environment(new ProtocolClient(1)), new ModelConfig()).dataManager.collectionRegistry.schema);
        System.setProperty("port", String.valueOf(messagingCore.getPort()));
        System.setProperty("groupPort", String.valueOf(groupsCore.getPort()));
        System.setProperty("adsPort", String.valueOf(adsCore.getPort()));
    }

    @After
    public void stopCores() throws Exception {
        System.clearProperty("port");
        System.clearProperty("groupPort");
        System.clearProperty("adsPort");
        messagingCore.close();
        groupsCore.close();
        adsCore.close();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    @Test
    public void theServiceBindsAndEveryModelAnswersFromTheCore() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Alaska.getInstance().serviceState.get();
            }
        });
        assertSame(BbmMediaCallService.getInstance(), Alaska.mediaModelRef.get().get());

        Person bob = new Person(messagingCore.getPort(), "bbmpim://user/bob");
        bob.send("listAdd", new JSONObject().put("type", "user").put("elements",
                new JSONArray().put(new JSONObject().put("uri", "bbmpim://user/bob").put("displayName", "Bob"))));
        bob.send("listAdd", new JSONObject().put("type", "channel").put("elements",
                new JSONArray().put(new JSONObject().put("uri", "bbmpim://channel/news").put("name", "News"))));
        Person groupOwner = new Person(groupsCore.getPort(), "bbmpim://user/bob");
        groupOwner.send("listAdd", new JSONObject().put("type", "group").put("elements",
                new JSONArray().put(new JSONObject().put("uri", "bbmpim://group/g1").put("name", "Family"))));
        Person advertiser = new Person(adsCore.getPort(), "bbmpim://user/ads");
        advertiser.send("listAdd", new JSONObject().put("type", "ad").put("elements",
                new JSONArray().put(new JSONObject().put("id", "ad-1"))));

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Alaska.getBbmdsModel().getUser("bbmpim://user/bob").exists == TriState.YES
                        && Alaska.getChannelsModel().getChannels().size() == 1
                        && Alaska.getGroupsModel().getGroups().size() == 1
                        && Alaska.getAdsModel().getAdQueue().size() == 1;
            }
        });
        assertEquals("Bob", Alaska.getBbmdsModel().getUser("bbmpim://user/bob").displayName);
        assertEquals("Family", Alaska.getGroupsModel().getGroupInfo("bbmpim://group/g1").name);
        bob.close();
        groupOwner.close();
        advertiser.close();
    }
}
