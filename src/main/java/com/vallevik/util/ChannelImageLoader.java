package com.vallevik.util;

import android.app.Activity;

import com.vallevik.Alaska;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ChannelType;
import com.vallevik.model.ChannelJoinRequest;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.Request;
import com.vallevik.ui.callbacks.RequestCallback;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Channel actions started from the channel screens and the contact picker. (Despite the name it
 * loads no images; image loading is util.image.ImageLoader.)
 */
public final class ChannelImageLoader {

    private ChannelImageLoader() {
    }

    /**
     * Invites people to the channel with the typed message: {"channelUri", "message", "pins",
     * "userUris"}; pins are PINs typed in, userUris the contacts picked.
     */
    public static void inviteToChannel(String channelUri, String message, ArrayList<String> pins, ArrayList<String> userUris) {
        Alaska.getBbmdsModel().send(new Request("channelInvite").put("channelUri", channelUri)
                .put("message", message).put("pins", new JSONArray(pins)).put("userUris", new JSONArray(userUris)));
    }

    /**
     * Joins the channel for reason, with the join info it was offered with. A callback, when
     * given, hears the reply to the request, whose cookie is the channel uri.
     */
    public static void joinChannel(ChannelInfo channel, Activity activity, RequestCallback callback, ChannelType reason) {
        ChannelJoinRequest request = MessageRequests.channelJoin(channel.uri, reason).withJoinInfo(channel.joinInfo);
        if (callback != null) {
            request.setCookie(channel.uri);
            callback.listen(channel.uri, activity);
        }
        Alaska.getBbmdsModel().send(request);
    }
}
