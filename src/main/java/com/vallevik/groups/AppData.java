package com.vallevik.groups;

import com.vallevik.framework.ModelException;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.entity.Entity;
import com.vallevik.model.entity.EntityKey;
import com.vallevik.model.entity.EntityManager;
import com.vallevik.model.entity.EntityRegistry;
import com.vallevik.model.entity.ModelConfig;
import com.vallevik.observers.AdQueue;
import com.vallevik.protocol.ProtocolClient;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * The groups model as its screens read it: typed getters and lists over the entity types that
 * GroupsModelImpl declares, kept current through the connection to the core. An element of a type
 * keyed by two fields is named by both, the first one (its group, list or picture) also naming
 * the list it is in.
 */
public abstract class AppData {
    /**
     * The connection to the core; listeners for its answers are added here.
     */
    public final ProtocolClient protocol;
    public final EntityManager dataManager;

    protected AppData(ProtocolClient protocol, EntityRegistry registry, ModelConfig config) {
        this.protocol = protocol;
        this.dataManager = new EntityManager(protocol, registry, config);
    }

    private <T extends Entity> T fetchItem(String type, String id, Class<T> itemType) {
        return dataManager.getEntity(new EntityKey(type), id, itemType);
    }

    /**
     * The element of a type keyed by two fields, from the list of those sharing the first.
     */
    private <T extends Entity> T fetchItem(String type, String first, String second,
            Class<T> itemType) {
        return dataManager.getEntity(new EntityKey(type, first), first + "|" + second, itemType);
    }

    private <T extends Entity> AdQueue<T> queryAll(EntityKey key, Class<T> itemType) {
        return dataManager.getList(key, itemType);
    }

    /**
     * A setting of the groups core ("global" entity, keyed by name); its value is in the JSON's
     * "value".
     */
    public ServerResponse getGroupsGlobal(String name) {
        return fetchItem("global", name, ServerResponse.class);
    }

    /**
     * Sets a setting of the groups core ("global" entity) to the value.
     */
    public void setFlag(String name, Object value) {
        try {
            JSONObject change = new JSONObject().put("name", name).put("value", value);
            protocol.send(ChatListQuery.listChange(Collections.singletonList(change), "global").toMessage());
        } catch (JSONException e) {
            throw new ModelException(e);
        }
    }

    public AdQueue<GroupInfo> getGroups() {
        return queryAll(new EntityKey("group"), GroupInfo.class);
    }

    public GroupInfo getGroupInfo(String uri) {
        return fetchItem("group", uri, GroupInfo.class);
    }

    public TriState groupExists(String uri) {
        return getGroupInfo(uri).exists;
    }

    /**
     * The chats of all the groups.
     */
    public AdQueue<GroupConversation> getGroupConversations() {
        return queryAll(new EntityKey("groupConversation"), GroupConversation.class);
    }

    public GroupConversation getGroupConversation(String uri) {
        return fetchItem("groupConversation", uri, GroupConversation.class);
    }

    public TriState groupConversationExists(String uri) {
        return getGroupConversation(uri).exists;
    }

    /**
     * The text the user left unsent in the chat; "" for none.
     */
    public String getDraft(String conversationUri) {
        return getGroupConversation(conversationUri).draftMessage;
    }

    public boolean hasDraft(String conversationUri) {
        return !getDraft(conversationUri).isEmpty();
    }

    /**
     * Keeps the text as the chat's draft; "" drops it.
     */
    public void saveDraft(String conversationUri, String text) {
        try {
            JSONObject change = new JSONObject().put("uri", conversationUri)
                    .put("draftMessage", text);
            protocol.send(ChatListQuery.listChange(Collections.singletonList(change),
                    "groupConversation").toMessage());
        } catch (JSONException e) {
            throw new ModelException(e);
        }
    }

    /**
     * Marks the chat's messages read.
     */
    public void markConversationRead(String conversationUri) {
        protocol.send(new MarkReadRequest(conversationUri).toMessage());
    }

    /**
     * A message of a group chat by its key: the chat uri's last path segment and the message id,
     * joined by "|".
     */
    public MessageInfo getGroupMessage(String key) {
        return dataManager.getEntity(new EntityKey("groupMessage"), key, MessageInfo.class);
    }

