/*
 * Background task whose compute step fetches the conversation for the activity's mpcUri from the
 * Bbmds model and returns it as the task's result.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;

/**
 * 数据加载
 */
final class LoadMpcDetailsTask extends BackgroundTask {

    final MpcDetailsActivity mMpcDetailsActivity;

    LoadMpcDetailsTask(MpcDetailsActivity mpcDetailsActivity) {
        mMpcDetailsActivity = mpcDetailsActivity;
    }

    @Override
    protected Object compute() {
        return Alaska.getBbmdsModel().getConversation(mMpcDetailsActivity.mpcUri);
    }
}
