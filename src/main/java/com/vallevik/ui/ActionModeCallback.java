/*
 * Drives the contextual action mode for a MultiChoiceActionMode, writing the mode, choice state
 * and selected position back into that shared manager. On creation and on each invalidate, the
 * manager's adapter fills the menu from the currently checked items, and an empty menu cancels
 * creation. A menu click hands the item to the adapter and ends the mode. Destruction unchecks
 * every row and resets the manager, so the next long click starts fresh.
 */
package com.vallevik.ui;

import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.vallevik.Alaska;
import com.vallevik.R;

import java.util.ArrayList;

final class ActionModeCallback implements ActionMode.Callback {
    final MultiChoiceActionMode manager;

    ActionModeCallback(MultiChoiceActionMode manager) {
        this.manager = manager;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        boolean created = false;
        this.manager.actionMode = mode;
        ArrayList items = this.manager.getCheckedItems();
        this.manager.adapter.onPrepareMenu(mode, menu, items);
        // An empty menu means the adapter offers no actions for these items, so the state goes
        // back to NONE and returning false keeps the framework from starting the mode.
        if(menu.size() == 0) {
            this.manager.choiceState = ChoiceState.NONE;
            this.manager.selectedPosition = -1;
            this.manager.actionMode = null;
        } else {
            created = true;
            this.manager.choiceState = ChoiceState.ACTIVE;
            // setStatusBarColor exists only from API 21, hence the version check.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.manager.activity.getWindow().setStatusBarColor(Alaska.getInstance().getResources().getColor(R.color.actionmode_background_dark));
            }
        }

        return created;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        this.manager.actionMode = mode;
        boolean result = false;
        // Only an ACTIVE mode updates its menu and returns true; once no row is checked, the mode
        // is finished rather than shown with an empty menu.
        if(this.manager.listView != null && this.manager.choiceState == ChoiceState.ACTIVE) {
            if(this.manager.listView.getCheckedItemCount() == 0) {
                if(mode != null) {
                    mode.finish();
                    this.manager.choiceState = ChoiceState.NONE;
                }
            } else {
                ArrayList items = this.manager.getCheckedItems();
                this.manager.adapter.onPrepareMenu(mode, menu, items);
            }

            result = true;
        }

        return result;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        ArrayList items = this.manager.getCheckedItems();
        this.manager.adapter.onMenuItemClicked(item, items, mode);
        // The mode always ends after an action, whether or not the adapter acted on the item.
        mode.finish();
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        MultiChoiceActionMode mgr = this.manager;
        if(mode != null) {
            mode.finish();
            mgr.choiceState = ChoiceState.NONE;
            // Clearing the tag makes the next inflateMenu call re-inflate, since that method skips
            // a menu whose resource array matches the tag.
            mode.setTag(null);
        }

        mgr.selectedPosition = -1;
        if(mgr.listView != null) {
            SparseBooleanArray checkStates = mgr.listView.getCheckedItemPositions();
            if(checkStates != null) {
                int checkedItemCount = checkStates.size();

                for(int i = 0; i < checkedItemCount; ++i) {
                    int position = checkStates.keyAt(i);
                    mgr.listView.setItemChecked(position, false);
                }

                mgr.listView.clearChoices();
                mgr.listView.invalidateViews();
            }
        }

        this.manager.choiceState = ChoiceState.NONE;
        this.manager.selectedPosition = -1;
        this.manager.actionMode = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.manager.activity.getWindow().setStatusBarColor(Alaska.getInstance().getResources().getColor(R.color.primaryBackground));
        }

    }
}
