package com.vallevik.groups;

/**
 * The kinds of a group's content that its screens ask the core to bring up to date.
 */
public enum ChatListType {
    Chats,
    Pictures,
    Calendar,
    Lists
}
