package com.vallevik.ads;

/**
 * Waits for the public IP of an attribution request and then sends it: the model's pending
 * registration (AttributionTask), or the install of an AttributionInstallRequest.
 */
public final class PublicIpListener implements PublicIpCallback {
    private final AdsModel adsModel;
    private final boolean install;

    public PublicIpListener(AdsModel adsModel) {
        this.adsModel = adsModel;
        this.install = false;
    }

    PublicIpListener(AttributionInstallRequest request) {
        this.adsModel = request.adsModel;
        this.install = true;
    }

    @Override
    public void onPublicIp(String publicIp) {
        if (install) {
            adsModel.installTask.publicIp = publicIp;
            adsModel.installTask.execute();
        } else {
            AttributionTask task = adsModel.adRequest;
            AdsModel.clearPendingRequest(adsModel);
            if (task != null) {
                task.publicIp = publicIp;
                task.execute();
            }
        }
    }
}
