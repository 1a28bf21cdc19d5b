package com.vallevik.util;

import com.vallevik.Alaska;
import com.vallevik.model.ObjectStore;
import com.vallevik.model.Request;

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
        ((ObjectStore) Alaska.getBbmdsModel()).send(new Request("channelInvite").put("channelUri", channelUri)
                .put("message", message).put("pins", new JSONArray(pins)).put("userUris", new JSONArray(userUris)));
    }
}
