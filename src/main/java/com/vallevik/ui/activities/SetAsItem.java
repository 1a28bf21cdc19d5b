package com.vallevik.ui.activities;

/**
 * One row of the "Set as" list: what the image is set as (1 display picture, 2 contact picture,
 * 3 wallpaper), its icon and its label.
 */
final class SetAsItem {
    final int id;
    final int iconResId;
    final String title;

    SetAsItem(SetAsActivity activity, int id, int iconResId, int titleResId) {
        this.id = id;
        this.iconResId = iconResId;
        this.title = activity.getString(titleResId);
    }
}
