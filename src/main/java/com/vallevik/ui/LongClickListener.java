/*
 * On a long press, an enabled row becomes the checked, selected row if its key matches the current
 * selection or nothing is selected. The first such press starts the action mode through the
 * toolbar found by id, and later presses only invalidate the mode so its menu is rebuilt.
 */
package com.vallevik.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

final class LongClickListener implements AdapterView.OnItemLongClickListener {
    final MultiChoiceActionMode manager;
    final int actionBarId;

    LongClickListener(MultiChoiceActionMode manager, int actionBarId) {
        this.manager = manager;
        this.actionBarId = actionBarId;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside an active mode, enter PENDING and single choice so the row can be checked
        // before the action mode is created.
        if(this.manager.choiceState != ChoiceState.ACTIVE) {
            this.manager.choiceState = ChoiceState.PENDING;
            this.manager.listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        }

        Toolbar toolbar = (Toolbar)this.manager.activity.findViewById(this.actionBarId);
        // A disabled row drops back to NONE, though the list stays in single choice mode.
        if(!this.manager.listView.getAdapter().isEnabled(position)) {
            this.manager.choiceState = ChoiceState.NONE;
        } else if(MultiChoiceActionMode.isSameItem(this.manager, position)) {
            this.manager.selectedPosition = position;
            this.manager.listView.setItemChecked(position, true);
            if(this.manager.choiceState != ChoiceState.ACTIVE) {
                // Starting the mode runs the shared callback's onCreateActionMode, which may still
                // refuse it.
                toolbar.startActionMode(this.manager.callback);
            } else if(this.manager.actionMode != null) {
                this.manager.actionMode.invalidate();
            }
        }

        // Returning true consumes the press, so no ordinary click follows.
        return true;
    }
}
