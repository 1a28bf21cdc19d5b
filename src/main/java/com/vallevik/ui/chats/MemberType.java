package com.vallevik.ui.chats;

/**
 * Whether a row of the group member list is a member or one who left the group.
 */
final class MemberType {
    static final int ACTIVE = 1;
    static final int INACTIVE = 2;

    private MemberType() {
    }
}
