/*
 * Click listener on the toolbar's header container that forwards each click to the toolbar's
 * current header listener. It does nothing when no listener is set.
 */
package com.vallevik.bali.ui.main.groups;

import android.view.View;

final class HeaderClickAdapter implements android.view.View.OnClickListener {
    final GroupsMainToolbar toolbar;

    HeaderClickAdapter(final GroupsMainToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onClick(final View v) {
        if (toolbar.headerClickListener != null) {
            toolbar.headerClickListener.onHeaderClick();
        }
    }
}
