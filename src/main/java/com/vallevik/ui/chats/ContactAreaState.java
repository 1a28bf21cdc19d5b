package com.vallevik.ui.chats;

/**
 * Which layout the contacts tab shows: none yet, the loading state, the empty layout or the list.
 */
final class ContactAreaState {
    static final int UNSET = 0;
    static final int INITIALIZING = 1;
    static final int EMPTY = 2;
    static final int NORMAL = 3;

    private ContactAreaState() {
    }
}
