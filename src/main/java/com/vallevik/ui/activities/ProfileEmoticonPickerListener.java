/*
 * Bridges the picker's selection callback to the name editor: the selected value goes to
 * EmoticonPicker.appendEmoticon together with the activity's displayNameEdit.
 */
package com.vallevik.ui.activities;

import com.vallevik.ui.EmoticonPicker;
import com.vallevik.ui.StickerPackListener;

/**
 * Inserts the picked emoticon into the name field.
 */
final class ProfileEmoticonPickerListener implements StickerPackListener {
    final EditProfileNameActivity activity;

    ProfileEmoticonPickerListener(EditProfileNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPackSelected(String value) {
        EmoticonPicker.appendEmoticon(this.activity.displayNameEdit, value);
    }
}
