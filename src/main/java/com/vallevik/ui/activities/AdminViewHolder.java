/*
 * Holds the avatar view, name view and identity fields for one share list row; the constructor
 * starts userId at 0.
 */
package com.vallevik.ui.activities;

import android.widget.TextView;

import com.vallevik.ui.AvatarView;

public final class AdminViewHolder {
    AvatarView avatar;
    String appName;
    TextView nameView;
    long userId;
    String userName;
    final ShareActivity activity;

    protected AdminViewHolder(ShareActivity shareActivity) {
        this.activity = shareActivity;
        this.userId = 0L;
    }
}
