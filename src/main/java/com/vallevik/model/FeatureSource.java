package com.vallevik.model;

import com.vallevik.events.BackgroundTask;

/**
 * The protected (data) mode the user is in: the "state" of the "protectedState" global's value,
 * NULL while none is known.
 */
final class FeatureSource extends BackgroundTask<ProtectedState> {
    private final BbmdsModel model;

    FeatureSource(BbmdsModel model) {
        this.model = model;
    }

    @Override
    protected ProtectedState compute() {
        return ProtectedState.parse(model.getGlobal("protectedState").getValueJson().optString("state"));
    }
}
