/*
 * Part of the stand-in for the native core (see CoreStandIn): how it applies the app's typed requests
 * to the entities it holds.
 */
package com.vallevik.stubs.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Applies a typed request, from the local account (person null) or from another person, and pushes
 * what changed. A type it doesn't know is reported and left.
 */
final class Rules {
    private final CoreStandIn core;
    private long nextMessageId = 1;

    Rules(CoreStandIn core) {
        this.core = core;
    }

    void apply(String person, String type, JSONObject data) throws JSONException {
        if ("textMessage".equals(type)) {
            textMessage(person, data);
        } else if ("conversationStart".equals(type)) {
            conversationStart(person, data);
        } else if ("chatAction".equals(type)) {
            chatAction(data);
        } else if ("messageRecall".equals(type)) {
            messageRecall(data);
        } else if ("groupTextMessage".equals(type) || "groupStickerMessage".equals(type)) {
            groupMessage(person, type, data);
        } else if ("groupChatAdd".equals(type)) {
            groupChatAdd(data);
        } else if ("groupChatDelete".equals(type)) {
            push("listRemove", "groupConversation", core.remove("groupConversation",
                    new JSONObject().put("uri", data.getString("conversationUri"))));
        } else if ("groupChatMarkRead".equals(type)) {
            change("groupConversation", new JSONObject().put("uri", data.getString("conversationUri"))
                    .put("hasUnread", false).put("unreadCount", 0));
        } else if ("groupChatClear".equals(type)) {
            groupChatClear(data.getString("conversationUri"));
        } else if ("groupListCreate".equals(type)) {
            push("listAdd", "groupList", core.put("groupList", new JSONObject().put("groupUri", data.getString("groupUri"))
                    .put("uri", newUri("list")).put("name", data.optString("name"))));
        } else if ("groupListCommentAdd".equals(type)) {
            push("listAdd", "groupListComment", core.put("groupListComment", new JSONObject()
                    .put("listUri", data.getString("listUri")).put("id", String.valueOf(nextMessageId++))
                    .put("senderUri", person == null ? "" : person).put("text", data.optString("text"))));
        } else if ("groupPictureCommentAdd".equals(type)) {
            groupPictureCommentAdd(person, data.getString("pictureUri"), data.optString("text"));
        } else if ("groupPictureLike".equals(type) || "groupPictureUnlike".equals(type)) {
            if (change("groupPicture", pictureKeys(data).put("liked", "groupPictureLike".equals(type)))
                    && data.has("message")) {
                groupPictureCommentAdd(person, data.getString("pictureUri"), data.optString("message"));
            }
        } else if ("groupPictureRead".equals(type)) {
            change("groupPicture", pictureKeys(data).put("unread", false));
        } else if ("groupPictureCommentsRead".equals(type)) {
            change("groupPicture", pictureKeys(data).put("hasNewComments", false));
        } else if ("groupPictureDelete".equals(type)) {
            JSONObject keys = pictureKeys(data);
            if (keys.has("groupUri")) {
                push("listRemove", "groupPicture", core.remove("groupPicture", keys));
            }
        } else if ("groupIconUpdate".equals(type)) {
            change("group", new JSONObject().put("uri", data.getString("groupUri")).put("iconPath", data.optString("path")));
        } else if ("groupAdd".equals(type)) {
            push("listAdd", "group", core.put("group", new JSONObject().put("uri", newUri("group"))
                    .put("name", data.optString("name")).put("iconIndex", data.optInt("iconIndex"))
                    .put("iconPath", data.optString("iconPath")).put("isAdmin", true).put("isOwner", true)));
        } else if ("groupInviteAccept".equals(type)) {
            groupInviteAccept(data);
        } else if ("groupContentRefresh".equals(type) || "groupInviteDetails".equals(type)
                || "groupListItemDetails".equals(type) || "groupCalendarAppointmentDetails".equals(type)) {
            // What it holds is whole and up to date: the app has it through its fetches.
        } else {
            System.err.println("core stand-in: " + type + " is not applied");
        }
    }

