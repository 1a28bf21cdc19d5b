/*
 * Reacts to expanding the system message group: it lets the list grow to its capped height via
 * updateSystemMessageListHeight, and when the adapter reports no children for that group, shows
 * the adapter's first child of it through showSystemMessage.
 */
package com.vallevik.ui.chats;

import android.widget.ExpandableListView;

import com.vallevik.model.Sender;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final ChatsFragment fragment;

    GroupExpandListener(ChatsFragment chatsFragment) {
        this.fragment = chatsFragment;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        fragment.updateSystemMessageListHeight(true);

        // Handle the display of pending system messages.
        if(fragment.systemMessageAdapter.getChildrenCount(groupPosition) == 0) {
            
            // Show the latest pending system message.
            Sender sender = (Sender) fragment.systemMessageAdapter.getChild(groupPosition, 0);
            fragment.showSystemMessage(sender);
        }
    }
}
