package com.vallevik.ui;

import android.view.View;

final class MpcHeaderClickListener implements View.OnClickListener {
    final MpcHeaderView owner;

    MpcHeaderClickListener(MpcHeaderView mpcHeaderView) {
        this.owner = mpcHeaderView;
    }

    /**
     * Forwards the click as onHeaderClicked with the owner's conversationId.
     */
    public final void onClick(View v) {
        owner.onHeaderClicked(owner.conversationId);

    }
}
