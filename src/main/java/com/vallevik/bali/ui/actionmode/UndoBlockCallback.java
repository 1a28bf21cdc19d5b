/*
 * Reverses a block made by BlockUpdatesClickListener. On onDismiss it recomputes the blocked type
 * with the same mapping as the listener, rebuilds the JSON through buildUserBlockedJson with the
 * stored flag, and sends listRemove for "userBlockedItem". The mapping must stay in step with the
 * listener's, or the removed entries will not match the added ones.
 */
package com.vallevik.bali.ui.actionmode;

import com.vallevik.Alaska;
import com.vallevik.bali.ui.snackbar.SnackbarListener;
import com.vallevik.model.BlockedUpdateType;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.ObjectStore;

final class UndoBlockCallback implements SnackbarListener {
    /**
     * The listener's hideAllUpdates value; when true, the rebuilt list has the four fixed types
     * instead of the single mapped type.
     */
    final boolean wasHidden;
    final BlockUpdatesClickListener parent;

    UndoBlockCallback(BlockUpdatesClickListener blockUpdatesClickListener, final boolean hidden) {
        parent = blockUpdatesClickListener;
        wasHidden = hidden;
    }

    @Override
    public final void onDismiss() {
        BlockedUpdateType updateType;
        // This is a copy of the mapping in BlockUpdatesClickListener.onClick, so an Avatar update
        // again yields RecentUpdateAvatar.
        switch (parent.feedItem.update.type) {
            case Avatar:
                updateType = BlockedUpdateType.RecentUpdateAvatar;
                break;
            case DisplayName:
                updateType = BlockedUpdateType.RecentUpdateDisplayName;
                break;
            case PersonalMessage:
                updateType = BlockedUpdateType.RecentUpdatePersonalMessage;
                break;
            case NowPlayingMessage:
                updateType = BlockedUpdateType.NowPlaying;
                break;
            default:
                updateType = BlockedUpdateType.Unspecified;
                break;
        }
        ObjectStore store = Alaska.getBbmdsModel();
        store.send(MessageRequests.listRemove(
                parent.feedItem.buildUserBlockedJson(wasHidden, updateType, parent.feedItem.update.userUri),
                "userBlockedItem"));
    }
}
