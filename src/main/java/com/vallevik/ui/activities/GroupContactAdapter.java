/*
 * Turns the groups of a DataSource into picker rows: ChatDataSource asks getItemKey for each
 * item's key, createView for a fresh row and bindView to fill it with the group's name and avatar.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.events.DataSource;
import com.vallevik.groups.GroupInfo;
import com.vallevik.ui.ChatDataSource;
import com.vallevik.util.image.ImageUtils;

/**
 * The groups of a group picker, one row each with the group's avatar and name; rows are keyed
 * by the group's URI.
 */
final class GroupContactAdapter extends ChatDataSource {
    final Activity activity;

    GroupContactAdapter(Activity activity, DataSource source) {
        super(source);
        this.activity = activity;
    }

    @Override
    protected final Object getItemKey(Object item) {
        // Every item must be a GroupInfo; any other type throws ClassCastException here.
        return ((GroupInfo) item).uri;
    }

    @Override
    protected final View createView(int position, View convertView, ViewGroup parent) {
        // Passing false keeps the row out of parent, which only supplies its layout params.
        return LayoutInflater.from(this.activity).inflate(R.layout.list_item_group, parent, false);
    }

    @Override
    protected final void bindView(View view, Object item) {
        GroupInfo group = (GroupInfo) item;
        ((TextView) view.findViewById(R.id.group_name)).setText(group.name);
        Drawable avatar = null;
        // A custom icon is loaded only when iconPath is non-empty; a failed load leaves avatar
        // null, so both cases fall back below.
        if (!group.iconPath.isEmpty()) {
            avatar = ImageUtils.loadDrawable(group.iconPath);
        }
        if (avatar == null) {
            // The built-in avatar is picked from the group_icons array by iconIndex, cast to int;
            // the TypedArray is recycled once read.
            TypedArray avatarSet = this.activity.getResources().obtainTypedArray(R.array.group_icons);
            avatar = avatarSet.getDrawable((int) group.iconIndex);
            avatarSet.recycle();
        }
        ((ImageView) view.findViewById(R.id.group_avatar)).setImageDrawable(avatar);
        // The splat is hidden on every bound row.
        view.findViewById(R.id.group_splat).setVisibility(View.GONE);
    }
}
