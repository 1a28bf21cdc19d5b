package com.vallevik.ui.activities;

import android.widget.TextView;

import com.vallevik.ui.AvatarView;

/**
 * A holder for a single row in a list of resuls from the Cloud Directory
 */
final class UserRowHolder {
    /**
     * Views of one list row, looked up once and kept in the row's tag.
     */
    AvatarView avatar;
    TextView nameView;
    TextView messageView;

    final CloudDirectoryUserAdapter adapter;

    UserRowHolder(CloudDirectoryUserAdapter adapter) {
        this.adapter = adapter;
    }
}
