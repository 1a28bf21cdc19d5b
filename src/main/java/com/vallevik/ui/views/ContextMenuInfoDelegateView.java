package com.vallevik.ui.views;

import android.content.Context;
import android.view.ContextMenu;
import android.view.View;

/**
 * An invisible view that opens a context menu for something that is not a view of its own (a grid
 * header): the menu gets the info given to showContextMenu.
 */
public final class ContextMenuInfoDelegateView extends View {
    private ContextMenu.ContextMenuInfo menuInfo;

    public ContextMenuInfoDelegateView(Context context) {
        super(context);
    }

    public boolean showContextMenu(ContextMenu.ContextMenuInfo info) {
        menuInfo = info;
        return showContextMenu();
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return menuInfo;
    }
}
