/*
 * Chooses the screen for a group update by branching on its type: calendar events, list entries,
 * pictures, or a new member joining. Each branch asks the groups model a tri-state existence
 * question. YES opens the matching screen, and NO shows a 5000-length toast or takes a fallback;
 * MAYBE usually returns false so the scheduled action counts as not done. Update types outside
 * these branches do nothing and return true.
 */
package com.vallevik.bali.ui.actionmode;

import android.app.Activity;
import android.content.Intent;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.events.ActionCondition;
import com.vallevik.groups.ContactInfo;
import com.vallevik.groups.GroupUpdateType;
import com.vallevik.invite.InviteManager;
import com.vallevik.model.PinToUser;
import com.vallevik.ui.activities.GroupEventDetailsActivity;
import com.vallevik.ui.activities.GroupListItemsActivity;
import com.vallevik.ui.activities.GroupListsCommentActivity;
import com.vallevik.ui.activities.GroupPictureCommentsActivity;
import com.vallevik.ui.activities.MainActivity;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.StringUtils;
import com.vallevik.util.TriState;

/**
 * Opens the screen for a group update; returns false while the needed data is not yet known.
 */
final class GroupItemClickAction implements ActionCondition {
    final GroupFeedItem feedItem;
    final Activity activity;

    GroupItemClickAction(GroupFeedItem updateItem, Activity fromActivity) {
        feedItem = updateItem;
        activity = fromActivity;
    }