    /**
     * The message lands in each conversation it goes to (one is started for a target that isn't a
     * conversation yet), and that conversation's last message changes. A message from another
     * person sets the "hasNewMessage" global, which the app clears once the chats are seen.
     */
    private void textMessage(String person, JSONObject data) throws JSONException {
        JSONArray to = data.optJSONArray("to");
        for (int i = 0; to != null && i < to.length(); i++) {
            String conversationUri = to.getString(i);
            JSONObject keys = new JSONObject().put("conversationUri", conversationUri);
            boolean started = core.get("conversation", keys) == null;
            long timestamp = System.currentTimeMillis() / 1000;
            JSONObject message = new JSONObject()
                    .put("conv", conversationUri)
                    .put("id", nextMessageId++)
                    .put("type", "Text")
                    .put("content", data.optString("content"))
                    .put("senderUri", person == null ? "" : person)
                    .put("incoming", person != null)
                    .put("timestamp", timestamp)
                    .put("deliveryStatus", person == null ? "Sent" : "Delivered");
            if (data.has("context")) {
                message.put("context", data.get("context"));
            }
            JSONObject conversation = new JSONObject(keys.toString())
                    .put("lastMessageId", message.getLong("id"))
                    .put("timestamp", timestamp);
            if (started) {
                conversation.put("participants",
                        person == null ? new JSONArray() : new JSONArray().put(person));
            }
            push("listAdd", "message", core.put("message", message));
            push(started ? "listAdd" : "listChange", "conversation", core.put("conversation", conversation));
        }
        if (person != null) {
            push("listChange", "global", core.put("global",
                    new JSONObject().put("name", "hasNewMessage").put("value", true)));
        }
    }

