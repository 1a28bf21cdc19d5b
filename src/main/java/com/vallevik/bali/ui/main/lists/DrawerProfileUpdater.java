/*
 * Lifecycle listener that copies the current user's display name, status line and avatar into the
 * drawer's profile view. onChanged returns early when the user record is marked as nonexistent or
 * the header view has not been created yet. It also skips any child view that is null.
 */
package com.vallevik.bali.ui.main.lists;

import com.vallevik.Alaska;
import com.vallevik.model.Contact;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.util.TriState;

final class DrawerProfileUpdater extends LifecycleListener {
    final DrawerAdapter drawerAdapter;

    DrawerProfileUpdater(DrawerAdapter drawerAdapter) {
        super((byte) 0);
        this.drawerAdapter = drawerAdapter;
    }

    @Override
    protected final void onChanged() {
        Contact contact = Alaska.getBbmdsModel().getCurrentUser();

        // Skip when the own contact doesn't exist or the profile view isn't created yet
        if (contact.exists == TriState.NO || drawerAdapter.profileView == null) {
            return;
        }

        // update values of the profile view
        DrawerAdapter$DrawerProfileView targetAlbum = drawerAdapter.profileView;

        if (targetAlbum.usernameView != null) {
            targetAlbum.usernameView.setText(MessageUtils.getDisplayName(contact));
        }

        if (targetAlbum.statusView != null) {
            InlineImageTextView statusText = targetAlbum.statusView;
            // The current user is fetched again from the same model call instead of reusing
            // contact.
            Contact self = Alaska.getBbmdsModel().getCurrentUser();
            String statusMessage = self.personalMessage;
            // use the alternate message when it is enabled and set
            String shownMessage = Alaska.getBbmdsModel().getNowPlayingMessageEnabled()
                    && !self.nowPlayingMessage.isEmpty() ? self.nowPlayingMessage : statusMessage;
            String status = self.currentStatus;

            // The chosen message and currentStatus are formatted together into the single status
            // line.
            statusText.setText(MessageUtils.formatStatus(Alaska.getInstance().getApplicationContext(),
                                                         shownMessage,
                                                         status));
        }

        if (targetAlbum.avatar != null) {
            targetAlbum.avatar.setContent(contact);
        }
    }
}
