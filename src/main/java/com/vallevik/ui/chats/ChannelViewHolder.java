package com.vallevik.ui.chats;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.ui.ObservingImageView;

/**
 * Views of one channel cell in the My Channels grid, looked up once by ChannelGridAdapter.
 */
final class ChannelViewHolder {
    final MyChannelsFragment fragment;
    TextView name;
    ObservingImageView avatar;
    ImageView verified;
    ImageView favorite;
    ImageView splat;
    ImageView recreate;
    View nameOverlay;

    ChannelViewHolder(MyChannelsFragment fragment) {
        this.fragment = fragment;
    }
}
