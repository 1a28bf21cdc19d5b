package com.vallevik.groups;

/**
 * The priority of a group list item.
 */
public enum ListItemPriority {
    Low,
    Normal,
    High;

    /**
     * The priority of that name, in any case; Normal for none or any other text.
     */
    public static ListItemPriority from(String value) {
        for (ListItemPriority priority : values()) {
            if (priority.name().equalsIgnoreCase(value)) {
                return priority;
            }
        }
        return Normal;
    }
}
