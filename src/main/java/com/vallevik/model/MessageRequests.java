package com.vallevik.model;

import com.vallevik.framework.ModelException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Builds the requests that the app sends to the core through ObjectStore.send. The generic list
 * operations (listAdd, listChange, listRemove) carry the entity type's name and its elements; the
 * typed requests carry their own type name and fields.
 */
public final class MessageRequests {

    private MessageRequests() {
    }

    /**
     * Adds the elements to the list of the entity type.
     */
    public static Request listAdd(List<JSONObject> elements, String type) {
        return listRequest("listAdd", elements, type);
    }

    /**
     * Changes the fields that the elements give; each element names its item by the type's key
     * fields. A global row is {"name": field, "value": value}.
     */
    public static Request listChange(List<JSONObject> elements, String type) {
        return listRequest("listChange", elements, type);
    }

    /**
     * Removes the items that the elements name; each element holds the type's key fields only.
     */
    public static Request listRemove(List<JSONObject> elements, String type) {
        return listRequest("listRemove", elements, type);
    }

    private static Request listRequest(String operation, List<JSONObject> elements, String type) {
        return new Request(operation).put("type", type).put("elements", new JSONArray(elements));
    }

    /**
     * A text message to the conversations (or, for a broadcast, the pins) in the list.
     */
    public static TextMessage createTextMessage(String content, List<String> to) {
        return new TextMessage(content, to);
    }

    /**
     * A text message that refers to a context of the given type: a quote, a shared url or channel
     * post, or an item such as a contact's update. It goes to one conversation or user uri.
     */
    public static TextMessage createContextMessage(String content, String to, MessageType contextType) {
        return new TextMessage(content, Collections.singletonList(to)).withContextField("type", contextType.toString());
    }

    /**
     * A picture message: the picture file at path with its caption.
     */
    public static PictureMessage createPictureMessage(String content, String path, List<String> to) {
        return new PictureMessage(content, path, to);
    }

    public static Request stickerMessage(String content, String stickerId, List<String> to) {
        return new Request("stickerMessage").put("content", content).put("stickerId", stickerId)
                .put("to", new JSONArray(to));
    }

    /**
     * A location message: location holds the fields of a "location" entity (coordinates, accuracy,
     * address).
     */
    public static Request locationMessage(JSONObject location, List<String> to) {
        return new Request("locationMessage").put("location", location).put("to", new JSONArray(to));
    }

    public static Request recallMessage(String conversationUri, long messageId) {
        return new Request("messageRecall").put("conversationUri", conversationUri).put("messageId", messageId);
    }

    public static Request resendMessage(String conversationUri, long messageId) {
        return new Request("messageResend").put("conversationUri", conversationUri).put("messageId", messageId);
    }

    public static Request chatAction(ConversationAction action, String conversationUri) {
        return new Request("chatAction").put("conversationUri", conversationUri).put("action", action.toString());
    }

    /**
     * Starts the conversation with the participants, each {"pin": pin} or {"uri": userUri}.
     */
    public static ConversationRequest createConversationRequest(String conversationUri, List<JSONObject> participants) {
        return new ConversationRequest("conversationStart", conversationUri, participants);
    }

    /**
     * Invites the participants, each {"pin": pin} or {"uri": userUri}, into the conversation.
     */
    public static ConversationRequest inviteToConversation(String conversationUri, List<JSONObject> participants) {
        return new ConversationRequest("conversationInvite", conversationUri, participants);
    }

    /**
     * Accepts the incoming file transfer and saves the file at path.
     */
    public static Request acceptFileTransfer(String transferId, String path) {
        return new Request("fileTransferAccept").put("transferId", transferId).put("path", path);
    }

    /**
     * Sends the prepared file transfer into the conversations.
     */
    public static Request attachTransfer(List<String> to, String transferId) {
        return new Request("fileTransferAttach").put("transferId", transferId).put("to", new JSONArray(to));
    }

    public static Request openTransfer(String chatMessageId) {
        return new Request("fileTransferOpen").put("chatMessageId", chatMessageId);
    }

    public static Request cancelTransfer(String chatMessageId) {
        return new Request("fileTransferCancel").put("chatMessageId", chatMessageId);
    }

    public static Request requestHdPicture(String pictureTransferId) {
        return new Request("hdPictureRequest").put("pictureTransferId", pictureTransferId);
    }

    /**
     * Starts a context content session (such as a realtime location share) in the conversation.
     */
    public static Request contextContentRequest(String contentType, String conversationUri, String sessionId) {
        return new Request("contextContent").put("contentType", contentType)
                .put("conversationUri", conversationUri).put("sessionId", sessionId);
    }

