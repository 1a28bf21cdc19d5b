/*
 * Tells the channels dialog that its date changed whenever an item is selected in the adapter
 * view; clearing the selection does nothing.
 */
package com.vallevik.ui.dialogs;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectionListener implements AdapterView.OnItemSelectedListener {

    final ChannelsDisabledDialog dialog;

    ItemSelectionListener(ChannelsDisabledDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.dialog.onDateChanged();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
