package com.vallevik.groups;

import com.vallevik.framework.ModelException;
import com.vallevik.model.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds the groups model's requests that have no class of their own: the list operations on its
 * entity types, group list items, group chat messages, and the asks for a group's content and
 * invite code.
 */
public final class ChatListQuery {

    private ChatListQuery() {
    }

    /**
     * Asks the core to bring one kind of a group's content up to date: {"groupUri",
     * "contentType"}; what changes comes back as list events.
     */
    public static Request create(String groupUri, ChatListType type) {
        return new Request("groupContentRefresh").put("groupUri", groupUri)
                .put("contentType", type.toString());
    }

    /**
     * Adds an item to a group list; the setters put its due time, assignee and category.
     */
    public static ListItemMessage create(String listUri, String title, ListItemPriority priority,
            GroupListItemStatus status) {
        try {
            JSONObject item = new JSONObject().put("listUri", listUri).put("title", title)
                    .put("priority", priority.toString()).put("status", status.toString());
            return new ListItemMessage("listAdd", item);
        } catch (JSONException e) {
            throw new ModelException(e);
        }
    }

    /**
     * Changes the fields that the elements give; each names its element by the type's key fields.
     */
    public static ChatListMessage listChange(List<JSONObject> elements, String type) {
        return new ChatListMessage("listChange", elements, type);
    }

    /**
     * Removes the elements that the key fields name.
     */
    public static ChatListMessage listRemove(List<JSONObject> elements, String type) {
        return new ChatListMessage("listRemove", elements, type);
    }

    /**
     * Asks for a group's invite code: {"groupUri"}. The answer is an event whose data holds
     * "base64Code" (the barcode image) and "inviteUrl".
     */
    public static Request forGroup(String groupUri) {
        return new Request("groupInviteCode").put("groupUri", groupUri);
    }

    /**
     * Whether the core should pass on the results of a barcode scan: {"listening"}.
     */
    public static Request listening(boolean listening) {
        return new Request("barcodeListening").put("listening", listening);
    }

    /**
     * Deletes the messages of a group chat: {"conversationUri"}.
     */
    public static Request clearChat(String conversationUri) {
        return new Request("groupChatClear").put("conversationUri", conversationUri);
    }

    public static GroupTextMessage newMessage(String conversationUri, String text) {
        return new GroupTextMessage(conversationUri, text);
    }
}
