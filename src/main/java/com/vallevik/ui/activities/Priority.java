package com.vallevik.ui.activities;

import com.vallevik.R;

/**
 * The priority choices of the list item form, in the priority spinner's order: the label shown
 * and the value the groups core uses (ListItemPriority's name).
 */
enum Priority {
    LOW(R.string.list_item_priority_low, "Low"),
    NORMAL(R.string.list_item_priority_normal, "Normal"),
    HIGH(R.string.list_item_priority_high, "High");

    final int label;
    final String value;

    Priority(int label, String value) {
        this.label = label;
        this.value = value;
    }

    /**
     * The priority of that value, in any case; NORMAL for any other text.
     */
    static Priority parse(String value) {
        for (Priority priority : values()) {
            if (priority.value.equalsIgnoreCase(value)) {
                return priority;
            }
        }
        return NORMAL;
    }
}
