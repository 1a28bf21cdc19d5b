package com.vallevik.util;

import android.app.Activity;

import com.vallevik.Alaska;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.Request;

import java.util.UUID;

/**
 * What the channel dialogs do once the user confirms them.
 */
public final class ChannelDialogs {

    private ChannelDialogs() {
    }

    /**
     * Leaves (unsubscribes from) the channel: sends {"channelUri", "cookie"} as "channelLeave",
     * the cookie being a fresh one (the channel's uri and a random UUID) when null, and lets a
     * ChannelOwner handle the reply, which finishes the activity on success when finishOnSuccess
     * is set.
     */
    public static void handleChannel(ChannelInfo channel, String cookie, Activity activity, boolean finishOnSuccess) {
        if (cookie == null) {
            cookie = channel.uri + UUID.randomUUID().toString();
        }
        // The callback listens before the request is sent, so a fast reply is not missed.
        new ChannelOwner(channel, finishOnSuccess).listen(cookie, activity);
        Alaska.getBbmdsModel().send(new Request("channelLeave")
                .put("channelUri", channel.uri).put("cookie", cookie));
    }
}
