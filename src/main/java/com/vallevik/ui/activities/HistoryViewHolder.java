/*
 * Caches a history row's radio button; HistorySettingsAdapter stores it in the row's tag for
 * reuse.
 */
package com.vallevik.ui.activities;

import android.widget.RadioButton;

final class HistoryViewHolder {
    final GroupChatHistorySettingsActivity activity;
    RadioButton radioButton;

    HistoryViewHolder(GroupChatHistorySettingsActivity activity) {
        this.activity = activity;
    }
}
