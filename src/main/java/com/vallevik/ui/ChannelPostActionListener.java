package com.vallevik.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

/**
 * The list owner that MultiChoiceActionMode reports to: it fills the contextual menu for the
 * checked items, handles its actions and plain item clicks, and names each item by a key.
 */
public interface ChannelPostActionListener<T> {
    void onPrepareMenu(ActionMode mode, Menu menu, ArrayList<T> items);

    boolean onMenuItemClicked(MenuItem item, ArrayList<T> items, ActionMode mode);

    void onItemClicked(T item);

    String getItemKey(T item);
}
