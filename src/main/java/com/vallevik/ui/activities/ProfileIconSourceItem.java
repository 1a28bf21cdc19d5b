/*
 * Describes one icon source choice: an icon resource, a label, and a sourceType that the click
 * listener compares with ProfileIconSource constants. All fields are final.
 */
package com.vallevik.ui.activities;

import android.app.Activity;

public final class ProfileIconSourceItem {
    final Activity activity;
    public final int iconResId;
    public final String label;
    public final int sourceType;

    public ProfileIconSourceItem(final Activity activity, final int resId, final String label, final int sourceType) {
        this.activity = activity;
        this.iconResId = resId;
        this.label = label;
        this.sourceType = sourceType;
    }
}
