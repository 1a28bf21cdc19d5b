/*
 * On click, it dismisses the sticker preview, hides the preview hint and clears the pager's
 * preview state. It also stores stickers_preview_show_hint as false in the default shared
 * preferences.
 */
package com.vallevik.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.vallevik.Alaska;

final class StickerPreviewHintDismissListener implements View.OnClickListener {
    final EmoticonStickerPager pager;

    StickerPreviewHintDismissListener(EmoticonStickerPager emoticonStickerPager) {
        this.pager = emoticonStickerPager;
    }

    @Override
    public final void onClick(View view) {
        EmoticonStickerPager.dismissStickerPreview(this.pager);
        this.pager.previewHintView.setVisibility(View.GONE);
        EmoticonStickerPager.clearPreviewState(this.pager);
        SharedPreferences.Editor edit = Alaska.getDefaultSharedPreferences().edit();
        edit.putBoolean("stickers_preview_show_hint", false);
        // apply writes the preference asynchronously, so the click does not wait on disk.
        edit.apply();
    }
}