    /**
     * The messages of a group chat, by the chat's uri.
     */
    public AdQueue<MessageInfo> getMessages(String conversationUri) {
        String conversationId = MessageUtils.getLastPathSegment(conversationUri);
        return queryAll(new EntityKey("groupMessage", conversationId), MessageInfo.class);
    }

    public ContactInfo getGroupContact(String uri) {
        return fetchItem("groupContact", uri, ContactInfo.class);
    }

    public AdQueue<GroupMember> getGroupMembers(String groupUri) {
        return queryAll(new EntityKey("groupMember", groupUri), GroupMember.class);
    }

    /**
     * The members who left the group.
     */
    public AdQueue<InactiveGroupMember> getInactiveMembers(String groupUri) {
        return queryAll(new EntityKey("groupInactiveMember", groupUri),
                InactiveGroupMember.class);
    }

    /**
     * The events in the group's calendar.
     */
    public AdQueue<GroupEvent> getGroupEvents(String groupUri) {
        return queryAll(new EntityKey("groupCalendarAppointment", groupUri), GroupEvent.class);
    }

    public GroupEvent getGroupEvent(String uri, String groupUri) {
        return fetchItem("groupCalendarAppointment", groupUri, uri, GroupEvent.class);
    }

    public TriState eventExists(String uri, String groupUri) {
        return getGroupEvent(uri, groupUri).exists;
    }

    public GroupEventNotes getGroupEventNotes(String notesId, String groupUri) {
        return fetchItem("groupCalendarAppointmentNotes", groupUri, notesId, GroupEventNotes.class);
    }

    public AdQueue<GroupList> getLists(String groupUri) {
        return queryAll(new EntityKey("groupList", groupUri), GroupList.class);
    }

    public GroupList getList(String uri, String groupUri) {
        return fetchItem("groupList", groupUri, uri, GroupList.class);
    }

    public TriState listExists(String uri, String groupUri) {
        return getList(uri, groupUri).exists;
    }

    /**
     * Asks the core to bring the group's lists up to date.
     */
    public void refreshLists(String groupUri) {
        protocol.send(ChatListQuery.create(groupUri, ChatListType.Lists).toMessage());
    }

    public AdQueue<GroupListItem> getListItems(String listUri) {
        return queryAll(new EntityKey("groupListItem", listUri), GroupListItem.class);
    }

    public GroupListItem getListItem(String id, String listUri) {
        return fetchItem("groupListItem", listUri, id, GroupListItem.class);
    }

    public AdQueue<GroupListComment> getListComments(String listUri) {
        return queryAll(new EntityKey("groupListComment", listUri), GroupListComment.class);
    }

    public AdQueue<GroupPicture> getGroupPictures(String groupUri) {
        return queryAll(new EntityKey("groupPicture", groupUri), GroupPicture.class);
    }

    public GroupPicture getGroupPicture(String uri, String groupUri) {
        return fetchItem("groupPicture", groupUri, uri, GroupPicture.class);
    }

    public TriState pictureExists(String uri, String groupUri) {
        return getGroupPicture(uri, groupUri).exists;
    }

    public AdQueue<GroupPictureComment> getPictureComments(String pictureUri) {
        return queryAll(new EntityKey("groupPictureComment", pictureUri),
                GroupPictureComment.class);
    }

    public AdQueue<GroupUpdate> getGroupUpdates(String groupUri) {
        return queryAll(new EntityKey("groupUpdate", groupUri), GroupUpdate.class);
    }

    /**
     * The updates of every group, for the updates feed.
     */
    public AdQueue<GroupUpdate> getAllGroupUpdates() {
        return queryAll(new EntityKey("groupUpdate"), GroupUpdate.class);
    }

    /**
     * The group invites the user received.
     */
    public AdQueue<GroupInvite> getGroupInvites() {
        return queryAll(new EntityKey("groupInvite"), GroupInvite.class);
    }

    /**
     * A group invite the user received, by its id.
     */
    public GroupInvite getGroupInvite(String id) {
        return fetchItem("groupInvite", id, GroupInvite.class);
    }

    /**
     * The groups being restored.
     */
    public AdQueue<RestoringGroup> getRestoringGroups() {
        return queryAll(new EntityKey("groupRestoreStatus"), RestoringGroup.class);
    }
}
