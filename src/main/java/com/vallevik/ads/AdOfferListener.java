package com.vallevik.ads;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.events.EventListener;
import com.vallevik.protocol.EventMessage;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for a listAdd notification that carries an offer URI, opens the URI and
 * then removes the offer.
 */
final class AdOfferListener implements EventListener
{

    /**
     * Removal happens only in onEvent, after the offer notification has arrived.
     */
    @Override
    public final void onReset()
    {
        // Intentionally do not perform any action ... we will wait for the notification.
    }

    /**
     * This is the action to perform when the listener receives a notification.
     *
     * @param message
     *            This parameter is the contents of the notification with which the listener was invoked.
     */
    @Override
    public final void onEvent(EventMessage message)
    {
        // This listener only handles listAdd notifications
        if ("listAdd".equals(message.type)) {
            JSONObject root = message.data;
            // A listAdd without elements leaves the listener registered for the next one.
            if (!root.has("elements")) {
                return;
            }
            JSONObject elem;
            try {
                // Only the first element is inspected. An empty array throws JSONException, which
                // is logged.
                elem = root.getJSONArray("elements").getJSONObject(0);
                // Without an offerUri, the listener stays registered and waits for another
                // listAdd.
                if (elem.has("offerUri")) {
                    Object uri = elem.get("offerUri");
                    String offerUri = uri.toString();

                    // Remove the listener since we have received the event we are interested in.
                    Alaska.getAdsModel().dataManager.connection.removeListener(AdUtils.offerListener);

                    // An empty URI opens nothing, but the offer is still sent below.
                    if (!TextUtils.isEmpty(offerUri)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offerUri));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Alaska.getInstance().startActivity(intent);
                    }

                    List<JSONObject> adIdsList = new LinkedList<JSONObject>();
                    adIdsList.add(elem);
                    // The whole element is sent back under the "offer" key.
                    ListRequest update = AdsRequest.listRemove(adIdsList, "offer");
                    AdUtils.adManager.send(update);
                }
            } catch (JSONException e) {
                Logger.error(e);
            }
        }

    }

}
