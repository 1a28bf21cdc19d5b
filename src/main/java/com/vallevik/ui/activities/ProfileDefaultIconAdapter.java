/*
 * Supplies an adapter view with one row per entry of the activity's iconPaths array, each row
 * showing the drawable loaded from that path. getCount, getItem and getView read the array through
 * the activity on every call rather than keeping a copy, and each position doubles as the item id.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.vallevik.R;
import com.vallevik.util.image.ImageUtils;

public final class ProfileDefaultIconAdapter extends BaseAdapter {

    final ProfileDefaultIconActivity activity;
    private final Context context;

    public ProfileDefaultIconAdapter(final ProfileDefaultIconActivity activity, final Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final View getView(final int pos, final View convertView, final ViewGroup parent) {
        final LayoutInflater mInflater = (LayoutInflater) this.context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View v;
        // Reuses convertView when one is given; otherwise it inflates with no parent, so the
        // layout root's own layout_ attributes are not applied.
        if (convertView == null) {
            v = mInflater.inflate(R.layout.list_item_profile_icon, null);
        } else {
            v = convertView;
        }
        final ImageView imageView = (ImageView) v.findViewById(R.id.profile_icon);
        // The drawable is loaded on every getView call, recycled rows included; nothing is cached
        // here.
        imageView.setImageDrawable(ImageUtils.loadDrawable(this.activity.iconPaths[pos]));

        return v;
    }

    @Override
    public final int getCount() {
        return this.activity.iconPaths.length;
    }

    @Override
    public final Object getItem(final int position) {
        return this.activity.iconPaths[position];
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

}
