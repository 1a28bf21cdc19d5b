package com.vallevik.model;

/**
 * The protected (data) mode the user is in: protected or protected plus, each enabled or
 * disabled; NULL when none is known. Passed between screens by its name.
 */
public enum ProtectedState {
    NULL,
    PROTECTED_ENABLED,
    PROTECTED_DISABLED,
    PROTECTED_PLUS_ENABLED,
    PROTECTED_PLUS_DISABLED;

    /**
     * The constant of that name; NULL for null or any other text.
     */
    public static ProtectedState parse(String name) {
        for (ProtectedState state : values()) {
            if (state.name().equals(name)) {
                return state;
            }
        }
        return NULL;
    }
}
