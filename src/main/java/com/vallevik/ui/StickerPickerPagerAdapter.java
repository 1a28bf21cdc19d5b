/*
 * Supplies one StickerPicker page for each entry in the pager's recentStickerIds. Each page gets
 * the shared preview layout, its pack id and the pager's picker listener. Each page stays in
 * pickers until it is destroyed, so setMonitorEnabled can reach every live page. A
 * PickerRefreshTask, activated in the constructor, refreshes this adapter.
 */
package com.vallevik.ui;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.vallevik.events.ActionListener;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ObjectUtils;

import java.util.HashSet;
import java.util.Iterator;

final class StickerPickerPagerAdapter extends android.support.v4.view.PagerAdapter {
    final EmoticonStickerPager pager;
    private final HashSet<StickerPicker> pickers = new HashSet();
    private final LifecycleListener monitorTask = new PickerRefreshTask(this);
    /**
     * SelectTabTask sets this back to null once it finds the wanted tab.
     */
    ActionListener pendingTask = null;

    public StickerPickerPagerAdapter(EmoticonStickerPager emoticonStickerPager) {
        this.pager = emoticonStickerPager;
        this.monitorTask.activate();
    }

    // -2 tells the pager that the page's pack is gone.
    @Override
    public final int getItemPosition(Object obj) {
        int indexOf = this.pager.recentStickerIds.indexOf(((StickerPicker) obj).getPackId());
        return indexOf >= 0 ? indexOf : -2;
    }

    @Override
    public final int getCount() {
        return this.pager.recentStickerIds.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        StickerPicker stickerPicker = new StickerPicker(this.pager.getContext());
        stickerPicker.setStickerPreviewListener(this.pager.stickerPreviewLayout);
        this.pickers.add(stickerPicker);
        // With no packs yet, the page is parked in pager.stickerPicker, and StickerPackIdLoader
        // later gives it the first pack and the listener.
        if (this.pager.recentStickerIds.size() > 0) {
            stickerPicker.setStickerPackId(this.pager.recentStickerIds.get(i));
            stickerPicker.setStickerPickerListener(this.pager.stickerPickerListener);
        } else {
            this.pager.stickerPicker = stickerPicker;
        }
        // Index 0 puts the new page before the pager's existing children.
        viewGroup.addView(stickerPicker, 0);
        return stickerPicker;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        this.pickers.remove(obj);
        viewGroup.removeView((View) obj);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return ObjectUtils.safeEquals(view, obj);
    }

    @Override
    public final Parcelable saveState() {
        // Returning null means no page state is saved.
        return null;
    }

    /**
     * Switches the refresh task and every tracked page's monitor on or off together.
     */
    public final void setMonitorEnabled(boolean z) {
        if (z) {
            this.monitorTask.activate();
        } else {
            this.monitorTask.dispose();
        }
        Iterator it = this.pickers.iterator();
        while (it.hasNext()) {
            ((StickerPicker) it.next()).setMonitorState(z);
        }
    }
}
