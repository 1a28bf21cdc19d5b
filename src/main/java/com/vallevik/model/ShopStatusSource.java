package com.vallevik.model;

import com.vallevik.events.BackgroundTask;
import com.vallevik.util.ServiceStatus;

/**
 * The channels service status: the "state" of the "channelsStatus" global's value, null while
 * none is known.
 */
final class ShopStatusSource extends BackgroundTask<ServiceStatus> {
    private final BbmdsModel model;

    ShopStatusSource(BbmdsModel model) {
        this.model = model;
    }

    @Override
    protected ServiceStatus compute() {
        return ServiceStatus.fromValue(model.getGlobal("channelsStatus").getValueJson().optString("state", null));
    }
}
