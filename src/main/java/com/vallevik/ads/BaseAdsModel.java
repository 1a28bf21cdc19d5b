package com.vallevik.ads;

import com.vallevik.framework.Environment;
import com.vallevik.model.Request;
import com.vallevik.model.entity.EntityDefinition;
import com.vallevik.model.entity.EntityKey;
import com.vallevik.model.entity.EntityManager;
import com.vallevik.model.entity.EntityRegistry;
import com.vallevik.model.entity.ModelConfig;
import com.vallevik.model.entity.cache.ObjectCache;
import com.vallevik.model.entity.collection.EntityCollection;
import com.vallevik.model.entity.filter.EntityFilter;
import com.vallevik.observers.AdQueue;
import com.vallevik.util.ServerResponse;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The ads model's store, like ObjectStore for the messaging model: it declares the entity types
 * that the ads core serves on the model's own connection ("ad" keyed by id, "global" keyed by
 * name), hands them to an EntityManager that keeps them current from the core's listAll, listAdd,
 * listChange and listRemove, and sends the app's requests to the core over the same connection.
 */
public class BaseAdsModel {
    public final EntityManager dataManager;
    private final ObjectCache<ServerResponse> globalCache;

    public BaseAdsModel(Environment environment, ModelConfig config) {
        EntityRegistry entityLocations = new EntityRegistry();

        EntityDefinition adItem = new EntityDefinition("ad", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
        adItem.fetchable = true;
        adItem.listable = true;
        entityLocations.add(adItem);

        EntityDefinition globalItem = new EntityDefinition("global", new ArrayList<String>(Arrays.asList(new String[] {"name"})));
        globalItem.fetchable = true;
        globalItem.listable = false;
        entityLocations.add(globalItem);

        dataManager = new EntityManager(environment.client, entityLocations, config);

        globalCache = dataManager.getSource(new EntityKey("global"), ServerResponse.class).getCache();
    }

    /**
     * Sends the request to the ads core; what it changes comes back as events.
     */
    public void send(Request request) {
        dataManager.connection.send(request.toMessage());
    }

    /**
     * The ad with the id; its exists is MAYBE until the core answers.
     */
    public Ad getAd(String id) {
        return dataManager.getEntity(new EntityKey("ad"), id, Ad.class);
    }

    /**
     * Every ad the core holds for the user.
     */
    public AdQueue<Ad> getAdQueue() {
        return dataManager.getList(new EntityKey("ad"), Ad.class);
    }

    /**
     * The ads that match the filter, kept current as the ads change.
     */
    public AdQueue<Ad> getList(EntityFilter<Ad> filter) {
        return dataManager.getFilteredList(new EntityKey("ad"), Ad.class, filter);
    }

    /**
     * Asks the core again for every list the model has open, so what it holds is read anew.
     */
    public void invalidate() {
        for (EntityCollection<?> collection : dataManager.collectionRegistry.collections.values()) {
            collection.fetch(true);
        }
    }

    /**
     * The ads core's global setting of that name: {"name": name, "value": value}.
     */
    public ServerResponse getGlobal(String name) {
        return globalCache.get(name).get();
    }
}
