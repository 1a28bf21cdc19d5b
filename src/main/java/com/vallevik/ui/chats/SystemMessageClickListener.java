/*
 * Sends a tap on a system message row to the fragment, which shows the Sender that the adapter
 * holds at that group and child position.
 */
package com.vallevik.ui.chats;

import android.view.View;
import android.widget.ExpandableListView;

import com.vallevik.model.Sender;

/**
 * Opens the system message whose row was tapped.
 */
final class SystemMessageClickListener implements ExpandableListView.OnChildClickListener {
    final ChatsFragment fragment;

    SystemMessageClickListener(ChatsFragment chatsFragment) {
        this.fragment = chatsFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        fragment.showSystemMessage((Sender) fragment.systemMessageAdapter.getChild(groupPosition, childPosition));
        // Returning true tells the list that the click was handled.
        return true;
    }
}
