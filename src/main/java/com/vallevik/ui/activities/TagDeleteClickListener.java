/*
 * Removes its VanityPinStatus from InviteActivity's static invites list, clears the tag selection
 * and any shown PIN error, then triggers the activity's pinListener.
 */
package com.vallevik.ui.activities;

import android.view.View;

/**
 * A tag's delete button drops its PIN from the list.
 */
final class TagDeleteClickListener implements View.OnClickListener {
    private final InviteActivity activity;
    private final VanityPinStatus status;

    TagDeleteClickListener(InviteActivity activity, InviteViewHolder holder, VanityPinStatus status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        InviteActivity.invites.remove(status);
        // Reset to -1 because tags after the removed one shift down a position.
        activity.selectedTagIndex = -1;
        if (activity.pinErrorText != null) {
            activity.pinErrorText.setVisibility(View.GONE);
        }
        activity.pinListener.trigger();
    }
}
