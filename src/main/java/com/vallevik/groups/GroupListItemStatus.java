package com.vallevik.groups;

/**
 * Whether a group list item is still to be done.
 */
public enum GroupListItemStatus {
    Pending,
    Completed;

    /**
     * The status of that name; Pending for none or any other text.
     */
    public static GroupListItemStatus parse(String name) {
        return Completed.name().equals(name) ? Completed : Pending;
    }
}
