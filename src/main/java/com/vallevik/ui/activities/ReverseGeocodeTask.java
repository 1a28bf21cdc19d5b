/*
 * Builds a location message payload off the main thread and sends it to one conversation.
 * doInBackground stores latitude, longitude and accuracy as strings, then asks the platform
 * Geocoder for at most one address and adds its parts when one is found. onPostExecute runs
 * afterwards and sends the resulting JSONObject through the ObjectStore, addressed to
 * conversationUri alone.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import com.vallevik.Logger;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.ObjectStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Looks up the address of a location in the background, then sends the location, with the address
 * when one was found, to the conversation (a chat or a private chat).
 */
final class ReverseGeocodeTask extends AsyncTask<Location, Void, JSONObject> {
    private final ObjectStore store;
    private final String conversationUri;
    private final Context context;

    ReverseGeocodeTask(ObjectStore store, String conversationUri, Context context) {
        this.store = store;
        this.conversationUri = conversationUri;
        this.context = context;
    }

    @Override
    protected JSONObject doInBackground(Location... locations) {
        // Only the first location passed to execute is used.
        Location location = locations[0];
        JSONObject result = new JSONObject();
        try {
            result.put("latitude", String.valueOf(location.getLatitude()))
                    .put("longitude", String.valueOf(location.getLongitude()))
                    .put("accuracy", String.valueOf(location.getAccuracy()));
            // This inner catch keeps a geocoder IOException from losing the coordinates, so the
            // message still goes out without address fields.
            try {
                List<Address> addresses = new Geocoder(context)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    // JSONObject.put with a null value removes the key, so address parts the
                    // geocoder lacks are left out rather than sent as null.
                    result.put("street", address.getThoroughfare()).put("city", address.getLocality())
                            .put("region", address.getAdminArea()).put("postalCode", address.getPostalCode())
                            .put("country", address.getCountryName());
                }
            } catch (IOException e) {
                Logger.warn("No address for the location: " + e);
            }
        } catch (JSONException e) {
            // After a JSONException the partly filled object is still returned and sent as it is.
            Logger.error(e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(JSONObject location) {
        store.send(MessageRequests.locationMessage(location, Collections.singletonList(conversationUri)));
    }
}
