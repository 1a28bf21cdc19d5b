package com.vallevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.rim.bbm.BbmMediaCallService;
import com.vallevik.stubs.core.Person;
import com.vallevik.util.TriState;

import org.json.JSONArray;
import org.json.JSONObject;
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
    private Cores cores;

    @Before
    public void startCores() throws Exception {
        cores = Cores.get();
    }

    @Test
    public void theServiceBindsAndEveryModelAnswersFromTheCore() throws Exception {
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Alaska.getInstance().serviceState.get();
            }
        });
        assertSame(BbmMediaCallService.getInstance(), Alaska.mediaModelRef.get().get());

        Person bob = new Person(cores.messaging.getPort(), "bbmpim://user/bob");
        bob.send("listAdd", new JSONObject().put("type", "user").put("elements",
                new JSONArray().put(new JSONObject().put("uri", "bbmpim://user/bob").put("displayName", "Bob"))));
        bob.send("listAdd", new JSONObject().put("type", "channel").put("elements",
                new JSONArray().put(new JSONObject().put("uri", "bbmpim://channel/news").put("name", "News"))));
        Person groupOwner = new Person(cores.groups.getPort(), "bbmpim://user/bob");
        groupOwner.send("listAdd", new JSONObject().put("type", "group").put("elements",
                new JSONArray().put(new JSONObject().put("uri", "bbmpim://group/g1").put("name", "Family"))));
        Person advertiser = new Person(cores.ads.getPort(), "bbmpim://user/ads");
        advertiser.send("listAdd", new JSONObject().put("type", "ad").put("elements",
                new JSONArray().put(new JSONObject().put("id", "ad-1"))));

        Cores.waitFor(new Callable<Boolean>() {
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