    private void conversationStart(String person, JSONObject data) throws JSONException {
        JSONArray participants = new JSONArray();
        if (person != null) {
            participants.put(person);
        }
        JSONArray asked = data.optJSONArray("participants");
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject participant = asked.getJSONObject(i);
            participants.put(participant.has("uri") ? participant.getString("uri") : participant.optString("pin"));
        }
        JSONObject conversation = new JSONObject()
                .put("conversationUri", data.getString("conversationUri"))
                .put("participants", participants);
        push("listAdd", "conversation", core.put("conversation", conversation));
    }

    /**
     * Remove drops the conversation; Block drops it too and blocks its participants.
     */
    private void chatAction(JSONObject data) throws JSONException {
        JSONObject keys = new JSONObject().put("conversationUri", data.getString("conversationUri"));
        JSONObject conversation = core.get("conversation", keys);
        if (conversation == null) {
            return;
        }
        if ("Block".equals(data.optString("action"))) {
            JSONArray participants = conversation.optJSONArray("participants");
            for (int i = 0; participants != null && i < participants.length(); i++) {
                JSONObject blocked = new JSONObject().put("userUri", participants.getString(i))
                        .put("type", "conversation").put("typeUri", keys.getString("conversationUri"));
                push("listAdd", "userBlockedItem", core.put("userBlockedItem", blocked));
            }
        }
        push("listRemove", "conversation", core.remove("conversation", keys));
    }

    private void messageRecall(JSONObject data) throws JSONException {
        JSONObject keys = new JSONObject().put("conv", data.getString("conversationUri"))
                .put("id", data.getLong("messageId"));
        if (core.get("message", keys) != null) {
            push("listChange", "message", core.put("message", keys.put("recallState", "Recalled")));
        }
    }

    /**
     * An element added to a list: a group picture posted to a chat is a picture message there too.
     */
    void added(String person, String entity, JSONObject element) throws JSONException {
        if ("groupPicture".equals(entity) && element.has("conversationUri")) {
            groupMessage(person, "groupPicture", new JSONObject().put("conversationUri", element.getString("conversationUri"))
                    .put("type", "PictureTransfer").put("text", element.optString("caption"))
                    .put("pictureId", element.getString("uri")));
        }
    }

    /**
     * A group chat message lands in its chat ("groupMessage", keyed by the last path segment of the
     * chat's uri, with the id after the chat's last one), and the chat's last message and count
     * change; one from another person leaves it unread.
     */
    private void groupMessage(String person, String type, JSONObject data) throws JSONException {
        String conversationUri = data.getString("conversationUri");
        JSONObject conversation = core.get("groupConversation", new JSONObject().put("uri", conversationUri));
        if (conversation == null) {
            return;
        }
        long timestamp = System.currentTimeMillis() / 1000;
        JSONObject message = new JSONObject()
                .put("conversationId", conversationUri.substring(conversationUri.lastIndexOf('/') + 1))
                .put("id", conversation.optLong("lastMessageId", 0) + 1)
                .put("type", data.optString("type", "groupStickerMessage".equals(type) ? "Sticker" : "Text"))
                .put("text", data.optString("text"))
                .put("senderUri", person == null ? "" : person)
                .put("incoming", person != null)
                .put("timestamp", timestamp);
        if (data.has("stickerId")) {
            message.put("stickerId", data.get("stickerId"));
        }
        if (data.has("pictureId")) {
            message.put("pictureId", data.get("pictureId"));
        }
        if (data.has("contextData")) {
            message.put("contextData", data.get("contextData"));
        }
        push("listAdd", "groupMessage", core.put("groupMessage", message));
        JSONObject changed = new JSONObject().put("uri", conversationUri)
                .put("lastMessageId", String.valueOf(message.getLong("id")))
                .put("lastActivityTime", timestamp)
                .put("messageCount", conversation.optInt("messageCount") + 1);
        if (person != null) {
            changed.put("hasUnread", true).put("unreadCount", conversation.optInt("unreadCount") + 1);
        }
        change("groupConversation", changed);
    }

    /**
     * A new chat in the group, answered with the asker's cookie; it has no messages yet.
     */
    private void groupChatAdd(JSONObject data) throws JSONException {
        JSONObject conversation = new JSONObject().put("uri", newUri("chat"))
                .put("groupUri", data.getString("groupUri")).put("title", data.optString("title"))
                .put("lastMessageId", "0").put("lastActivityTime", System.currentTimeMillis() / 1000)
                .put("deletable", true);
        core.push("listAdd", "groupConversation",
                Collections.singletonList(core.put("groupConversation", conversation)), data.opt("cookie"));
    }

    /**
     * The chat's messages go; the ids of new ones carry on from its last.
     */
    private void groupChatClear(String conversationUri) throws JSONException {
        String conversationId = conversationUri.substring(conversationUri.lastIndexOf('/') + 1);
        for (JSONObject message : core.elements("groupMessage")) {
            if (conversationId.equals(message.optString("conversationId"))) {
                push("listRemove", "groupMessage", core.remove("groupMessage", message));
            }
        }
        change("groupConversation", new JSONObject().put("uri", conversationUri).put("messageCount", 0));
    }

    private void groupPictureCommentAdd(String person, String pictureUri, String text) throws JSONException {
        push("listAdd", "groupPictureComment", core.put("groupPictureComment", new JSONObject()
                .put("pictureUri", pictureUri).put("id", String.valueOf(nextMessageId++))
                .put("senderUri", person == null ? "" : person).put("text", text)));
        if (person != null) {
            change("groupPicture", pictureKeys(new JSONObject().put("pictureUri", pictureUri)).put("hasNewComments", true));
        }
    }

    /**
     * The user joins the invite's group; the invite goes. A group with a passphrase takes only
     * that passphrase.
     */
    private void groupInviteAccept(JSONObject data) throws JSONException {
        JSONObject keys = new JSONObject().put("id", data.getString("inviteId"));
        JSONObject invite = core.get("groupInvite", keys);
        if (invite == null) {
            return;
        }
        String passphrase = invite.optString("passphrase");
        if (!passphrase.isEmpty() && !passphrase.equals(data.optString("passphrase"))) {
            JSONObject attempts = invite.optJSONObject("passphraseAttempts");
            if (attempts != null) {
                change("groupInvite", keys.put("passphraseAttempts", new JSONObject(attempts.toString())
                        .put("remainingAttempts", Math.max(0, attempts.optLong("remainingAttempts") - 1))));
            }
            return;
        }
        String groupUri = invite.optString("groupUri", newUri("group"));
        push("listAdd", "group", core.put("group", new JSONObject().put("uri", groupUri)
                .put("name", invite.optString("groupName"))));
        push("listRemove", "groupInvite", core.remove("groupInvite", keys));
    }

    /**
     * The key of the group picture with the request's "pictureUri", found among those it holds.
     */
    private JSONObject pictureKeys(JSONObject data) throws JSONException {
        JSONObject keys = new JSONObject().put("uri", data.getString("pictureUri"));
        for (JSONObject picture : core.elements("groupPicture")) {
            if (keys.getString("uri").equals(picture.optString("uri"))) {
                keys.put("groupUri", picture.optString("groupUri"));
            }
        }
        return keys;
    }

    /**
     * Changes the fields of an element it holds; false when it holds none with those keys.
     */
    private boolean change(String entity, JSONObject element) throws JSONException {
        if (core.get(entity, element) == null) {
            return false;
        }
        push("listChange", entity, core.put(entity, element));
        return true;
    }

    private String newUri(String kind) {
        return "bbmgroups://" + kind + "/" + nextMessageId++;
    }

    private void push(String type, String entity, JSONObject element) throws JSONException {
        List<JSONObject> elements = Collections.singletonList(element);
        core.push(type, entity, elements, null);
    }
}
