package com.vallevik.ui;

import android.view.View;

/**
 * A click on the link beside a friend's custom PIN opens the custom PIN in the shop.
 */
final class CustomPinFriendLinkClickListener implements View.OnClickListener {
    private final ProfilePinView view;

    CustomPinFriendLinkClickListener(ProfilePinView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ProfilePinView.launchCustomPinShop(view);
    }
}
