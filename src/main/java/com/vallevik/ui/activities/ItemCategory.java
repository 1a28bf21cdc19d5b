package com.vallevik.ui.activities;

import com.vallevik.R;

/**
 * The two entries the list item form puts at the top of the category spinner.
 */
enum ItemCategory {
    NEW_CATEGORY(R.string.list_item_category_new),
    NONE(R.string.list_item_category_none);

    final int label;

    ItemCategory(int label) {
        this.label = label;
    }
}
