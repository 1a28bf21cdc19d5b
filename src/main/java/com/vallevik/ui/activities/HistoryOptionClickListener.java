package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class HistoryOptionClickListener implements View.OnClickListener {
    final HistorySettingsAdapter adapter;
    final HistoryOption option;

    HistoryOptionClickListener(HistorySettingsAdapter adapter, HistoryOption option) {
        this.adapter = adapter;
        this.option = option;
    }

    @Override
    public final void onClick(View v) {
        Logger.info("historyRadioButton Positive Button Clicked", GroupChatHistorySettingsActivity.class);
        // Only a change of selection is saved and redraws the list, which checks the tapped row and unchecks
        // the others.
        if (adapter.activity.selectedHistory != this.option.value) {
            adapter.activity.selectedHistory = this.option.value;
            adapter.activity.saveSelectedHistory();
            adapter.activity.adapter.notifyDataSetChanged();
        }
    }
}
