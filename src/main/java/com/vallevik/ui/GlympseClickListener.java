package com.vallevik.ui;

import android.view.View;

/**
 * Clicks in a GlympseUserSelector: the "everyone" entry picks all users, any other part opens or
 * closes the list.
 */
final class GlympseClickListener implements View.OnClickListener {
    private final GlympseUserSelector selector;

    GlympseClickListener(GlympseUserSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        if (v == selector.allItem) {
            selector.selectedItem.setMode(2);
            selector.listContainer.setVisibility(View.GONE);
            if (selector.selectionListener != null) {
                selector.selectionListener.onUserSelected(null);
            }
        } else {
            selector.listContainer.setVisibility(
                    selector.listContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
