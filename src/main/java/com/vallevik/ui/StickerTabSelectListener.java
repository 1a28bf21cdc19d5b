/*
 * Reacts to taps on the sticker tab bar. The settings item opens StickerSettingsActivity, and any
 * other tab that is not already selected makes the pager select that page. Tapping the current tab
 * does nothing.
 */
package com.vallevik.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.vallevik.ui.activities.StickerSettingsActivity;

import it.sephiroth.android.library.widget.AdapterView;

final class StickerTabSelectListener implements AdapterView.OnItemClickListener {
    final Context context;
    final EmoticonStickerPager pager;

    StickerTabSelectListener(EmoticonStickerPager emoticonStickerPager, Context context) {
        this.pager = emoticonStickerPager;
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The item comes from the adapter's getItem, which returns this string for the last tab.
        if (adapterView.getItemAtPosition(i).equals("com.vallevik.VgSettings")) {
            this.context.startActivity(new Intent(this.context, StickerSettingsActivity.class));
        } else if (i != this.pager.tabBarPosition) {
            this.pager.setStickerPickerSelected(i);
        }
    }
}
