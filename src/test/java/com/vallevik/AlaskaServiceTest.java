/*
 * Robolectric tests check that the application binds its service and that each model fills from
 * its core. Each test gets the cores and connects Person clients to a core's port as a user. The
 * clients add list elements or send list messages. The test then polls its models through
 * Cores.waitFor until the data shows, and only then asserts. Every test after the first waits for
 * serviceState first, as the first one does.
 */
package com.vallevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.rim.bbm.BbmMediaCallService;
import com.vallevik.ads.Ad;
import com.vallevik.channels.Channel;
import com.vallevik.channels.ChannelPostRef;
import com.vallevik.groups.AppData;
import com.vallevik.observers.AdQueue;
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
        // Obtained anew before each test; its messaging, groups and ads cores give the ports the
        // Person clients connect to.
        cores = Cores.get();
    }

    @Test
    public void theServiceBindsAndEveryModelAnswersFromTheCore() throws Exception {
        // serviceState turning true marks the service as bound; the media model is checked only
        // after that.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Alaska.getInstance().serviceState.get();
            }
        });
        // assertSame checks identity: the reference must hold the service's own instance.
        assertSame(BbmMediaCallService.getInstance(), Alaska.mediaModelRef.get().get());

        // Bob on the messaging core supplies a user and a channel; the groups core gets its own
        // connection under the same user uri.
        Person bob = new Person(cores.messaging.getPort(), "bbmpim://user/bob");
        bob.add("user", new JSONObject().put("uri", "bbmpim://user/bob").put("displayName", "Bob"));
        bob.add("channel", new JSONObject().put("uri", "bbmpim://channel/news").put("name", "News"));
        Person groupOwner = new Person(cores.groups.getPort(), "bbmpim://user/bob");
        groupOwner.add("group", new JSONObject().put("uri", "bbmpim://group/g1").put("name", "Family"));
        Person advertiser = new Person(cores.ads.getPort(), "bbmpim://user/ads");
        advertiser.add("ad", new JSONObject().put("id", "ad-1"));

        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // exists reaching YES means each model holds the element rather than a pending
                // lookup; all four must hold at once.
                return Alaska.getBbmdsModel().getUser("bbmpim://user/bob").exists == TriState.YES
                        && !Alaska.getChannelsModel().getChannels().isEmpty()
                        && Alaska.getGroupsModel().groupExists("bbmpim://group/g1") == TriState.YES
                        && Alaska.getAdsModel().getAd("ad-1").exists == TriState.YES;
            }
        });
        // Read only after the wait, once the fields are filled in.
        assertEquals("Bob", Alaska.getBbmdsModel().getUser("bbmpim://user/bob").displayName);
        assertEquals("Family", Alaska.getGroupsModel().getGroupInfo("bbmpim://group/g1").name);
        bob.close();
        groupOwner.close();
        advertiser.close();
    }

    private void waitForService() throws Exception {
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Alaska.getInstance().serviceState.get();
            }
        });
    }

    @Test
    public void aGroupChatsDraftIsKeptByTheGroupsCoreAndStartsEmpty() throws Exception {
        waitForService();
        Person owner = new Person(cores.groups.getPort(), "bbmpim://user/bob");
        owner.add("groupConversation", new JSONObject().put("uri", "bbmpim://groupConversation/c1"));
        final AppData groups = Alaska.getGroupsModel();
        // The draft is checked only once the groups model knows the conversation.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups.groupConversationExists("bbmpim://groupConversation/c1") == TriState.YES;
            }
        });
        assertFalse(groups.hasDraft("bbmpim://groupConversation/c1"));
        groups.saveDraft("bbmpim://groupConversation/c1", "See you at");
        // saveDraft goes through the core, so the test waits for hasDraft to turn true before
        // reading the text back.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups.hasDraft("bbmpim://groupConversation/c1");
            }
        });
        assertEquals("See you at", groups.getDraft("bbmpim://groupConversation/c1"));
        owner.close();
    }

    @Test
    public void theSponsoredPostListHoldsOnlyPostAdsNotYetShared() throws Exception {
        waitForService();
        Person advertiser = new Person(cores.ads.getPort(), "bbmpim://user/ads");
        // Three ads: post-1 is a Post not yet shared, post-2 is a Post already shared, and
        // invite-1 is of another type.
        advertiser.send("listAdd", new JSONObject().put("type", "ad").put("elements", new JSONArray()
                .put(new JSONObject().put("id", "post-1").put("type", "Post"))
                .put(new JSONObject().put("id", "post-2").put("type", "Post").put("wasShared", true))
                .put(new JSONObject().put("id", "invite-1").put("type", "Invite"))));
        final AdQueue<Ad> posts = Alaska.getAdsModel().getPostList();
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for all three in the ad queue and for the post list to stop pending
                // keeps the size check from seeing a partial list.
                return Alaska.getAdsModel().getAdQueue().size() >= 3 && !posts.isPending();
            }
        });
        // 1, not 3: post-2 is dropped as shared, and invite-1 as not a Post.
        assertEquals(1, posts.size());
        assertEquals("post-1", posts.get(0).id);
        // Marking post-1 shared through listChange must take it out of the list already obtained,
        // which then empties.
        advertiser.send("listChange", new JSONObject().put("type", "ad").put("elements", new JSONArray()
                .put(new JSONObject().put("id", "post-1").put("wasShared", true))));
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return posts.isEmpty();
            }
        });
        advertiser.close();
    }

    @Test
    public void aChannelsPostsAreListedByChannelAndChannelsStartUnmuted() throws Exception {
        waitForService();
        Person publisher = new Person(cores.messaging.getPort(), "bbmpim://user/news");
        publisher.add("channel", new JSONObject().put("uri", "bbmpim://channel/a"));
        publisher.send("listAdd", new JSONObject().put("type", "channelPost").put("elements", new JSONArray()
                .put(new JSONObject().put("channelUri", "bbmpim://channel/a").put("id", "1"))
                .put(new JSONObject().put("channelUri", "bbmpim://channel/b").put("id", "2"))));
        final AdQueue<ChannelPostRef> posts = Alaska.getChannelsModel().getChannelPosts("bbmpim://channel/a");
        final AdQueue<Channel> channels = Alaska.getChannelsModel().getChannels();
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts are read only after both lists have data and the post list has stopped
                // pending.
                return !posts.isPending() && !posts.isEmpty() && !channels.isEmpty();
            }
        });
        // id 2 is left out because it belongs to channel b.
        assertEquals(1, posts.size());
        assertEquals("1", posts.get(0).id);
        // The channel was added without a muted field and reads as unmuted.
        assertFalse(channels.get(0).muted);
        publisher.close();
    }
}
