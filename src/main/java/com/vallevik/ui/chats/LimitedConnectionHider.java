/*
 * Hides the limited connection bar whenever the observed state changes, touching the view only if
 * it exists and is not already gone; the fragment activates it in onVisible and disposes it in
 * onHidden and onDestroy.
 */
package com.vallevik.ui.chats;

import android.view.View;

import com.vallevik.events.LifecycleListener;

final class LimitedConnectionHider extends LifecycleListener {

    final ChatsFragment fragment;

    LimitedConnectionHider(ChatsFragment chatsFragment) {
        super((byte) 0);
        this.fragment = chatsFragment;
    }

    @Override
    protected final void onChanged() {
        if (fragment.limitedConnectionLayout != null
                && fragment.limitedConnectionLayout.getVisibility() != View.GONE) {
            fragment.limitedConnectionLayout.setVisibility(View.GONE);
        }
    }
}
