/*
 * Adapts the activity's items list to one-line rows. The list is read on every call, so the count,
 * items, ids and rows follow whatever it holds at that moment.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the "Set as" list, each its icon beside its label.
 */
final class SetAsAdapter extends BaseAdapter {
    final SetAsActivity activity;
    private final Context context;

    SetAsAdapter(SetAsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's own id, the set-as kind, not its position.
        return this.activity.items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(this.context).inflate(android.R.layout.simple_list_item_1, parent, false);
        SetAsItem item = this.activity.items.get(position);
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setText(item.title);
        // The icon goes in the left slot; 0 in the other three slots means no drawable there.
        text.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0);
        return view;
    }
}
