package com.vallevik.ui;

import android.view.View;

/**
 * A click on the not-created label opens the custom PIN in the shop.
 */
final class PinNotCreatedClickListener implements View.OnClickListener {
    private final ProfilePinView view;

    PinNotCreatedClickListener(ProfilePinView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ProfilePinView.launchCustomPinShop(view);
    }
}
