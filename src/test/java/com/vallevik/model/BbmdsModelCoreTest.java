/*
 * Tests BbmdsModel against its own CoreStandIn over a loopback socket, outside any activity. Each
 * test gets a fresh core on a free port, built from the ObjectStore schema, and a connected
 * ProtocolClient. The model's queries start pending or MAYBE and settle as replies arrive, which
 * waitFor polls while pumping the main looper. Person connections play other parties on the core,
 * and the last test points a client at a closed port.
 */
package com.vallevik.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallevik.events.LifecycleListener;
import com.vallevik.framework.Environment;
import com.vallevik.events.NotConnectedException;
import com.vallevik.model.entity.ModelConfig;
import com.vallevik.observers.AdQueue;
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
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BbmdsModelCoreTest {
    private CoreStandIn core;
    private ProtocolClient client;
    private BbmdsModel store;

    @Before
    public void startCore() throws Exception {
        // ObjectStore is built here only for its schema, over a client on port 1 that this code
        // never connects.
        ObjectStore schemaSource = new ObjectStore(new ProtocolClient(1), new ModelConfig());
        // Port 0 lets the core take a free port, which getPort reads back.
        core = new CoreStandIn(0, schemaSource.dataManager.collectionRegistry.schema);
        client = new ProtocolClient(core.getPort());
        // The model is built over the client before connect, so it is in place when the connection
        // comes up.
        store = new BbmdsModel(new Environment(client), RuntimeEnvironment.getApplication(), new ModelConfig());
        client.connect();
        // connect completes in the background; tests begin only once the client reports it is
        // connected.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return client.isConnected();
            }
        });
    }

    @After
    public void stopCore() throws Exception {
        // Client and core are both closed, so the next test starts on a new port with an empty
        // core.
        client.close();
        core.close();
    }

    /**
     * Pumps the main looper so that arrived replies reach the model, checks the condition, sleeps
     * 10 ms, and fails after 5 seconds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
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
    public void anAddedCategoryIsListedWithItsKeyAndDefaults() throws Exception {
        // A new query is pending until the core's first reply; against an empty core it then
        // settles at zero items.
        final AdQueue<CategoryItem> categories = store.queryCategory();
        assertTrue(categories.isPending());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !categories.isPending();
            }
        });
        assertEquals(0, categories.size());

        // A listAdd of one category with id 7: the listing must show it named Work with canDelete
        // true, and a lookup by the string key "7" reports YES.
        store.send(MessageRequests.listAdd(Collections.singletonList(
                new JSONObject().put("id", 7).put("name", "Work")), "category"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return categories.size() == 1;
            }
        });
        CategoryItem work = categories.get(0);
        assertEquals("Work", work.name);
        assertTrue(work.canDelete);
        assertEquals(TriState.YES, store.getCategory("7").exists);

        // Removing by the same id empties the listing and turns the item already taken from it to
        // NO, so held items follow the core.
        store.send(MessageRequests.listRemove(Collections.singletonList(new JSONObject().put("id", 7)), "category"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return categories.isEmpty();
            }
        });
        assertEquals(TriState.NO, work.exists);
    }

    @Test
    public void aUserIsFetchedByKeyAndAMissingOneDoesNotExist() throws Exception {
        // Bob adds his user through his own connection; the wait on the core ensures it is stored
        // before the model asks for it.
        Person bob = new Person(core.getPort(), "bbmpim://user/bob");
        bob.add("user", new JSONObject().put("uri", "bbmpim://user/bob").put("displayName", "Bob"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return core.elements("user").size() == 1;
            }
        });

        // Both lookups start as MAYBE and resolve once the core answers: the known key to YES with
        // its fields, the missing one to NO.
        final Contact known = store.getUser("bbmpim://user/bob");
        final Contact unknown = store.getUser("bbmpim://user/nobody");
        assertEquals(TriState.MAYBE, unknown.exists);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return known.exists != TriState.MAYBE && unknown.exists != TriState.MAYBE;
            }
        });
        assertEquals(TriState.YES, known.exists);
        assertEquals("Bob", known.displayName);
        assertEquals(0, known.pins.size());
        assertEquals(TriState.NO, unknown.exists);
        bob.close();
    }

    @Test
    public void aMessageFromAnotherPersonReachesAnObserverOfItsConversation() throws Exception {
        // Written by the observer and read by the wait; null until the conversation exists.
        final String[] seen = {null};
        LifecycleListener observer = new LifecycleListener() {
            @Override
            protected void onChanged() {
                // The message is read only once the conversation exists; in this test message keys
                // are the conversation id, a bar, then a number from 1.
                Conversation conversation = store.getConversation("chat-1");
                if (conversation.exists == TriState.YES) {
                    seen[0] = store.getMessage("chat-1|1").content;
                }
            }
        };
        // Activated before Bob sends, so the message must arrive through change delivery rather
        // than a first read.
        observer.activate();

        Person bob = new Person(core.getPort(), "bbmpim://user/bob");
        bob.send("textMessage", new JSONObject().put("content", "Hello")
                .put("to", new JSONArray().put("chat-1")));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Hello".equals(seen[0]);
            }
        });
        // The conversation Bob's message created lists him as its only participant, and his
        // message is marked incoming.
        assertEquals(Arrays.asList("bbmpim://user/bob"), store.getConversation("chat-1").participants);
        assertTrue(store.getMessage("chat-1|1").incoming);

        // Alice's reply to the same conversation must become message 2; the wait ends once it
        // holds "Hi Bob" or the store has message 2.
        store.send(MessageRequests.createTextMessage("Hi Bob", Collections.singletonList("chat-1")));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Hi Bob".equals(seen[0]) || store.getMessage("chat-1|2").exists == TriState.YES;
            }
        });
        assertEquals("Hi Bob", store.getMessage("chat-1|2").content);
        observer.dispose();
        bob.close();
    }

    @Test
    public void withNoCoreRunningSendingFailsAndListsStayPending() throws Exception {
        // Binding port 0 and closing it at once yields a free port that nothing listens on.
        ServerSocket unused = new ServerSocket(0);
        int port = unused.getLocalPort();
        unused.close();
        ProtocolClient offline = new ProtocolClient(port);
        BbmdsModel offlineStore = new BbmdsModel(new Environment(offline), RuntimeEnvironment.getApplication(), new ModelConfig());
        offline.connect();
        // Lets the failed connection attempt be handled before the send.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // With no connection, send must throw NotConnectedException.
            offlineStore.send(MessageRequests.listAdd(Collections.singletonList(new JSONObject().put("id", 1)), "category"));
            fail("sent without a core");
        } catch (NotConnectedException expected) {
            // The request could not go out.
        }
        // With no core to answer, a list query stays pending and a lookup stays MAYBE rather than
        // settling to empty or NO.
        assertTrue(offlineStore.queryCategory().isPending());
        assertEquals(TriState.MAYBE, offlineStore.getUser("bbmpim://user/bob").exists);
        offline.close();
    }
}
