package com.vallevik.store;

import com.vallevik.Alaska;
import com.vallevik.events.EventListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.protocol.EventMessage;
import com.vallevik.util.ObservableValue;

import org.json.JSONObject;

/**
 * What the store offers, as the core sends it for the ShopFront refresh that this model asks for:
 * the "shopFront" event's banners, stickerPacks and collections. getData() gives it as the store's
 * home page. Reads are observed, so a monitor reading them runs again once the answer has come.
 */
public final class StoreModel {
    private final ObservableValue<JSONObject> shopFront = new ObservableValue<JSONObject>(null);

    public StoreModel(BbmdsModel model) {
        Alaska.getProtocolDispatcher().addListener(new EventListener() {
            @Override
            public void onEvent(EventMessage message) {
                if ("shopFront".equals(message.type) && message.data != null) {
                    Alaska.getProtocolDispatcher().removeListener(this);
                    shopFront.set(message.data);
                }
            }

            @Override
            public void onReset() {
            }
        });
        model.sendShopFrontUpdate(model.getLocalPin());
    }

    public Data getData() {
        return new Data();
    }

    /**
     * The home page as the core last sent it.
     */
    public final class Data {
        /** The core's answer has come. */
        public boolean isLoaded() {
            return shopFront.get() != null;
        }

        public JSONObject getJson() {
            return shopFront.get();
        }
    }
}
