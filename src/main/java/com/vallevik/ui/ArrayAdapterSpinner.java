package com.vallevik.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Spinner adapter over a list of strings. The closed spinner shows the adapter's label above the
 * chosen string; the drop-down lists the strings and marks the selected one. Strings are kept in
 * case-insensitive order, except "special" entries (such as "None" or "Add new") that keep their
 * positions. SpinnerSelectionListener keeps selectedPosition and previousPosition up to date.
 */
public class ArrayAdapterSpinner extends BaseAdapter {
    /** Position of the selected string. */
    public int selectedPosition;
    /** The selection before the last change. */
    public int previousPosition;

    private final Context context;
    private final String label;
    private final ArrayList<String> items = new ArrayList<String>();
    private boolean enabled = true;

    public ArrayAdapterSpinner(Context context, String label) {
        this(context, label, new ArrayList<String>());
    }

    public ArrayAdapterSpinner(Context context, String label, List<String> items) {
        this.context = context;
        this.label = label;
        this.items.addAll(items);
    }

    /**
     * Replaces the strings, sorted ignoring case.
     */
    public void setItems(ArrayList<String> newItems) {
        items.clear();
        items.addAll(newItems);
        Collections.sort(items, new NameComparator(this));
        notifyDataSetChanged();
    }

    /**
     * Replaces the strings; those at the given positions stay where they are and the others are
     * sorted ignoring case around them.
     */
    public void setItems(ArrayList<String> newItems, ArrayList<Integer> specialPositions) {
        ArrayList<String> sorted = new ArrayList<String>();
        for (int i = 0; i < newItems.size(); i++) {
            if (!specialPositions.contains(i)) {
                sorted.add(newItems.get(i));
            }
        }
        Collections.sort(sorted, new SortedNameComparator(this));
        items.clear();
        int next = 0;
        for (int i = 0; i < newItems.size(); i++) {
            items.add(specialPositions.contains(i) ? newItems.get(i) : sorted.get(next++));
        }
        notifyDataSetChanged();
    }

    /**
     * Selects the given string; a string that is not listed leaves the selection as it was.
     */
    public void setSelectedItem(String item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * A disabled adapter greys its rows and lets none be picked.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        return enabled;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return enabled;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The closed spinner: the label, the string at position and a drop-down arrow.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ItemViewHolder holder;
        if (view == null) {
            holder = new ItemViewHolder(this);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            holder.title = new TextView(context);
            holder.subtitle = new InlineImageTextView(context);
            texts.addView(holder.title);
            texts.addView(holder.subtitle);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.icon = new ImageView(context);
            holder.icon.setImageResource(android.R.drawable.arrow_down_float);
            row.addView(holder.icon);
            row.setTag(holder);
            view = row;
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        holder.title.setText(label);
        holder.subtitle.setText(position >= 0 && position < items.size() ? items.get(position) : "");
        holder.title.setEnabled(enabled);
        holder.subtitle.setEnabled(enabled);
        return view;
    }

    /**
     * A drop-down row: the string, with a check mark on the selected one.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        GridViewHolder holder;
        if (view == null) {
            holder = new GridViewHolder(this);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            holder.title = new InlineImageTextView(context);
            row.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.icon = new ImageView(context);
            holder.icon.setImageResource(android.R.drawable.checkbox_on_background);
            row.addView(holder.icon);
            row.setTag(holder);
            view = row;
        } else {
            holder = (GridViewHolder) view.getTag();
        }
        holder.title.setText(items.get(position));
        holder.title.setEnabled(enabled);
        holder.icon.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
