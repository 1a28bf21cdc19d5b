package com.vallevik.model;

import com.vallevik.events.BackgroundTask;

/**
 * The current user's uri: the "localUri" global's value, "" until the core gives it.
 */
final class UserIdSource extends BackgroundTask<String> {
    private final BbmdsModel model;

    UserIdSource(BbmdsModel model) {
        this.model = model;
    }

    @Override
    protected String compute() {
        return model.getGlobal("localUri").json.optString("value");
    }
}
