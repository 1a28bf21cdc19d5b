/*
 * Handles the OK button of the hide-updates dialog that ContactFeedItem builds. It reads whether
 * the "all updates" option was chosen and maps the feed item's event type to a BlockedUpdateType.
 * It then sends a listAdd of "userBlockedItem" entries to the store and shows an undo snackbar
 * whose UndoBlockCallback can send the matching listRemove. Finally it dismisses the dialog. The
 * callback keeps a reference to this listener and the same flag, so it rebuilds its entries from
 * the same feed item and inputs.
 */
package com.vallevik.bali.ui.actionmode;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.BlockedUpdateType;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.ObjectStore;
import com.vallevik.ui.dialogs.RadioButtonDialog;
import com.vallevik.util.ActivityUtils;

final class BlockUpdatesClickListener implements DialogInterface.OnClickListener {
    /**
     * The feed item whose update is being hidden; UndoBlockCallback reads it through this field
     * later.
     */
    final ContactFeedItem feedItem;
    /**
     * The dialog whose option state is read and which is dismissed at the end; it shadows the
     * onClick parameter of the same name, hence the explicit this.dialog.
     */
    final RadioButtonDialog dialog;
    final Activity activity;

    BlockUpdatesClickListener(final ContactFeedItem updateItem, final RadioButtonDialog chatDialog,
                                final Activity fromActivity) {
        feedItem = updateItem;
        dialog = chatDialog;
        activity = fromActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Logger.debug("createBlockUpdatesDialog RightButton Clicked",
                ContactFeedItem.class);

        // True only when option 0 is both shown and checked; a checked option that is not visible
        // counts as not chosen.
        boolean hideAllUpdates =
                (this.dialog.visibility[0] == View.VISIBLE
                        && this.dialog.checked[0]);

        String dialogMessageText;
        BlockedUpdateType updateType;
        // Update types with no blocked counterpart, such as NewContact, map to Unspecified. When
        // hideAllUpdates is true, buildUserBlockedJson ignores this value and uses its own fixed
        // list of four types.
        switch (feedItem.update.type) {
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
        // If JSON building fails, buildUserBlockedJson returns whatever it built so far, which can
        // be an empty list, and that list is still sent.
        store.send(MessageRequests.listAdd(
                feedItem.buildUserBlockedJson(hideAllUpdates, updateType, feedItem.update.userUri),
                        "userBlockedItem"));

        String snackBarMessageString;
        // Hiding everything always uses the generic contact-updates text. For a single type, the
        // text names that type, e.g. an Avatar update gets the display-picture wording.
        if (hideAllUpdates) {
            dialogMessageText = activity.getString(R.string.update_list_dialog_contact_updates);
            snackBarMessageString = String.format(activity.getString(
                            R.string.update_list_dialog_contact_updates_hidden),
                            dialogMessageText, feedItem.contactInfo.displayName);
        } else {
            switch (feedItem.update.type) {
                case Avatar:
                    dialogMessageText = activity.getString(
                            R.string.update_list_dialog_contact_hide_display_pic_updates);
                    break;
                case DisplayName:
                    dialogMessageText = activity.getString(
                            R.string.update_list_dialog_contact_hide_display_name_updates);
                    break;
                case PersonalMessage:
                    dialogMessageText = activity.getString(
                            R.string.update_list_dialog_contact_hide_status_updates);
                    break;
                case NowPlayingMessage:
                    dialogMessageText = activity.getString(
                            R.string.update_list_dialog_contact_hide_music_updates);
                    break;
                case NewContact:
                    dialogMessageText = activity.getString(R.string.update_list_dialog_contact_updates);
                    break;
                default:
                    dialogMessageText = null;
                    break;
            }
            // Other update types get an empty snackbar message
            snackBarMessageString = dialogMessageText == null ? ""
                    : String.format(activity.getString(
                                    R.string.update_list_dialog_contact_updates_hidden),
                                    dialogMessageText, feedItem.contactInfo.displayName);
        }
        // The undo callback gets this listener and the same hideAllUpdates flag, so its removal
        // request is built from the same inputs as the add above.
        ActivityUtils.showUndoSnackbar(activity,
                snackBarMessageString,
                activity.getString(R.string.conversation_button_toast_undo),
                new UndoBlockCallback(this, hideAllUpdates));
        // The dialog is dismissed only after the request is sent and the snackbar is shown.
        this.dialog.dismiss();
    }
}
