/*
 * List adapter for the chat history settings screen, backed by the activity's historyOptions list.
 * Each row is a radio button with the option's label. A button is checked when its value is the
 * activity's selectedHistory. Its click listener saves a new choice and redraws the list, which
 * moves the check mark.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import com.vallevik.R;

final class HistorySettingsAdapter extends BaseAdapter implements ListAdapter {
    final GroupChatHistorySettingsActivity activity;
    private final LayoutInflater inflater;

    public HistorySettingsAdapter(GroupChatHistorySettingsActivity activity, Context context) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        // Recycled rows keep their holder in the tag, so only new rows are inflated and searched
        // for the button.
        if (convertView == null) {
            holder = new HistoryViewHolder(this.activity);
            convertView = this.inflater.inflate(R.layout.list_item_group_chat_history_setting, parent, false);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.historyRadioButton);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        HistoryOption item = getOption(position);
        holder.radioButton.setText(item.label);
        // A null selectedHistory leaves every button unchecked.
        holder.radioButton.setChecked(this.activity.selectedHistory != null && this.activity.selectedHistory == item.value);
        // A fresh listener is set on each bind so a recycled button acts on the option it now
        // shows.
        holder.radioButton.setOnClickListener(new HistoryOptionClickListener(this, item));
        return convertView;
    }

    @Override
    public final Object getItem(int position) {
        return getOption(position);
    }

    @Override
    public final int getCount() {
        return this.activity.historyOptions.size();
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    private HistoryOption getOption(int position) {
        return this.activity.historyOptions.get(position);
    }
}
