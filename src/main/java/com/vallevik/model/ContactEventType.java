package com.vallevik.model;

/**
 * What a contact's recent update is about, as the update's "type" field gives it.
 */
public enum ContactEventType {
    Avatar,
    DisplayName,
    PersonalMessage,
    NowPlayingMessage,
    NewContact,
    Protected;

    /**
     * The type of the given name; null for a name that is none of them.
     */
    public static ContactEventType parse(String name) {
        for (ContactEventType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
