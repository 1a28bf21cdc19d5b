/*
 * Adapts an AdQueue of Status objects to a ListView, reading the queue directly on each call so
 * the rows reflect its current contents when the list redraws.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.model.Status;
import com.vallevik.observers.AdQueue;

/**
 * Rows of the status screen: the status message, with the busy icon for a busy status.
 */
final class StatusAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Package-visible because StatusListObserver reads it to observe changes.
     */
    final AdQueue<Status> statuses;

    StatusAdapter(Context context, AdQueue<Status> statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    @Override
    public int getCount() {
        return this.statuses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.statuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one; the platform single-choice layout supplies the
        // checkable text1 view.
        View view = convertView != null ? convertView
                : LayoutInflater.from(this.context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        Status status = this.statuses.get(position);
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setText(status.message);
        // Resource id 0 means no drawable, so a status that is not busy clears any icon left from
        // a recycled row.
        text.setCompoundDrawablesWithIntrinsicBounds(status.busy ? R.drawable.ic_busy_red : 0, 0, 0, 0);
        return view;
    }
}
