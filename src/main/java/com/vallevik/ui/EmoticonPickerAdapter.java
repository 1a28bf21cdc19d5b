/*
 * Feeds emoticon images to the picker from the picker's own data. positionIndex maps each adapter
 * position to an index into emoticonSets, and the item count follows positionIndex. Each cell is
 * an ImageView whose drawable comes from EmoticonLoader at the picker's iconSize and whose tag
 * holds that emoticon's id.
 */
package com.vallevik.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.vallevik.R;
import com.vallevik.util.emoticons.EmoticonLoader;
import com.vallevik.util.emoticons.EmoticonType;

final class EmoticonPickerAdapter extends BaseAdapter {
    final EmoticonPicker picker;

    EmoticonPickerAdapter(EmoticonPicker emoticonPicker) {
        this.picker = emoticonPicker;
    }

    /**
     * The byte argument is ignored; this constructor only delegates.
     */
    EmoticonPickerAdapter(EmoticonPicker emoticonPicker, byte b) {
        this(emoticonPicker);
    }

    @Override
    public final int getCount() {
        return this.picker.positionIndex.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.picker.emoticonSets.get(this.picker.positionIndex.get(position));
    }

    @Override
    public final long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View imageView;
        // A recycled view is reused as it is, and only its drawable and tag are replaced below.
        if (view == null) {
            imageView = new ImageView(this.picker.getContext());
            // Full cell width, with the height taken from the image.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            imageView.setId(R.id.emoticon_image);
        } else {
            imageView = view;
        }
        ((ImageView) imageView).setImageDrawable(EmoticonLoader.getInstance(this.picker.getContext()).getDrawable(this.picker.positionIndex.get(Integer.valueOf(position)).intValue(), this.picker.iconSize, EmoticonType.EMOTICONS));
        imageView.setTag(this.picker.emoticonSets.get(this.picker.positionIndex.get(Integer.valueOf(position)).intValue()).id);
        return imageView;
    }
}
