package com.vallevik.ui.activities;

import com.vallevik.R;

/**
 * The two entries the list item form puts at the top of the assignee spinner.
 */
enum AssignTo {
    ADD_NEW(R.string.list_item_assign_to_add_new),
    NOT_ASSIGNED(R.string.list_item_assign_to_not_assigned);

    final int label;

    AssignTo(int label) {
        this.label = label;
    }
}
