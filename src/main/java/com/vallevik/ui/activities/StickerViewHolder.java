/*
 * Holds the views of one sticker settings row so binding does not repeat findViewById.
 */
package com.vallevik.ui.activities;

import android.widget.CheckBox;
import android.widget.TextView;

import com.vallevik.ui.SquaredObservingImageView;

final class StickerViewHolder {
    final StickerSettingsAdapter adapter;
    SquaredObservingImageView icon;
    TextView description;
    CheckBox visibleCheckBox;

    StickerViewHolder(StickerSettingsAdapter stickerSettingsAdapter) {
        this.adapter = stickerSettingsAdapter;
    }
}
