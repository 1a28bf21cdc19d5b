/*
 * Feed entry for one contact update, such as an avatar, display name, status, music, new contact
 * or protected-state change. Clicking routes your own updates to the profile or policy screen and
 * other contacts' updates to a chat. The action-mode menu opens a chat, views the profile, or
 * hides updates. Hiding builds a RadioButtonDialog whose OK button is a BlockUpdatesClickListener;
 * that listener and UndoBlockCallback both call buildUserBlockedJson here to add or remove
 * "userBlockedItem" entries. Sort keys come from UpdateItemHelper.nextUniqueTimestamp.
 */
package com.vallevik.bali.ui.actionmode;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.BlockedUpdateType;
import com.vallevik.model.Contact;
import com.vallevik.model.ContactEventType;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.activities.ConversationActivity;
import com.vallevik.ui.activities.MainActivity;
import com.vallevik.ui.activities.PolicyChangeActivity;
import com.vallevik.ui.activities.ViewProfileActivity;
import com.vallevik.ui.dialogs.RadioButtonDialog;
import com.vallevik.util.ConversationChecks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ContactFeedItem extends FeedItem {

    /**
     * Supplies the display name for the subtitle and dialog text, and the uri compared with the
     * user's own id in getMenuResIds.
     */
    final Contact contactInfo;
    /** Update atawa status objek information/data */
    public final com.vallevik.model.FeedItem update;
    /** Update types blocked when all updates of the contact are hidden */
    private final List<BlockedUpdateType> updateTypes = new ArrayList<BlockedUpdateType>
            (Arrays.asList(BlockedUpdateType.RecentUpdatePersonalMessage,
                    BlockedUpdateType.RecentUpdateAvatar,
                    BlockedUpdateType.RecentUpdateDisplayName,
                    BlockedUpdateType.NowPlaying));

    public ContactFeedItem(com.vallevik.model.FeedItem update, Contact contactInfo) {
        // The base constructor calls toSortKey before update and contactInfo are assigned; this
        // works only because toSortKey here uses just its parameter.
        super(LayoutMode.CONTACT, update.timestamp);

        this.update = update;
        this.contactInfo = contactInfo;
    }

    @Override
    public final String getId() {
        return update.id;
    }

    @Override
    public final String getSubtitle(Activity activity) {
        return MessageUtils.getDisplayName(contactInfo);
    }

    @Override
    public final void onClick(Activity activity) {
        // Own updates open the profile, or the policy change screen for protected updates
        if (TextUtils.equals(Alaska.getBbmdsModel().getUserIdSource(), update.userUri)) {
            // For your own updates, only a Protected update with a valid state opens the policy
            // screen, which gets the state as a string under "protected_state". Every other own
            // update opens the profile screen with no user_uri extra.
            if (update.type == ContactEventType.Protected
                && ConversationChecks.isValid(update.protectedState)) {
                Intent policyIntent = new Intent(activity, PolicyChangeActivity.class);
                policyIntent.putExtra("protected_state",
                    update.protectedState.toString());
                activity.startActivity(policyIntent);
            } else {
                activity.startActivity(new Intent(activity, ViewProfileActivity.class));
            }
        } else {
            // For other users, NewContact opens a plain chat; every other type opens the chat with
            // this update's id passed as referenced content.
            switch (update.type) {
                case NewContact:
                    MainActivity.requestChat(activity, update.userUri);
                    break;
                default:
                    MainActivity.requestChatWithContent(activity, update.userUri,
                        ConversationActivity.referencedUpdateType, update.id);
                    break;
            }
        }
    }

    @Override
    public final Integer[] getMenuResIds() {
        // The menu is offered only when the update is not Protected and the contact is not the
        // current user; otherwise null means no menu. contactInfo.uri must be non-null because
        // equals is called on it.
        Integer[] menuIds = null;
        if (update.type != ContactEventType.Protected) {
            if (!contactInfo.uri.equals(Alaska.getBbmdsModel().getUserIdSource())) {
                menuIds = new Integer[] {R.menu.actionmode_feed_list_contact};
            }
        }
        return menuIds;
    }

    @Override
    public final void prepareMenu(Menu menu, Activity activity) {
    }

    @Override
    public final boolean onMenuItemSelected(int menuId, Activity activity) {
        boolean activated;
        // Returns true for the three known menu ids and false for anything else, so callers can
        // tell whether the selection was handled.
        switch (menuId) {
            case R.id.actionmode_feed_list_contact_openchat:
                MainActivity.requestChat(activity, update.userUri);
                activated = true;
                break;
            case R.id.actionmode_feed_list_contact_viewprofile:
                Intent intent = new Intent(activity, ViewProfileActivity.class);
                intent.putExtra("user_uri", update.userUri);
                activity.startActivity(intent);
                activated = true;
                break;
            case R.id.actionmode_feed_list_contact_hide:
                // The dialog is configured in full before showWithTransaction, and the OK listener
                // is attached last so it receives the finished dialog.
                RadioButtonDialog dialog = RadioButtonDialog.newInstance(activity);
                dialog.setTitleRes(R.string.update_list_dialog_contact_hide_updates);
                dialog.setNegativeButtonRes(R.string.cancel_narrowbutton);
                dialog.setPositiveButtonRes(R.string.ok);
                dialog.setFirstLine(String.format(
                    activity.getString(R.string.update_list_dialog_contact_display_name),
                        contactInfo.displayName));
                // Option 1 is filled in and shown only for the four update types matched below.
                // NewContact and other types keep the options as setAllUpdatesOption left them.
                dialog.setAllUpdatesOption();
                // For example, an Avatar update puts the display-picture text into option 1 and
                // makes it visible. Types not matched below keep an empty string, so the isEmpty
                // check leaves option 1 untouched.
                if (update.type != ContactEventType.NewContact) {
                    String dialogMessageText = "";
                    switch (update.type) {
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
                        default:
                            break;
                    }
                    if (!TextUtils.isEmpty(dialogMessageText)) {
                        dialog.texts[1] = dialogMessageText;
                        dialog.visibility[1] = View.VISIBLE;
                        dialog.updateSecond();
                    }
                }
                // The listener keeps the dialog so it can read option 0's visibility and checked
                // state and dismiss it after sending the request.
                dialog.positiveListener = new BlockUpdatesClickListener(this,
                        dialog, activity);
                dialog.showWithTransaction();

                activated = true;
                break;
            default:
                activated = false;
                break;
        }
        return activated;
    }

    @Override
    public final long toSortKey(long timestamp) {
        // The key is delegated to the shared helper rather than taken as the raw timestamp, as
        // ChannelsFeedItem does.
        return UpdateItemHelper.nextUniqueTimestamp(timestamp);
    }

    /**
     * When hideAllUpdates is false, this builds one object with the given updateType, which may be
     * Unspecified. When it is true, updateType is ignored and one object is built per entry of
     * updateTypes, in the order PersonalMessage, Avatar, DisplayName, NowPlaying; for example,
     * user "u" yields four objects. Each object has typeUri set to an empty string. If an
     * exception is thrown, it is logged and the objects added before it are still returned.
     */
    final List<JSONObject> buildUserBlockedJson(boolean hideAllUpdates,
                                                BlockedUpdateType updateType, String userId) {
        List<JSONObject> jsonObjectList = new LinkedList<JSONObject>();
        try {
            JSONObject blockedUser;
            if (!hideAllUpdates) {
                blockedUser = new JSONObject();
                blockedUser.put("userUri", userId);
                blockedUser.put("typeUri", "");
                blockedUser.put("type", updateType);
                jsonObjectList.add(blockedUser);
            } else {
                for (int i = 0; i < updateTypes.size(); i++) {
                    blockedUser = new JSONObject();
                    blockedUser.put("userUri", userId);
                    blockedUser.put("typeUri", "");
                    blockedUser.put("type", updateTypes.get(i));
                    jsonObjectList.add(blockedUser);
                }
            }
        } catch (Exception jsonBlockedException) {
            Logger.error(jsonBlockedException);
        }
        return jsonObjectList;
    }
}
