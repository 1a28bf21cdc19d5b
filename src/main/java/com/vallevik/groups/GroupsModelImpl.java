package com.vallevik.groups;

import com.vallevik.model.Request;
import com.vallevik.model.entity.EntityDefinition;
import com.vallevik.model.entity.EntityRegistry;
import com.vallevik.model.entity.ModelConfig;
import com.vallevik.protocol.ProtocolClient;

import java.util.Arrays;

/**
 * The groups model: it declares the entity types of the groups core (each with its name, key
 * fields, whether single elements can be fetched and whether the whole list can, and defaults
 * spelled as ObjectStore spells them), reads them through AppData's getters, and sends the
 * requests of the group screens over its own connection (the groups port).
 */
public class GroupsModelImpl extends AppData implements ChatRequestSender {

    public GroupsModelImpl(ProtocolClient client, ModelConfig config) {
        super(client, entityTypes(), config);
    }

    private static EntityRegistry entityTypes() {
        EntityRegistry registry = new EntityRegistry();

        type(registry, "global", true, false, "name");

        EntityDefinition group = type(registry, "group", true, true, "uri");
        group.addDefault("chatNotificationsEnabled", "True");
        group.addDefault("pictureNotificationsEnabled", "True");

        EntityDefinition conversation = type(registry, "groupConversation", true, true, "uri");
        conversation.addDefault("draftMessage", "");
        conversation.addDefault("typingUsers", "[]");

        EntityDefinition message =
                type(registry, "groupMessage", true, true, "conversationId", "id");
        message.addDefault("type", "Text");

        type(registry, "groupContact", true, false, "uri");
        // Members, lists, events and the rest are read as the list of one group (list, picture):
        // the value of their first key field.
        type(registry, "groupMember", false, true, "groupUri", "uri");
        type(registry, "groupInactiveMember", false, true, "groupUri", "uri");
        type(registry, "groupCalendarAppointment", true, true, "groupUri", "uri");
        type(registry, "groupCalendarAppointmentNotes", true, false, "groupUri", "id");
        type(registry, "groupList", true, true, "groupUri", "uri");
        EntityDefinition listItem = type(registry, "groupListItem", true, true, "listUri", "id");
        listItem.addDefault("priority", "Normal");
        listItem.addDefault("status", "Pending");
        type(registry, "groupListComment", false, true, "listUri", "id");
        type(registry, "groupPicture", true, true, "groupUri", "uri");
        type(registry, "groupPictureComment", false, true, "pictureUri", "id");
        type(registry, "groupUpdate", false, true, "groupUri", "updateId");
        type(registry, "groupRestoreStatus", true, true, "restoreStatusId");
        type(registry, "groupInvite", true, true, "id");
        return registry;
    }

    private static EntityDefinition type(EntityRegistry registry, String name, boolean fetchable,
            boolean listable, String... keys) {
        EntityDefinition definition = new EntityDefinition(name, Arrays.asList(keys));
        definition.fetchable = fetchable;
        definition.listable = listable;
        registry.add(definition);
        return definition;
    }

    @Override
    public void send(Request request) {
        protocol.send(request.toMessage());
    }
}
