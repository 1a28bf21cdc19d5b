package com.vallevik.store;

import com.vallevik.Logger;
import com.vallevik.model.AttachmentItem;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.PartnerAppQuery;
import com.vallevik.model.StickerPack;
import com.vallevik.model.StickerPackQuery;
import com.vallevik.observers.AdQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the store offers, as the core holds it: the sticker packs, and the partner apps as one
 * collection. getData() gives it as the store's home page: banners, stickerPacks and collections.
 * Reads are observed, so a monitor reading them runs again when the core's lists change.
 */
public final class StoreModel {
    private final AdQueue<StickerPack> stickerPacks;
    private final AdQueue<AttachmentItem> apps;
    private final String appsCollectionName;

    public StoreModel(BbmdsModel model, String appsCollectionName) {
        this.stickerPacks = model.queryStickerPack(new StickerPackQuery());
        this.apps = model.queryPartnerApps(new PartnerAppQuery());
        this.appsCollectionName = appsCollectionName;
    }

    public Data getData() {
        return new Data();
    }

    /**
     * The home page as the lists stand now.
     */
    public final class Data {
        /** Both lists have arrived from the core. */
        public boolean isLoaded() {
            return !stickerPacks.isPending() && !apps.isPending();
        }

        public JSONObject getJson() {
            JSONObject json = new JSONObject();
            try {
                JSONArray packs = new JSONArray();
                for (StickerPack pack : stickerPacks.get()) {
                    packs.put(new JSONObject().put("id", pack.id).put("name", pack.name)
                            .put("description", pack.description).put("iconUrl", pack.iconUrl));
                }
                JSONArray collections = new JSONArray();
                if (!apps.isEmpty()) {
                    JSONArray appList = new JSONArray();
                    for (AttachmentItem app : apps.get()) {
                        appList.put(new JSONObject().put("id", app.appId).put("name", app.displayName)
                                .put("iconUrl", app.iconUrl));
                    }
                    collections.put(new JSONObject().put("id", "apps").put("name", appsCollectionName)
                            .put("apps", appList));
                }
                json.put("banners", new JSONArray());
                json.put("stickerPacks", packs);
                json.put("collections", collections);
            } catch (JSONException e) {
                Logger.error(e);
            }
            return json;
        }
    }
}
