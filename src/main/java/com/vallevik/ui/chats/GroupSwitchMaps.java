package com.vallevik.ui.chats;

import com.vallevik.groups.RestoreStatus;

/**
 * Case numbers for GroupListCallbacks' switches: itemType by GroupItem.type - 1 (1 restoring group,
 * 2 joined group), restoreState by RestoreStatus ordinal (1-3 in progress, 4 retry, 5 failed,
 * 6 protected group that needs a join).
 */
final class GroupSwitchMaps {
    static final int[] itemType = {1, 2};
    static final int[] restoreState = new int[RestoreStatus.values().length];

    static {
        restoreState[RestoreStatus.SharedGroupRecoveryRequestSent.ordinal()] = 1;
        restoreState[RestoreStatus.NegotiatingReEntryWithDevice.ordinal()] = 2;
        restoreState[RestoreStatus.RecoverySuccessful.ordinal()] = 3;
        restoreState[RestoreStatus.RecoveryFailedSuggestManualRetry.ordinal()] = 4;
        restoreState[RestoreStatus.RecoveryFailed.ordinal()] = 5;
        restoreState[RestoreStatus.ProtectedGroupRequiresJoin.ordinal()] = 6;
    }
}
