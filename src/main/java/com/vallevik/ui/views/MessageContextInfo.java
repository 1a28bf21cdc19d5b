package com.vallevik.ui.views;

import android.view.ContextMenu;

/**
 * Context menu info of a message bubble: the message's position in the list, the ordinal of its
 * ItemViewType and the index of the bubble's view that was long-pressed.
 */
public class MessageContextInfo implements ContextMenu.ContextMenuInfo {
    public final int position;
    public final int viewType;
    public final int groupIndex;

    public MessageContextInfo(int position, int viewType, int groupIndex) {
        this.position = position;
        this.viewType = viewType;
        this.groupIndex = groupIndex;
    }
}
