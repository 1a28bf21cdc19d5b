/*
 * Bridges refresh callbacks to a ChannelLobbyReportsPaneView, refreshing the pane on demand and
 * showing messages as toasts over its host.
 */
package com.vallevik.ui.views;

import android.app.Activity;

import com.vallevik.ui.callbacks.RefreshCallback;
import com.vallevik.util.ActivityUtils;

final class ChannelLobbyReportsListener extends RefreshCallback {
    final ChannelLobbyReportsPaneView pane;

    ChannelLobbyReportsListener(ChannelLobbyReportsPaneView channelLobbyReportsPaneView) {
        this.pane = channelLobbyReportsPaneView;
    }

    @Override
    public final void onRefresh() {
        this.pane.refresh();
    }

    @Override
    public final void showToast(String str) {
        // The pane's context must be an Activity, or the cast throws.
        ActivityUtils.showToast((Activity) this.pane.context, str, (short) 5000);
    }
}
