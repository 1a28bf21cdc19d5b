/*
 * Supplies the icons of the sticker tab bar: one tab for each entry of recentStickerIds, plus a
 * final settings tab. Pack tabs load their icon from the stickerIds URL at the same index through
 * the pager's imageWorker. They are drawn at full alpha when selected and at 0.7 otherwise. The
 * settings tab shows a fixed drawable.
 */
package com.vallevik.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.vallevik.R;

final class StickerTabAdapter extends BaseAdapter {
    Context context;
    final EmoticonStickerPager pager;

    @Override
    public final Object getItem(int i) {
        return getPackIdAt(i);
    }

    public StickerTabAdapter(EmoticonStickerPager emoticonStickerPager, Context context) {
        this.pager = emoticonStickerPager;
        this.context = context;
    }

    // One extra tab at the end opens the sticker settings.
    @Override
    public final int getCount() {
        return this.pager.recentStickerIds.size() + 1;
    }

    /**
     * Any index at or past the pack count maps to the settings entry. For example, with 3 packs,
     * index 3 returns com.vallevik.VgSettings.
     */
    private String getPackIdAt(int i) {
        if (i >= this.pager.recentStickerIds.size()) {
            return "com.vallevik.VgSettings";
        }
        return this.pager.recentStickerIds.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        StickerTabViewHolder holder;
        if (view == null) {
            holder = new StickerTabViewHolder(this, (byte) 0);
            view = LayoutInflater.from(this.context).inflate(R.layout.picker_tab_item, viewGroup, false);
            holder.iconView = (ImageView) view.findViewById(R.id.picker_tab_icon);
            view.setTag(holder);
        } else {
            holder = (StickerTabViewHolder) view.getTag();
            // A recycled row still holds its previous icon, so the icon is cleared before the new
            // image loads.
            holder.iconView.setImageDrawable(null);
        }
        if (getPackIdAt(i).equals("com.vallevik.VgSettings")) {
            holder.iconView.setImageResource(R.drawable.selector_vg_settings);
            // Alpha is reset because a recycled view may still carry the dimmed 0.7 value.
            holder.iconView.setAlpha(1.0f);
        } else {
            boolean z;
            if (i == this.pager.tabBarPosition) {
                z = true;
            } else {
                z = false;
            }
            this.pager.imageWorker.loadImage(Uri.parse(this.pager.stickerIds.get(i)).toString(), holder.iconView);
            if (z) {
                holder.iconView.setAlpha(1.0f);
            } else {
                holder.iconView.setAlpha(0.7f);
            }
        }
        return view;
    }
}
