/*
 * Scheduled condition that runs the attribution install step. It returns false while the platform
 * service is not running, and ends with true for upgraded installs without sending anything.
 * Otherwise it stores a PublicIpListener and an AttributionInstallTask on the model and asks the
 * platform for the public IP.
 */
package com.vallevik.ads;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.events.ActionCondition;
import com.rim.bbm.BbmPlatformService;

final class AttributionInstallRequest implements ActionCondition {
    final AdsModel adsModel;

    AttributionInstallRequest(AdsModel adsModel) {
        this.adsModel = adsModel;
    }

    @Override
    public final boolean execute() {
        final Alaska alaska = Alaska.getInstance();
        boolean isInternetAvailable = alaska.serviceBinder != null && alaska.serviceBinder.service.isRunning();

        if (!isInternetAvailable) {
            Logger.info("Attribution install request cannot find platform");
            return false;
        }

        // A nonzero previous version means an earlier version was installed, so no install is
        // attributed.
        final boolean isUpgradeAccount = Alaska.getInstance().getPreviousVersion() != 0;

        if (isUpgradeAccount) {
            Logger.info("Attribution install request was not done, but this is an upgrade");
            return true;
        }

        // Both are stored before the IP request so that the listener and the fallback below find
        // them; the non-null installTask also makes requestAttributionInstall return early from
        // now on.
        this.adsModel.publicIpListener = new PublicIpListener(this);
        this.adsModel.installTask = new AttributionInstallTask(adsModel);
        
        // Keeps -1 when getPublicIp throws, which sends the install task down the fallback path.
        int requestId = -1;

        try {
            requestId = BbmPlatformService.getPublicIp(this.adsModel.publicIpListener);
        } catch (Exception e) {
            Logger.error(e, "Attribution install request cannot get public ip");
        }

        if (requestId < 0) {
            // If the public IP request could not be started, post the install event without it.
            this.adsModel.installTask.execute();
        }

        return true;
    }
}
