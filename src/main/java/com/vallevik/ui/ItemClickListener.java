/*
 * Routes taps on list rows according to the manager's choice state. Outside a selection, a tap is
 * passed to the adapter as an ordinary click. During a selection, a tap on a row with a different
 * key is refused, and a tap on a matching row either ends the mode or moves the selection.
 */
package com.vallevik.ui;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final MultiChoiceActionMode manager;

    ItemClickListener(MultiChoiceActionMode manager) {
        this.manager = manager;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(this.manager.listView != null) {
            if(this.manager.choiceState == ChoiceState.NONE) {
                // The list may still be in single choice mode from an earlier long press, so the
                // tap's check is undone first.
                this.manager.listView.setItemChecked(position, false);
                this.manager.adapter.onItemClicked(this.manager.listView.getItemAtPosition(position));
            } else if(!MultiChoiceActionMode.isSameItem(this.manager, position)) {
                this.manager.listView.setItemChecked(position, false);
                // Choice mode 1 is CHOICE_MODE_SINGLE; re-checking the remembered row undoes the
                // check the tap just moved.
                if(this.manager.listView.getChoiceMode() == 1) {
                    this.manager.listView.setItemChecked(this.manager.selectedPosition, true);
                }
            } else if(this.manager.actionMode != null) {
                if(this.manager.listView.getChoiceMode() == 1 && position == this.manager.selectedPosition || !MultiChoiceActionMode.isSameItem(this.manager, position)) {
                    this.manager.actionMode.finish();
                } else {
                    this.manager.selectedPosition = position;
                    this.manager.actionMode.invalidate();
                }
            }
        }

    }
}
