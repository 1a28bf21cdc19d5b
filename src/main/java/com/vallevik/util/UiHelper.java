package com.vallevik.util;

import android.app.Activity;
import android.content.Intent;

import com.vallevik.R;
import com.vallevik.events.EventListener;
import com.vallevik.framework.Environment;
import com.vallevik.protocol.EventMessage;
import com.vallevik.ui.activities.GroupSettingsActivity;
import com.vallevik.ui.callbacks.ErrorCallback;
import com.vallevik.util.image.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for screens. An instance, made by the messaging model on its environment, hands the
 * core's replies to the screens waiting for them: a callback registers for the reply carrying a
 * request's cookie or for messages of a type, on behalf of an owner (an activity or fragment)
 * that it does not keep alive; a registration whose owner is gone is dropped. The static ones
 * open group screens and make image loaders.
 */
public final class UiHelper {
    private final List<Registration> registrations = new ArrayList<Registration>();

    public UiHelper(Environment environment) {
        environment.client.addListener(new EventListener() {
            @Override
            public void onEvent(EventMessage message) {
                dispatch(message);
            }

            @Override
            public void onReset() {
            }
        });
    }

    /**
     * Hands callback the core's reply that carries cookie ("cookie" in its data).
     */
    public void addCookieListener(String cookie, ErrorCallback callback, Object owner) {
        registrations.add(new Registration(cookie, null, callback, owner));
    }

    /**
     * Hands callback each message of the type.
     */
    public void addTypeListener(String type, ErrorCallback callback, Object owner) {
        registrations.add(new Registration(null, type, callback, owner));
    }

    /**
     * Drops every registration of callback made for owner.
     */
    public void removeListener(Object owner, ErrorCallback callback) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.callback == callback && registration.owner.get() == owner) {
                registrations.remove(i);
            }
        }
    }

    private void dispatch(EventMessage message) {
        String cookie = message.data != null ? message.data.optString("cookie", null) : null;
        // Callbacks usually remove themselves when told, so a copy is walked.
        for (Registration registration : new ArrayList<Registration>(registrations)) {
            if (registration.owner.get() == null) {
                registrations.remove(registration);
            } else if (registration.type != null ? registration.type.equals(message.type)
                    : registration.cookie.equals(cookie)) {
                registration.callback.onMessage(message);
            }
        }
    }

    /**
     * Opens the settings of the group.
     */
    public static void openGroupSettings(Activity activity, String groupUri) {
        Intent intent = new Intent(activity, GroupSettingsActivity.class);
        intent.putExtra("groupUri", groupUri);
        activity.startActivity(intent);
    }

    /**
     * An image loader for the activity's avatars, sized to avatar_size.
     */
    public static ImageLoader createImageLoader(Activity activity) {
        return new ImageLoader(activity, activity.getResources().getDimensionPixelSize(R.dimen.avatar_size));
    }

    private static final class Registration {
        final String cookie;
        final String type;
        final ErrorCallback callback;
        final WeakReference<Object> owner;

        Registration(String cookie, String type, ErrorCallback callback, Object owner) {
            this.cookie = cookie;
            this.type = type;
            this.callback = callback;
            this.owner = new WeakReference<Object>(owner);
        }
    }
}
