/*
 * On an item click, finds the emoticon set behind the clicked position through positionIndex and
 * passes its text to the picker's listener as a pack selection. With no listener set, the click is
 * ignored and nothing is logged.
 */
package com.vallevik.ui;

import android.view.View;
import android.widget.AdapterView;

import com.vallevik.Logger;
import com.vallevik.util.emoticons.Emoticon;

final class EmoticonPickerItemClickListener implements AdapterView.OnItemClickListener {
    final EmoticonPicker picker;

    EmoticonPickerItemClickListener(EmoticonPicker emoticonPicker) {
        this.picker = emoticonPicker;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.picker.pickerListener != null) {
            Logger.debug("Emoticon Clicked", EmoticonPicker.class);
            this.picker.pickerListener.onPackSelected(this.picker.emoticonSets.get(this.picker.positionIndex.get(i)).text);
        }
    }
}
