/*
 * Copies the channel named by the toolbar's channelUri from the shared model into the toolbar's
 * avatar, name, status text and three badge icons each time onChanged runs. It reads the toolbar
 * only through its fields, so channelUri and the views must be set before a call. Each view is
 * optional and is skipped when null.
 */
package com.vallevik.bali.ui.channels;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ChannelInfo;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.StringUtils;
import com.vallevik.util.TriState;

/**
 * Fills the toolbar views from the channel's current data.
 */
final class ChannelInfoUpdater extends LifecycleListener {
    final ChannelsMainToolbar toolbar;

    ChannelInfoUpdater(ChannelsMainToolbar toolbar) {
        super((byte) 0);
        this.toolbar = toolbar;
    }

    @Override
    public final void onChanged() {
        BbmdsModel model = Alaska.getBbmdsModel();
        // A null or empty uri is only logged, and every view keeps what it showed before.
        if (StringUtils.isNullOrEmpty(this.toolbar.channelUri)) {
            Logger.info("ChannelsMainToolbar missing channel uri", new Object[0]);
        } else {
            ChannelInfo channelInfo = model.getChannel(this.toolbar.channelUri);
            // Any value other than YES leaves all views as they were, so a later call is needed to
            // fill them once the channel exists.
            if (channelInfo.exists == TriState.YES) {
                if (this.toolbar.avatarView != null) {
                    this.toolbar.avatarView.setContent(channelInfo);
                }
                if (this.toolbar.nameText != null) {
                    this.toolbar.nameText.setText(channelInfo.name);
                }
                if (this.toolbar.statusText != null) {
                    // Status text precedence is schedule text when available now, then
                    // description, then secondary description. With none of them the view is
                    // hidden.
                    if (ChannelHelper.isAvailableNow(channelInfo)) {
                        // The schedule text is built with the status view's own context, so its
                        // resources resolve for that view.
                        this.toolbar.statusText.setText(ChannelHelper.getScheduleStatusText(this.toolbar.statusText.getContext(), channelInfo));
                        this.toolbar.statusText.setVisibility(View.VISIBLE);
                    } else if (!StringUtils.isNullOrEmpty(channelInfo.description)) {
                        this.toolbar.statusText.setText(channelInfo.description);
                        this.toolbar.statusText.setVisibility(View.VISIBLE);
                    } else if (!StringUtils.isNullOrEmpty(channelInfo.secondaryDescription)) {
                        this.toolbar.statusText.setText(channelInfo.secondaryDescription);
                        this.toolbar.statusText.setVisibility(View.VISIBLE);
                    } else {
                        // GONE rather than INVISIBLE, so an empty status line takes no space in
                        // the toolbar.
                        this.toolbar.statusText.setVisibility(View.GONE);
                    }
                }
                // Each badge is shown or removed from layout by its boolean flag; a false flag
                // also frees the badge's space.
                if (this.toolbar.verifiedIcon != null) {
                    this.toolbar.verifiedIcon.setVisibility(channelInfo.verified ? View.VISIBLE : View.GONE);
                }
                if (this.toolbar.privateIcon != null) {
                    this.toolbar.privateIcon.setVisibility(channelInfo.isPrivate ? View.VISIBLE : View.GONE);
                }
                if (this.toolbar.flaggedIcon != null) {
                    this.toolbar.flaggedIcon.setVisibility(channelInfo.flagged ? View.VISIBLE : View.GONE);
                }
            }
        }
    }
}
