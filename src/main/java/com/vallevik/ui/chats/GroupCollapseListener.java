/*
 * Reacts to collapsing the system message group: it ends any system message selection, shrinks the
 * list to one row via updateSystemMessageListHeight, and when the adapter reports no children for
 * that group, passes the adapter's first child of it to showSystemMessage.
 */
package com.vallevik.ui.chats;

import android.widget.ExpandableListView;

import com.vallevik.model.Sender;

final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    final ChatsFragment fragment;

    GroupCollapseListener(ChatsFragment chatsFragment) {
        this.fragment = chatsFragment;
    }

    @Override
    public final void onGroupCollapse(int groupPosition) {

        fragment.systemMessageActionMode.finishActionMode();

        fragment.updateSystemMessageListHeight(false);
        
        if(fragment.systemMessageAdapter.getChildrenCount(groupPosition) == 0) {
            
            // Show the latest pending system message.
            Sender sender = (Sender) fragment.systemMessageAdapter.getChild(groupPosition, 0);
            fragment.showSystemMessage(sender);
        }
    }
}
