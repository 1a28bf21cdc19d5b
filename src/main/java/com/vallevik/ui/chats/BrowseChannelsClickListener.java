package com.vallevik.ui.chats;

import android.view.View;

/**
 * The empty state's browse button turns to the Discover tab, the pager's first page.
 */
final class BrowseChannelsClickListener implements View.OnClickListener {
    final MyChannelsFragment fragment;

    BrowseChannelsClickListener(MyChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.activity.channelsFragment.viewPager.setCurrentItem(0);
    }
}