    public static Request appState(AppState state) {
        return new Request("appState").put("state", state.toString());
    }

    /**
     * Asks the core to refresh what it holds of the user with that pin.
     */
    public static Request createRefresh(String pin, RefreshType refreshType) {
        return new Request("refresh").put("pin", pin).put("refreshType", refreshType.toString());
    }

    /**
     * Sets the user's avatar to the picture at path; an empty path removes it.
     */
    public static Request setAvatar(String path, String mimeType) {
        return new Request("avatar").put("path", path).put("mimeType", mimeType);
    }

    /**
     * Moves the users into the category.
     */
    public static Request setCategory(List<String> userUris, long categoryId) {
        return new Request("moveToCategory").put("userUris", new JSONArray(userUris)).put("categoryId", categoryId);
    }

    public static EvictRequest create(String uri, MessageRequestState state) {
        return new EvictRequest(uri, state);
    }

    public static PartnerTokenRequest requestPartnerToken(String appId) {
        return new PartnerTokenRequest(appId);
    }

    /**
     * Invites the owner of the pin as a contact.
     */
    public static Request createContactRequest(boolean addOnTap, String pin, ContactSource source) {
        return new Request("contactInvite").put("pin", pin).put("source", source.toString()).put("addOnTap", addOnTap);
    }

    /**
     * Asks for the PIN a custom (vanity) PIN stands for; a "resolveVanityPinResult" event answers.
     */
    public static Request resolveVanityPin(String vanityPin) {
        return new Request("resolveVanityPin").put("vanityPin", vanityPin);
    }

    /**
     * Asks to make vanityPin the local user's custom PIN; a "setVanityPinResult" event answers.
     */
    public static Request setVanityPin(String vanityPin) {
        return new Request("setVanityPin").put("vanityPin", vanityPin);
    }

    public static Request acceptPendingInvite(String id) {
        return new Request("pendingContactAccept").put("id", id);
    }

    /**
     * Deletes a sent or received invite; a received one can also block its sender's future
     * invites and tell the sender it was declined.
     */
    public static Request deletePendingContact(String id, boolean block, boolean sendDeclineResponse) {
        return new Request("pendingContactDelete").put("id", id).put("block", block)
                .put("sendDeclineResponse", sendDeclineResponse);
    }

    public static Request createInviteResponse(String inviteRequestId, InviteResponse response) {
        return new Request("inviteResponse").put("inviteRequestId", inviteRequestId).put("response", response.toString());
    }

    public static Request removeReinviteRequest(String userUri) {
        return new Request("reinviteRequestRemove").put("userUri", userUri);
    }

    public static Request requestFor(String referenceId) {
        return new Request("referenceRequest").put("referenceId", referenceId);
    }

    public static ChannelJoinRequest channelJoin(String channelUri, ChannelType joinReason) {
        return new ChannelJoinRequest(channelUri, joinReason);
    }

    public static CreateChannelRequest createChannelRequest(String category, String subcategory, String description,
            String name, String avatar, boolean searchable, String latitude, String longitude) {
        return new CreateChannelRequest(category, subcategory, description, name, avatar, searchable, latitude, longitude);
    }

    public static ChannelDeleteRequest deleteChannel(String channelUri) {
        return new ChannelDeleteRequest(channelUri);
    }

    public static Request setChannelHidden(String channelUri, boolean hidden) {
        try {
            JSONObject channel = new JSONObject().put("uri", channelUri).put("hideUpdate", hidden);
            return listChange(Collections.singletonList(channel), "channel");
        } catch (JSONException e) {
            throw new ModelException(e);
        }
    }

    /**
     * Likes (hypes) the channel post, or takes the like back.
     */
    public static LikeRequest createLike(String channelUri, boolean like, String postId) {
        return new LikeRequest(channelUri, like, postId);
    }

    /**
     * A comment on the channel post; the core's reply carries the cookie.
     */
    public static CommentRequest createComment(String channelUri, String content, String cookie, String postId) {
        return new CommentRequest(channelUri, content, cookie, postId);
    }

    public static Request markPostsRead(String channelUri, List<String> postIds) {
        return new Request("channelPostsRead").put("channelUri", channelUri).put("postIds", new JSONArray(postIds));
    }

    /**
     * Posts the text to the user's updates feed.
     */
    public static Request createFeedPost(String content) {
        return new Request("feedPost").put("content", content);
    }
}
