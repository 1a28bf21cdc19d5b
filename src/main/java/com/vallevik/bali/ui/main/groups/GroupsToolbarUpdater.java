/*
 * Lifecycle listener whose onChanged copies the toolbar's loaded group info and member count into
 * the avatar, name, count and description views. It does nothing unless the info loader yields a
 * group marked as existing. It skips each view the toolbar no longer holds, such as after release
 * has cleared them.
 */
package com.vallevik.bali.ui.main.groups;

import android.text.TextUtils;
import android.view.View;

import com.vallevik.groups.GroupInfo;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ConversationChecks;
import com.vallevik.util.TriState;

final class GroupsToolbarUpdater extends LifecycleListener {
    final GroupsMainToolbar toolbar;

    GroupsToolbarUpdater(GroupsMainToolbar toolbar) {
        super((byte) 0);
        this.toolbar = toolbar;
    }

    @Override
    protected final void onChanged() {
        GroupInfo info = toolbar.groupInfoLoader.get();
        // Check for valid group
        if (info == null || info.exists != TriState.YES) {
            return;
        }

        // update avatar
        if (toolbar.avatarView != null) {
            toolbar.avatarView.setContent(info);
        }

        // update member count
        if (toolbar.countView != null) {
            // A count of 12 appears as " (12)" after the name.
            toolbar.countView.setText(String.format(" (%d)", toolbar.memberCountLoader.get()));
        }

        // update name
        if (toolbar.nameView != null) {
            toolbar.nameView.setText(info.name);

            if (ConversationChecks.shouldDecorateName(info)) {
                ConversationChecks.decorateName(toolbar.getContext(),
                                     toolbar.nameView);

                // Nothing here sets expandedState back to false when a later group's name is not
                // decorated.
                toolbar.expandedState.set(true);
            }
        }

        // update description and check visibility
        if (toolbar.descriptionView != null) {
            // The text is replaced only when the group has a description and the toolbar is not in
            // a conversation. Otherwise the old text stays, and visibility is decided from
            // whatever text the view holds. For example, a description set before entering a
            // conversation stays visible.
            if (!TextUtils.isEmpty(info.description) && !toolbar.inConversation) {
                toolbar.descriptionView.setText(info.description);
            }

            toolbar.descriptionView.setVisibility(
                TextUtils.isEmpty(toolbar.descriptionView.getText()) ? View.GONE : View.VISIBLE);
        }
    }
}