    @Override
    public final boolean execute() {
        TriState validationCheck;
        // Both calendar types check the event by its uri within this group.
        if ((feedItem.group.type == GroupUpdateType.CalendarEventChange
                || feedItem.group.type == GroupUpdateType.CalendarEventNew)) {
            validationCheck = Alaska.getGroupsModel().eventExists(feedItem.group.eventUri,
                    feedItem.groupInfo.uri);
            switch (validationCheck) {
                case YES:
                    Intent eventDetailsIntent =
                            new Intent(activity, GroupEventDetailsActivity.class);
                    eventDetailsIntent.putExtra("groupUri",
                                feedItem.groupInfo.uri);
                    eventDetailsIntent.putExtra("eventUri", feedItem.group.eventUri);
                    activity.startActivity(eventDetailsIntent);
                    break;
                case MAYBE:
                    return false;
                case NO:
                    // Event and picture MAYBE returns false, while NO shows a toast and still ends
                    // with true.
                    ActivityUtils.showToast(activity,
                            activity.getString(R.string.update_list_group_event_was_deleted), (short) 5000);
                    break;
                default:
                    break;
            }
        } else if ((feedItem.group.type == GroupUpdateType.ListCommentPost
                || feedItem.group.type == GroupUpdateType.ListItemChange
                || feedItem.group.type == GroupUpdateType.ListItemCompleted
                || feedItem.group.type == GroupUpdateType.ListItemDeleted
                || feedItem.group.type == GroupUpdateType.ListItemNew)) {
            // All five list types check the list by its uri within this group.
            validationCheck = Alaska.getGroupsModel().listExists(feedItem.group.listUri,
                    feedItem.groupInfo.uri);
            switch (validationCheck) {
                case YES:
                    // Only ListCommentPost opens the comments screen; the other four list types
                    // open the list items screen.
                    if (feedItem.group.type == GroupUpdateType.ListCommentPost) {
                        Intent commentsIntent = new Intent(activity,
                                GroupListsCommentActivity.class);
                        commentsIntent.putExtra("groupUri",
                                feedItem.groupInfo.uri);
                        commentsIntent.putExtra("listUri",
                                feedItem.group.listUri);
                        activity.startActivity(commentsIntent);
                    } else {
                        Intent listItemsIntent = new Intent(activity, GroupListItemsActivity.class);
                        listItemsIntent.putExtra(
                                "groupUri", feedItem.groupInfo.uri);
                        listItemsIntent.putExtra(
                                "listUri", feedItem.group.listUri);
                        activity.startActivity(listItemsIntent);
                    }
                    break;
                case MAYBE:
                    // Unlike the event and picture branches, an unknown list still opens its
                    // screen as long as listUri is non-empty; only a null or empty listUri returns
                    // false.
                    if (StringUtils.isNullOrEmpty(feedItem.group.listUri)) {
                        return false;
                    }
                    if (feedItem.group.type == GroupUpdateType.ListCommentPost) {
                        Intent commentsIntent = new Intent(activity,
                                GroupListsCommentActivity.class);
                        commentsIntent.putExtra("groupUri",
                                feedItem.groupInfo.uri);
                        commentsIntent.putExtra("listUri",
                                feedItem.group.listUri);
                        activity.startActivity(commentsIntent);
                    } else {
                        Intent listItemsIntent = new Intent(activity, GroupListItemsActivity.class);
                        listItemsIntent.putExtra(
                                "groupUri", feedItem.groupInfo.uri);
                        listItemsIntent.putExtra(
                                "listUri", feedItem.group.listUri);
                        activity.startActivity(listItemsIntent);
                    }
                    break;
                case NO:
                    ActivityUtils.showToast(activity,
                            activity.getString(R.string.update_list_group_list_was_deleted),
                                    (short) 5000);
                    break;
                default:
                    break;
            }
        } else if ((feedItem.group.type == GroupUpdateType.PictureCaptionChange
                || feedItem.group.type == GroupUpdateType.PictureCommentPost
                || feedItem.group.type == GroupUpdateType.PicturePost)) {
            // The three picture types open the picture comments screen, with the same transition
            // that GroupFeedItem uses for the lobby.
            validationCheck =
                    Alaska.getGroupsModel().pictureExists(feedItem.group.pictureUri,
                            feedItem.groupInfo.uri);
            switch (validationCheck) {
                case YES:
                    Intent groupPicComntsIntent = new Intent(activity,
                            GroupPictureCommentsActivity.class);
                    groupPicComntsIntent.putExtra(
                            "groupUri",
                            feedItem.groupInfo.uri);
                    groupPicComntsIntent.putExtra(
                            "pictureUri",
                            feedItem.group.pictureUri);
                    activity.startActivity(groupPicComntsIntent);
                    activity.overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
                    break;
                case MAYBE:
                    return false;
                case NO:
                    ActivityUtils.showToast(activity,
                            activity.getString(R.string.update_list_group_pic_was_deleted), (short) 5000);
                    break;
                default:
                    break;
            }
        } else if (feedItem.group.type == GroupUpdateType.SomebodyNewJoinsTheGroup) {
            // MAYBE is the starting value; only the nested checks below move it to YES or NO.
            validationCheck = TriState.MAYBE;
            ContactInfo groupUpdateContactData =
                    Alaska.getGroupsModel().getGroupContact(feedItem.group.contactUri);
            PinToUser groupSubscription;
            // The join branch chains three lookups: the group contact by contactUri, then its
            // pin's PinToUser, then whether that user is a contact.
            switch (groupUpdateContactData.exists) {
                case MAYBE:
                    return false;
                case NO:
                    // An unknown group contact is only logged; nothing opens and the action still
                    // ends with true.
                    Logger.debug("Cannot find GroupContact with URI %s", feedItem.group.contactUri);
                    break;
                case YES:
                    groupSubscription =
                            Alaska.getBbmdsModel().getPinToUser(groupUpdateContactData.pin);
                    switch (groupSubscription.exists) {
                        case YES:
                            // A found PinToUser takes its result from contactExists; an unknown
                            // pin forces NO, which leads to the invite below.
                            validationCheck =
                                    Alaska.getBbmdsModel().contactExists(groupSubscription.userUri);
                            break;
                        case MAYBE:
                            return false;
                        case NO:
                            validationCheck = TriState.NO;
                            break;
                        default:
                            break;
                    }
                    // YES opens a chat with the user behind the pin. NO shows an invite built from
                    // the group contact's pin and display name. MAYBE, including a PinToUser state
                    // that matched no case, returns false.
                    switch (validationCheck) {
                        case YES:
                            MainActivity.requestChat(activity, groupSubscription.userUri);
                            break;
                        case MAYBE:
                            return false;
                        case NO:
                            InviteManager.showInvite(activity,
                                    groupUpdateContactData.pin, groupUpdateContactData.displayName);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // True means the action is finished, including the NO outcomes and update types that match
        // no branch.
        return true;
    }
}
