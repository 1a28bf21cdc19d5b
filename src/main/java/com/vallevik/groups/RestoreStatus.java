package com.vallevik.groups;

/**
 * How far the restore of a group has come.
 */
public enum RestoreStatus {
    SharedGroupRecoveryRequestSent,
    NegotiatingReEntryWithDevice,
    RecoverySuccessful,
    RecoveryFailedSuggestManualRetry,
    RecoveryFailed,
    ProtectedGroupRequiresJoin;

    /**
     * The status of that name; null for none or any other text.
     */
    public static RestoreStatus parse(String name) {
        for (RestoreStatus status : values()) {
            if (status.name().equals(name)) {
                return status;
            }
        }
        return null;
    }
}
