/*
 * Long-press touch listener on the conversation list. Pressing down marks the conversation read
 * when the list is at its end, and a tap hides the input panel's lower panel. Release does
 * nothing.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.ui.LongPressTouchListener;

final class GroupConversationTouchHandler extends LongPressTouchListener {
    final GroupConversationActivity activity;

    GroupConversationTouchHandler(GroupConversationActivity groupConversationActivity, View view) {
        super(view);
        this.activity = groupConversationActivity;
    }

    @Override
    public final void onPressUp() {
    }

    @Override
    public final void onPressDown() {
        // Messages are marked read only while the newest ones are in view, so a press while
        // scrolled up leaves them unread.
        if (this.activity.isScrolledToEnd()) {
            Alaska.getGroupsModel().markConversationRead(this.activity.conversationUri);
        }
    }

    @Override
    public final void onTap() {
        Logger.info("ListView tapped to dismiss keyboard", GroupConversationActivity.class);
        this.activity.inputPanel.hideLowerPanel();
    }
}
