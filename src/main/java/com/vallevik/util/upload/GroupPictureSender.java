/*
 * Builds the request only when run is called, on whatever thread runs it. It makes one JSON
 * element per path, all sharing the group uri, caption and conversation uri, then sends them
 * through the groups model as a single groupPicture list message addressed to the group.
 */
package com.vallevik.util.upload;

import android.content.Context;

import com.vallevik.Alaska;
import com.vallevik.framework.ModelException;
import com.vallevik.groups.ChatListMessage;
import com.vallevik.groups.ChatRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts pictures to a group: one groupPicture listAdd holding every path, each with the caption
 * and, when the pictures are sent from a group chat, that chat's uri.
 */
public class GroupPictureSender implements Runnable {
    private final String[] paths;
    private final String groupUri;
    private final String conversationUri;
    private final String description;

    public GroupPictureSender(Context context, String[] paths, String groupUri, String conversationUri,
            String description) {
        this.paths = paths;
        this.groupUri = groupUri;
        this.conversationUri = conversationUri;
        this.description = description;
    }

    @Override
    public void run() {
        List<JSONObject> elements = new ArrayList<JSONObject>();
        try {
            for (String path : paths) {
                // org.json's put drops the key for a null value, so a null conversationUri or
                // description is left out of each element.
                elements.add(new JSONObject().put("groupUri", groupUri).put("imagePath", path)
                        .put("caption", description).put("conversationUri", conversationUri));
            }
        } catch (JSONException e) {
            // A JSON error is rethrown unchecked, and nothing is sent.
            throw new ModelException(e);
        }
        ((ChatRequestSender) Alaska.getGroupsModel())
                .send(new ChatListMessage(elements, "groupPicture").withGroupUri(groupUri));
    }
}
