package com.vallevik.ui.chats;

import android.view.View;

/**
 * The empty state's create button opens the new channel form.
 */
final class CreateChannelClickListener implements View.OnClickListener {
    final MyChannelsFragment fragment;

    CreateChannelClickListener(MyChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MyChannelsFragment.openNewChannel(this.fragment);
    }
}
