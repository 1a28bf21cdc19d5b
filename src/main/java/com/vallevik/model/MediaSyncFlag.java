package com.vallevik.model;

import com.vallevik.events.BackgroundTask;

/**
 * Whether the user's media are synchronized: the "mediaSync" global's value, false unless the core says true.
 */
final class MediaSyncFlag extends BackgroundTask<Boolean> {
    private final BbmdsModel model;

    MediaSyncFlag(BbmdsModel model) {
        this.model = model;
    }

    @Override
    protected Boolean compute() {
        return Boolean.valueOf(model.getGlobal("mediaSync").json.optBoolean("value"));
    }
}
