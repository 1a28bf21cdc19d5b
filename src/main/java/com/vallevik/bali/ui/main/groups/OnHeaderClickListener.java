/*
 * Callback that GroupsMainToolbar invokes through HeaderClickAdapter when its header is tapped.
 */
package com.vallevik.bali.ui.main.groups;

public interface OnHeaderClickListener {
    void onHeaderClick();
}
