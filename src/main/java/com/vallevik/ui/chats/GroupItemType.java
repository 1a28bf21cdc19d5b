package com.vallevik.ui.chats;

/**
 * The kinds of GroupItem: a restoring group or a joined group.
 */
final class GroupItemType {
    static final int RESTORING_GROUP = 1;
    static final int GROUP = 2;
}
