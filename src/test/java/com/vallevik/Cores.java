package com.vallevik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.ads.BaseAdsModel;
import com.vallevik.framework.Environment;
import com.vallevik.groups.GroupsModelImpl;
import com.vallevik.model.ObjectStore;
import com.vallevik.model.entity.ModelConfig;
import com.vallevik.protocol.ProtocolClient;
import com.vallevik.stubs.core.CoreStandIn;
import com.vallevik.stubs.maps.StaticMapStandIn;
import com.vallevik.ui.messages.LocationMapUtils;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * The three core stand-ins (messaging and channels, groups, ads) on free loopback ports, with the
 * port properties that BbmService reads pointed at them, and the static map stand-in, with the
 * map host property pointed at it. One set serves the whole test JVM, since
 * the app keeps its models in static fields across tests, as one process does.
 */
public final class Cores {
    private static Cores shared;
    public final CoreStandIn messaging;
    public final CoreStandIn groups;
    public final CoreStandIn ads;
    public final StaticMapStandIn maps;

    /** Starts the cores on the first call; get them before the service is bound. */
    public static synchronized Cores get() throws Exception {
        if (shared == null) {
            shared = new Cores();
        }
        shared.hold(false);
        return shared;
    }

    /** Holds the cores, if they run, until the next get(): the apps hear nothing from them till then. */
    static synchronized void holdAll() {
        if (shared != null) {
            shared.hold(true);
        }
    }

    private void hold(boolean held) {
        messaging.hold(held);
        groups.hold(held);
        ads.hold(held);
    }

    private Cores() throws Exception {
        messaging = new CoreStandIn(0,
                new ObjectStore(new ProtocolClient(1), new ModelConfig()).dataManager.collectionRegistry.schema);
        groups = new CoreStandIn(0,
                new GroupsModelImpl(new ProtocolClient(1), new ModelConfig()).dataManager.collectionRegistry.schema);
        ads = new CoreStandIn(0,
                new BaseAdsModel(new Environment(new ProtocolClient(1)), new ModelConfig()).dataManager.collectionRegistry.schema);
        System.setProperty("port", String.valueOf(messaging.getPort()));
        System.setProperty("groupPort", String.valueOf(groups.getPort()));
        System.setProperty("adsPort", String.valueOf(ads.getPort()));
        maps = new StaticMapStandIn(0);
        System.setProperty(LocationMapUtils.MAP_HOST_PROPERTY, maps.getHost());
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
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

    /** True when a shown text view under the view contains the text. */
    public static boolean shows(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until a text view under the root shows the text. */
    public static void waitShown(final View root, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(root, text);
            }
        });
    }

    /**
     * Clears a static field that the app keeps once per process, since each test's application is
     * a new process's; returns the field.
     */
    public static Field clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
        return field;
    }

    /** The next screen that the activity starts, once it starts one. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = {null};
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }
}
