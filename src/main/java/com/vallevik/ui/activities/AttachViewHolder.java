/*
 * Caches the icon and label views of one attach row; ProfileIconSourceAdapter keeps it in the
 * row's tag.
 */
package com.vallevik.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class AttachViewHolder {

    ImageView iconView;
    TextView labelView;
}
