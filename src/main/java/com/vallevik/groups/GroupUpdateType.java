package com.vallevik.groups;

/**
 * What a group update reports.
 */
public enum GroupUpdateType {
    SomebodyNewJoinsTheGroup,
    PicturePost,
    PictureCommentPost,
    PictureCaptionChange,
    ListItemNew,
    ListItemChange,
    ListItemDeleted,
    ListItemCompleted,
    ListCommentPost,
    CalendarEventNew,
    CalendarEventChange;

    /**
     * The type of that name; null for none or any other text.
     */
    public static GroupUpdateType parse(String name) {
        for (GroupUpdateType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
