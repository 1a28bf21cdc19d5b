package com.vallevik.ui.chats;

import com.vallevik.ui.SectionedGridAdapter;

/**
 * Once the grid has taken new sections, the grid or the empty state is shown to match. After
 * onDetach has released the grid it does nothing.
 */
final class ChannelsAdapterListener implements SectionedGridAdapter.Listener {
    final MyChannelsFragment fragment;

    ChannelsAdapterListener(MyChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSectionsChanged() {
        if (this.fragment.gridView != null) {
            MyChannelsFragment.updateEmptyState(this.fragment);
        }
    }
}
