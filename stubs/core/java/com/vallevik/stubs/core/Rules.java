/*
 * Part of the stand-in for the native core (see CoreStandIn): how it applies the app's typed requests
 * to the entities it holds.
 */
package com.vallevik.stubs.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Applies a typed request, from the local account (person null) or from another person, and pushes
 * what changed. A type it doesn't know is reported and left.
 */
final class Rules {
    private final CoreStandIn core;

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
        } else if ("pictureMessage".equals(type)) {
            pictureMessage(person, data);
        } else if ("conversationInvite".equals(type)) {
            conversationInvite(data);
        } else {
            System.err.println("core stand-in: " + type + " is not applied");
        }
    }

    /**
     * The message lands in each conversation it goes to (one is started for a target that isn't a
     * conversation yet), and that conversation's last message changes. A message from another
     * person sets the "hasNewMessage" global, which the app clears once the chats are seen. A
     * conversation numbers its messages from 1, so its last message id is its message count. A
     * broadcast goes to users: it lands in the one-to-one conversation with each.
     */
    private void textMessage(String person, JSONObject data) throws JSONException {
        JSONArray to = data.optJSONArray("to");
        for (int i = 0; to != null && i < to.length(); i++) {
            boolean broadcast = data.optBoolean("broadcast");
            String conversationUri = broadcast ? chatWith(to.getString(i)) : to.getString(i);
            JSONObject keys = new JSONObject().put("conversationUri", conversationUri);
            JSONObject held = core.get("conversation", keys);
            boolean started = held == null;
            long id = started ? 1 : held.optLong("numMessages") + 1;
            long timestamp = System.currentTimeMillis() / 1000;
            JSONObject message = new JSONObject()
                    .put("conv", idOf(conversationUri))
                    .put("id", id)
                    .put("type", broadcast ? "Broadcast" : "Text")
                    .put("content", data.optString("content"))
                    .put("senderUri", person == null ? "" : person)
                    .put("incoming", person != null)
                    .put("timestamp", timestamp)
                    .put("deliveryStatus", person == null ? "Sent" : "Delivered");
            if (data.has("context")) {
                message.put("context", data.get("context"));
            }
            JSONObject fields = data.optJSONObject("message");
            for (Iterator<String> names = fields == null ? null : fields.keys(); names != null && names.hasNext(); ) {
                String name = names.next();
                message.put(name, fields.get(name));
            }
            JSONObject conversation = new JSONObject(keys.toString())
                    .put("lastMessageId", id)
                    .put("numMessages", id)
                    .put("timestamp", timestamp);
            if (started) {
                conversation.put("participants", person != null ? new JSONArray().put(person)
                        : broadcast ? new JSONArray().put(to.getString(i)) : new JSONArray());
            }
            push("listAdd", "message", core.put("message", message));
            push(started ? "listAdd" : "listChange", "conversation", core.put("conversation", conversation));
        }
        if (person != null) {
            push("listChange", "global", core.put("global",
                    new JSONObject().put("name", "hasNewMessage").put("value", true)));
        }
    }

    /**
     * The picture is kept as a picture entity (whole, as on the sender's side) and lands in each
     * conversation as a PictureTransfer message with its caption; a timed picture also gets its
     * ephemeral metadata, which the message points at.
     */
    private void pictureMessage(String person, JSONObject data) throws JSONException {
        String id = UUID.randomUUID().toString();
        JSONObject picture = new JSONObject().put("id", id).put("path", data.getString("path"))
                .put("caption", data.optString("content"))
                .put("suggestedFilename", new File(data.getString("path")).getName())
                .put("senderUri", person == null ? "" : person).put("incoming", person != null)
                .put("downloaded", true).put("complete", true);
        push("listAdd", "picture", core.put("picture", picture));
        JSONObject fields = new JSONObject().put("type", "PictureTransfer").put("pictureTransferId", id);
        JSONObject ephemeral = data.optJSONObject("ephemeral");
        if (ephemeral != null) {
            JSONObject metadata = new JSONObject().put("id", UUID.randomUUID().toString())
                    .put("timerSeconds", ephemeral.optLong("viewTime"));
            push("listAdd", "ephemeralMetaData", core.put("ephemeralMetaData", metadata));
            fields.put("ephemeralData", new JSONObject().put("pictureTransferId", id)
                    .put("ephemeralMetaDataId", metadata.getString("id")));
        }
        textMessage(person, new JSONObject(data.toString()).put("message", fields));
    }

    /**
     * The uri of the one-to-one conversation with the user, or a new one if there is none.
     */
    private String chatWith(String userUri) {
        for (JSONObject conversation : core.elements("conversation")) {
            JSONArray participants = conversation.optJSONArray("participants");
            if (participants != null && participants.length() == 1 && userUri.equals(participants.optString(0))) {
                return conversation.optString("conversationUri");
            }
        }
        return UUID.randomUUID().toString();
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

    /**
     * The invited people join the conversation's participants.
     */
    private void conversationInvite(JSONObject data) throws JSONException {
        JSONObject keys = new JSONObject().put("conversationUri", data.getString("conversationUri"));
        JSONObject conversation = core.get("conversation", keys);
        if (conversation == null) {
            return;
        }
        JSONArray participants = new JSONArray(conversation.optString("participants", "[]"));
        JSONArray invited = data.optJSONArray("participants");
        for (int i = 0; invited != null && i < invited.length(); i++) {
            JSONObject participant = invited.getJSONObject(i);
            participants.put(participant.has("uri") ? participant.getString("uri") : participant.optString("pin"));
        }
        push("listChange", "conversation", core.put("conversation", keys.put("participants", participants)));
    }

    private void messageRecall(JSONObject data) throws JSONException {
        JSONObject keys = new JSONObject().put("conv", idOf(data.getString("conversationUri")))
                .put("id", data.getLong("messageId"));
        if (core.get("message", keys) != null) {
            push("listChange", "message", core.put("message", keys.put("recallState", "Recalled")));
        }
    }

    /**
     * A conversation's id, the last segment of its uri, which its messages are keyed by.
     */
    private static String idOf(String conversationUri) {
        return conversationUri.substring(conversationUri.lastIndexOf('/') + 1);
    }

    private void push(String type, String entity, JSONObject element) throws JSONException {
        List<JSONObject> elements = Collections.singletonList(element);
        core.push(type, entity, elements, null);
    }
}
