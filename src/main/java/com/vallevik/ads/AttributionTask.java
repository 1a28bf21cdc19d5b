package com.vallevik.ads;

import android.os.AsyncTask;

import com.vallevik.Logger;
import com.vallevik.events.NotConnectedException;
import com.vallevik.model.Request;

/**
 * The attribution registration: once executed, it reads the advertising id off the main thread
 * and sends {"optIn", "publicIp", "userAgent"} to the ads core, with the "advertisingId",
 * "limitAdTracking" and "androidId" only when the user opted in to attribution. Afterwards the
 * model no longer holds it.
 */
public final class AttributionTask extends AsyncTask<Void, Void, Void> {
    private final AdsModel adsModel;
    public boolean attributionOptIn;
    /** Empty when the public IP couldn't be had. */
    String publicIp = "";

    public AttributionTask(AdsModel adsModel) {
        this.adsModel = adsModel;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Request request = new Request("attributionRegistration")
                .put("optIn", attributionOptIn)
                .put("publicIp", publicIp == null ? "" : publicIp)
                .put("userAgent", adsModel.userAgent == null ? "" : adsModel.userAgent);
        if (attributionOptIn) {
            com.google.android.gms.ads.identifier.AdvertisingIdClient.Info adInfo = adsModel.fetchAdvertisingId();
            if (adInfo != null) {
                request.put("advertisingId", adInfo.getId());
                request.put("limitAdTracking", adInfo.isLimitAdTrackingEnabled());
            }
            request.put("androidId", AdsModel.getAndroidId(adsModel));
        }
        try {
            adsModel.send(request);
        } catch (NotConnectedException e) {
            Logger.warn(e, "Attribution registration request could not be sent");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        AdsModel.clearAdRequest(adsModel);
    }
}
