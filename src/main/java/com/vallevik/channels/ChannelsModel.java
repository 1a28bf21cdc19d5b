package com.vallevik.channels;

import com.vallevik.model.Request;
import com.vallevik.model.entity.EntityDefinition;
import com.vallevik.model.entity.EntityKey;
import com.vallevik.model.entity.EntityManager;
import com.vallevik.model.entity.EntityRegistry;
import com.vallevik.model.entity.ModelConfig;
import com.vallevik.observers.AdQueue;
import com.vallevik.protocol.ProtocolClient;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The channels model, like ObjectStore for the messaging model: it declares the entity types that
 * the core serves it ("channel" keyed by uri, the posts of a channel as "channelPost" keyed by
 * channelUri and id, a post's details as "postDetails" keyed by id), hands them to an
 * EntityManager that keeps them current from the core's events, and sends the app's requests to
 * the core over the same connection.
 */
public class ChannelsModel {
    private final EntityManager dataManager;

    public ChannelsModel(ProtocolClient client, ModelConfig config) {
        EntityRegistry entityLocations = new EntityRegistry();

        EntityDefinition channelItem = new EntityDefinition("channel", new ArrayList<String>(Arrays.asList(new String[] {"uri"})));
        channelItem.fetchable = true;
        channelItem.listable = true;
        channelItem.addDefault("muted", "False");
        entityLocations.add(channelItem);

        // Keyed by channelUri first, so getChannelPosts gets the posts of one channel.
        EntityDefinition channelPostItem = new EntityDefinition("channelPost", new ArrayList<String>(Arrays.asList(new String[] {"channelUri", "id"})));
        channelPostItem.fetchable = false;
        channelPostItem.listable = true;
        entityLocations.add(channelPostItem);

        EntityDefinition postDetailsItem = new EntityDefinition("postDetails", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
        postDetailsItem.fetchable = true;
        postDetailsItem.listable = false;
        entityLocations.add(postDetailsItem);

        dataManager = new EntityManager(client, entityLocations, config);
    }

    /**
     * Sends the request to the core; what it changes comes back as events.
     */
    public void send(Request request) {
        dataManager.connection.send(request.toMessage());
    }

    /**
     * The channels of the user; pending until the core has sent the list.
     */
    public AdQueue<Channel> getChannels() {
        return dataManager.getList(new EntityKey("channel"), Channel.class);
    }

    /**
     * The posts of the channel with the uri; pending until the core has sent the list.
     */
    public AdQueue<ChannelPostRef> getChannelPosts(String channelUri) {
        return dataManager.getList(new EntityKey("channelPost", channelUri), ChannelPostRef.class);
    }

    /**
     * The details of the post with the id; its exists is MAYBE until the core answers.
     */
    public PostDetails getPostDetails(String id) {
        return dataManager.getEntity(new EntityKey("postDetails"), id, PostDetails.class);
    }
}
