package com.vallevik.ads;

import android.os.AsyncTask;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.events.NotConnectedException;
import com.vallevik.model.Request;

/**
 * The attribution install event: once executed, it reads the advertising id off the main thread
 * and sends {"publicIp", "userAgent", "androidId", "advertisingId", "limitAdTracking"} to the ads
 * core; once sent, the install counts as attributed. The model holds it while it is pending.
 */
public final class AttributionInstallTask extends AsyncTask<Void, Void, Void> {
    private final AdsModel adsModel;
    /** Empty when the public IP couldn't be had. */
    String publicIp = "";

    public AttributionInstallTask(AdsModel adsModel) {
        this.adsModel = adsModel;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Request request = new Request("attributionInstall")
                .put("publicIp", publicIp == null ? "" : publicIp)
                .put("userAgent", adsModel.userAgent == null ? "" : adsModel.userAgent)
                .put("androidId", AdsModel.getAndroidId(adsModel));
        com.google.android.gms.ads.identifier.AdvertisingIdClient.Info adInfo = adsModel.fetchAdvertisingId();
        if (adInfo != null) {
            request.put("advertisingId", adInfo.getId());
            request.put("limitAdTracking", adInfo.isLimitAdTrackingEnabled());
        }
        try {
            adsModel.send(request);
            Alaska.getPreferences().markInstallAttribution();
        } catch (NotConnectedException e) {
            Logger.warn(e, "Attribution install request could not be sent");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        adsModel.installTask = null;
    }
}
