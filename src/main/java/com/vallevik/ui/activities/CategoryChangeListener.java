package com.vallevik.ui.activities;

import com.vallevik.events.ActionListener;

import java.util.ArrayList;

/**
 * Sends the invites to the listed PINs, with the chosen category once the categories have
 * loaded, and closes the screen; a too short security answer stops it.
 */
final class CategoryChangeListener extends ActionListener {
    private final InviteActivity activity;

    CategoryChangeListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean attempt() {
        if (!activity.groupInvite && InviteActivity.getCategoryList(activity).isPending()) {
            return false;
        }
        if (!InviteActivity.checkSecurityAnswerLength(activity)) {
            return true;
        }
        ArrayList<String> pins = new ArrayList<String>();
        for (VanityPinStatus status : InviteActivity.invites) {
            pins.add(status.address);
        }
        InviteActivity.sendInvites(activity, pins);
        InviteActivity.invites = new ArrayList<VanityPinStatus>();
        activity.finish();
        return true;
    }
}
