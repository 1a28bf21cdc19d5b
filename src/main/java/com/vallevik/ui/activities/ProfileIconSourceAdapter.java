/*
 * Adapts a list of ProfileIconSourceItem to rows that show each item's icon resource and label.
 * Each freshly inflated row stores an AttachViewHolder in its tag, so the findViewById lookups
 * happen once per inflated row rather than on every bind. getSourceItem gives the typed item that
 * ProfileIconSourceItemClickListener reads, and positions double as item ids.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vallevik.R;

import java.util.List;

/**
 * Lists the given source items using the attach row layout.
 */
final class ProfileIconSourceAdapter extends BaseAdapter implements ListAdapter {

    /**
     * Kept as the list that was passed in, not copied, so getCount and getView see whatever that
     * list holds when they run.
     */
    final List<ProfileIconSourceItem> sourceItems;

    private final LayoutInflater inflater;

    public ProfileIconSourceAdapter(final List<ProfileIconSourceItem> sourceItems, final Context context) {
        this.sourceItems = sourceItems;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        AttachViewHolder holder;
        if (convertView == null) {
            holder = new AttachViewHolder();
            // Inflated against the parent without attaching it, so the row keeps its layout params
            // and the list attaches it itself.
            convertView = this.inflater.inflate(R.layout.list_item_attach, parent, false);
            holder.iconView = (ImageView) convertView.findViewById(R.id.attachIcon);
            holder.labelView = (TextView) convertView.findViewById(R.id.attachLabel);
            convertView.setTag(holder);
        } else {
            // A recycled row always has a holder, because every freshly inflated row sets one
            // before it is returned.
            holder = (AttachViewHolder) convertView.getTag();
        }
        final ProfileIconSourceItem item = getSourceItem(position);
        holder.iconView.setImageResource(item.iconResId);
        holder.labelView.setText(item.label);
        return convertView;
    }

    @Override
    public final int getCount() {
        return this.sourceItems.size();
    }

    @Override
    public final Object getItem(final int position) {
        return getSourceItem(position);
    }

    public final ProfileIconSourceItem getSourceItem(final int position) {
        return this.sourceItems.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }
}
