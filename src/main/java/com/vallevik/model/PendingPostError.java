package com.vallevik.model;

/**
 * Why a pending channel post failed: Unspecified while it has not failed (it is still uploading),
 * Failed once the core has given an error for it.
 */
public enum PendingPostError {
    Unspecified,
    Failed;

    /**
     * An absent or empty error, or "Unspecified", is Unspecified; any other error is Failed.
     */
    public static PendingPostError parse(String name) {
        boolean none = name == null || name.isEmpty() || Unspecified.name().equals(name);
        return none ? Unspecified : Failed;
    }
}
