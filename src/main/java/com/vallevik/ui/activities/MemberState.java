package com.vallevik.ui.activities;

/**
 * What a participant of a multi-person chat is to the local user (MpcDetailsActivity.getMemberState).
 */
final class MemberState {
    /** The local user, or not yet known. */
    static final int NONE = 0;
    static final int CONTACT = 1;
    /** The local user has sent them a contact invite that is not yet answered. */
    static final int PENDING = 2;
    static final int NOT_CONTACT = 3;

    private MemberState() {
    }
}
