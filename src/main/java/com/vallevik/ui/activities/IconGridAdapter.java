/*
 * Supplies a grid with the built-in group icons. The cell count comes from the constructor, and
 * each cell's drawable id is looked up in R.array.group_icons by position. That id is used both to
 * draw the cell and by IconItemClickListener, which reads it back through getItemAtPosition. Cells
 * passed back by the grid are reused rather than created again.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.vallevik.R;

/**
 * The built-in group icons (R.array.group_icons), one cell each.
 */
final class IconGridAdapter extends BaseAdapter {
    private final Context context;
    final GroupsIconActivity activity;
    private final int count;

    IconGridAdapter(Context context, GroupsIconActivity activity, int count) {
        this.context = context;
        this.activity = activity;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * The icon's drawable resource id.
     */
    @Override
    public Integer getItem(int position) {
        // The typed array is obtained anew on each call and recycled before returning, so none
        // outlives the lookup. A position with no resource gives the default 0.
        TypedArray icons = context.getResources().obtainTypedArray(R.array.group_icons);
        int resourceId = icons.getResourceId(position, 0);
        icons.recycle();
        return resourceId;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is cast straight to ImageView, which holds because this adapter creates
        // nothing else.
        ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
        view.setImageResource(getItem(position));
        return view;
    }
}
