package com.vallevik.ui.activities;

import android.view.ContextMenu;

import com.vallevik.groups.ContactInfo;
import com.vallevik.model.BbmdsModel;
import com.vallevik.util.chatexit.KeyStateAction;

/**
 * Made for the context menu of a comment: keeps the comment's text for the copy item and, once
 * its sender is resolved, titles the menu with the sender's name.
 */
final class PictureCommentsContextAction extends KeyStateAction {
    private final ContactInfo sender;
    private final ContextMenu menu;

    PictureCommentsContextAction(GroupPictureCommentsActivity activity, ContactInfo sender, BbmdsModel model,
            int position, ContextMenu menu) {
        super(sender, model);
        this.sender = sender;
        this.menu = menu;
        activity.commentText = activity.commentAdapter.getItem(position).text;
    }

    @Override
    public void onResolved() {
        menu.setHeaderTitle(sender.displayName);
    }
}
