/*
 * Compares the text at the selected spinner position with the text of the NEW_CATEGORY label. On a
 * match it opens the entry dialog for a category name, passing the same adapter and spinner. Any
 * other choice does nothing.
 */
package com.vallevik.ui.activities;

import android.text.TextUtils;

import com.vallevik.R;
import com.vallevik.ui.OnPositionSelectedListener;

/**
 * Choosing "New category" in NewListItemActivity's category spinner asks for the new category's
 * name.
 */
final class CategorySelectedListener implements OnPositionSelectedListener {
    final NewListItemActivity activity;

    CategorySelectedListener(NewListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositionSelected(int position) {
        if (TextUtils.equals(this.activity.categoryAdapter.getItem(position),
                this.activity.getString(ItemCategory.NEW_CATEGORY.label))) {
            SpinnerEntryDialogListener.show(this.activity, this.activity.categoryAdapter,
                    this.activity.categorySpinner, R.string.list_item_category_new);
        }
    }
}
