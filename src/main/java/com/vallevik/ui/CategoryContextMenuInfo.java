package com.vallevik.ui;

import android.view.ContextMenu;

/**
 * Context menu info for a long press on a category header: the category's id.
 */
public final class CategoryContextMenuInfo implements ContextMenu.ContextMenuInfo {
    public final long categoryId;

    public CategoryContextMenuInfo(long categoryId) {
        this.categoryId = categoryId;
    }
}
