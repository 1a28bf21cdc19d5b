/*
 * Manages single-row selection on a list with a contextual action mode, holding the state that the
 * long-click, click and action mode callbacks share. A long press moves the state from NONE to
 * PENDING and starts the mode, which becomes ACTIVE once the adapter supplies menu items. Ending
 * the mode returns the state to NONE and clears the checks. The adapter supplies the menu, handles
 * clicks and gives each item a key that decides which rows count as the same item.
 */
package com.vallevik.ui;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AbsListView;

import com.vallevik.R;

import java.util.ArrayList;

public final class MultiChoiceActionMode<T> {
    Activity activity;
    int choiceState;
    /**
     * Set by the callback when the mode is created or prepared and cleared when it is destroyed;
     * null while no mode is showing.
     */
    ActionMode actionMode;
    ActionMode.Callback callback = new ActionModeCallback(this);
    ChannelPostActionListener<T> adapter;
    public int selectedPosition;
    AbsListView listView;

    // True when the item at the position has the same key as the selected item, or when there is nothing to compare
    static boolean isSameItem(MultiChoiceActionMode mgr, int position) {
        boolean result = true;
        if(mgr.selectedPosition != -1 && mgr.adapter != null) {
            Object firstSelectionData = mgr.listView.getItemAtPosition(position);
            Object secondSelectionData = mgr.listView.getItemAtPosition(mgr.selectedPosition);
            if(firstSelectionData == null || secondSelectionData == null) {
                return result;
            }

            String firstAdapterItemId = mgr.adapter.getItemKey(firstSelectionData);
            String adapterItemId = mgr.adapter.getItemKey(secondSelectionData);
            // Comparing with == first makes two null keys equal; keys "a" and "a" held in distinct
            // strings match through equals, while "a" and null do not.
            return firstAdapterItemId == adapterItemId || firstAdapterItemId != null && adapterItemId != null && firstAdapterItemId.equals(adapterItemId);
        } else {
            return result;
        }
    }

    /**
     * Replaces any click and long-click listeners already set on the list.
     */
    public MultiChoiceActionMode(Activity activity, ChannelPostActionListener<T> adapter, AbsListView list, int toolbarId) {
        this.adapter = adapter;
        this.activity = activity;
        this.selectedPosition = -1;
        this.listView = list;
        // No row can be checked until a long click switches to single choice.
        this.listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        this.choiceState = ChoiceState.NONE;
        this.listView.setOnItemLongClickListener(new LongClickListener(this, toolbarId));
        this.listView.setOnItemClickListener(new ItemClickListener(this));
    }

    public final boolean isActive() {
        // PENDING also counts as active, from the long press until the mode is created.
        return this.choiceState != ChoiceState.NONE;
    }

    public final void setChoiceMode(int mode) {
        this.listView.setChoiceMode(mode);
    }

    public final void setTitle(String title) {
        // A null title throws on isEmpty, and a fresh header view is inflated on every call.
        if(!title.isEmpty() && this.actionMode != null && this.choiceState != ChoiceState.NONE) {
            View customView = LayoutInflater.from(this.activity).inflate(R.layout.actionmode_header, null);
            InlineImageTextView titleView = (InlineImageTextView)customView.findViewById(R.id.actionmode_name);
            titleView.setText(title);
            this.actionMode.setCustomView(customView);
        }

    }

    public final void finishActionMode() {
        if(this.actionMode != null && this.choiceState != ChoiceState.NONE) {
            // Finishing leads to onDestroyActionMode, which resets the state and the checks.
            this.actionMode.finish();
        }

    }

    public final ArrayList<T> getCheckedItems() {
        ArrayList items = new ArrayList();
        if(this.listView != null) {
            // The list returns null here while its choice mode is none, so the result is then
            // empty. Entries with false values are unchecked rows and are skipped, and items come
            // in ascending position order.
            SparseBooleanArray checkStates = this.listView.getCheckedItemPositions();
            if(checkStates != null) {
                int checkedItemCount = checkStates.size();
                for(int i = 0; i < checkedItemCount; ++i) {
                    int position = checkStates.keyAt(i);
                    boolean checkState = checkStates.valueAt(i);
                    if(checkState) {
                        Object item = this.listView.getItemAtPosition(position);
                        items.add(item);
                    }
                }
            }
        }

        return items;
    }

    public static void inflateMenu(Integer[] menuResources, ActionMode actionMode, Menu menu) {
        // The tag holds the array last inflated, compared by identity, so passing the same array
        // again leaves the menu alone, while an equal but distinct array re-inflates it.
        if(menuResources != null && actionMode != null && menu != null && actionMode.getTag() != menuResources) {
            MenuInflater menuInflater = actionMode.getMenuInflater();
            if(menuInflater != null) {
                menu.clear();
                Integer[] resources = menuResources;
                int count = menuResources.length;

                for(int i = 0; i < count; ++i) {
                    Integer res = resources[i];
                    menuInflater.inflate(res.intValue(), menu);
                }

                actionMode.setTag(menuResources);
            }
        }

    }
}
