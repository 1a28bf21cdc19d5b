package com.vallevik.ads;

import com.vallevik.model.Request;

import org.json.JSONObject;

import java.util.List;

/**
 * Builds the list requests that the app sends to the ads core through BaseAdsModel.send.
 */
public final class AdsRequest {

    private AdsRequest() {
    }

    /**
     * Removes the items that the elements name; each element holds the type's key fields (an ad's
     * "id").
     */
    public static ListRequest listRemove(List<JSONObject> elements, String type) {
        return new ListRequest("listRemove", elements, type);
    }

    /**
     * Changes the fields that the elements give; each element names its item by the type's key
     * fields. A global row is {"name": name, "value": value}.
     */
    public static ListRequest listChange(List<JSONObject> elements, String type) {
        return new ListRequest("listChange", elements, type);
    }

    /**
     * Blocks the ad's sponsor, so the core offers none of its ads any more: {"adId": id,
     * "context": AdPlacement}.
     */
    public static Request block(AdPlacement context, String adId) {
        return new Request("adBlock").put("adId", adId).put("context", context.toString());
    }
}
