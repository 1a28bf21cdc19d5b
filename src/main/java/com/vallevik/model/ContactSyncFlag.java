package com.vallevik.model;

import com.vallevik.events.BackgroundTask;

/**
 * Whether the user's contacts are synchronized: the "contactSync" global's value, false unless the core says true.
 */
final class ContactSyncFlag extends BackgroundTask<Boolean> {
    private final BbmdsModel model;

    ContactSyncFlag(BbmdsModel model) {
        this.model = model;
    }

    @Override
    protected Boolean compute() {
        return Boolean.valueOf(model.getGlobal("contactSync").json.optBoolean("value"));
    }
}
