/*
 * Turns update records into display text, sizes update pictures to the screen, and hands out
 * millisecond timestamps that stay distinct for updates sharing the same second. The two resize
 * methods read the display width through WindowManager and subtract both avatar margins and twice
 * getCardSpacing. They then either set the layout height at once and call requestLayout, or pass
 * the height to ResizeAnimator. buildUpdateTexts maps each GroupUpdateType to a string resource
 * filled with HTML-escaped fields. nextUniqueTimestamp and resetTimestampCounter share the static
 * counter, so the offset returned depends on every call made by any caller since the last reset.
 */
package com.vallevik.bali.ui.actionmode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.groups.GroupInfo;
import com.vallevik.groups.GroupUpdate;
import com.vallevik.groups.GroupUpdateType;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.ui.ResizeAnimator;
import com.vallevik.util.image.ImageUtils;

public class UpdateItemHelper {
    /**
     * Offset added to the next timestamp. It starts at 0, grows by 2 per nextUniqueTimestamp call,
     * and goes back to 0 through the wrap or resetTimestampCounter.
     */
    private static int counter = 0;

    /**
     * Reads a decimal channel timestamp. Any text that Long.parseLong rejects, including null, an
     * empty string or a value beyond the long range, is logged and yields 0 instead of throwing.
     */
    public static long parseChannelTimestamp(String stringTimestamp) {
        try {
            return Long.parseLong(stringTimestamp);
        } catch (NumberFormatException e) {
            Logger.info("Parsing Channel timestamp", UpdateItemHelper.class, new Object[0]);
            return 0;
        }
    }

    /**
     * Scales the picture to fill the width left after both margins and both card spacings, keeping
     * the drawable's aspect ratio and capping the height at ImageUtils.getMaxImageHeight. Null
     * views, images or sources leave the view untouched.
     */
    public static void resizeAvatarImageView(ObservingImageView observingImageView, Context context,
                                             boolean animate) {
        if (observingImageView == null || observingImageView.getObservableImage() == null ||
                observingImageView.getObservableImage().get() == null) {
            return;
        }

        // Screen size in pixels from the default display; only size.x, the width, feeds the target
        // height below.
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(size);
        int height = observingImageView.getObservableImage().get()
                .drawable.getIntrinsicHeight();
        int width = observingImageView.getObservableImage().get()
                .drawable.getIntrinsicWidth();
        int margin = (int) context.getResources().getDimension(R.dimen.feeds_list_item_contact_title_avatar_margin);

        // A zero intrinsic size would divide by zero in the ratio arithmetic below, so such a
        // drawable leaves the view as it is.
        if (height != 0 && width != 0) {
            int cardSpacing = getCardSpacing(context);
            // Height that keeps the drawable's aspect ratio at the available width; multiplying
            // before dividing keeps integer precision. Example: screen width 1080, margin 16 and
            // card spacing 7 leave 1080 - 32 - 14 = 1034, and a drawable 400 wide and 300 high
            // gives 1034 * 300 / 400 = 775.
            int newHeight = (size.x - (margin * 2) - (cardSpacing * 2)) * height / width;
            int maxHeight = ImageUtils.getMaxImageHeight(context);

            // When the height is capped, the width is narrowed so the ratio still holds: with
            // maxHeight 600 and the 400 by 300 drawable, the width becomes 600 * 400 / 300 = 800.
            // In the uncapped branch the width in the layout params is left untouched.
            if (newHeight > maxHeight) {

                ViewGroup.LayoutParams layoutParams = observingImageView.getLayoutParams();
                layoutParams.width = maxHeight * width / height;

                if (animate) {
                    // Animates from the height currently in the layout params, so the start is
                    // whatever the last call or layout left there.
                    ResizeAnimator.animate(observingImageView, observingImageView.getLayoutParams().height, maxHeight);
                } else {
                    observingImageView.getLayoutParams().height = maxHeight;
                    observingImageView.requestLayout();
                }
            } else {
                if (animate) {
                    ResizeAnimator.animate(observingImageView, observingImageView.getLayoutParams().height, newHeight);
                } else {
                    observingImageView.getLayoutParams().height = newHeight;
                    observingImageView.requestLayout();
                }
            }
        }
    }

    /**
     * Gives the picture a fixed collapsed height from resources and a width that fills the screen
     * minus both margins and both card spacings, regardless of the drawable's aspect ratio. A null
     * view, image or source returns without change, as in resizeAvatarImageView.
     */
    public static void resizeCollapsedPicture(final ObservingImageView observingImageView, Context context, boolean animate) {
        if (observingImageView == null || observingImageView.getObservableImage() == null ||
                observingImageView.getObservableImage().get() == null) {
            return;
        }

        int height = (int) context.getResources().getDimension(R.dimen.updates_fragment_collapsed_picture_height);
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(size);
        int margin = (int) context.getResources().getDimension(R.dimen.feeds_list_item_contact_title_avatar_margin);

        ViewGroup.LayoutParams layoutParams = observingImageView.getLayoutParams();
        layoutParams.width = size.x - (margin * 2) - (getCardSpacing(context) * 2);

        if (animate) {
            // Unlike the avatar path, animateTo receives only the target height.
            ResizeAnimator.animateTo(observingImageView, height);
        } else {
            observingImageView.getLayoutParams().height = height;
            observingImageView.requestLayout();
        }
    }

    /**
     * Extra horizontal inset per card side: the card corner radius times 0.4747 plus the card
     * elevation, truncated to int after the sum. Example: radius 8 and elevation 4 give 3.7976 + 4
     * = 7.7976, which becomes 7.
     */
    public static int getCardSpacing(Context context) {
        Resources resources = context.getResources();
        return (int) (resources.getDimension(R.dimen.feeds_list_item_card_view_radius) * 0.4747 +
                resources.getDimension(R.dimen.feeds_list_item_card_view_elevation));
    }

    /**
     * Helps in getting String texts, for Contact, Channel and Group update List items.
     *
     * @param updateType  Provides current Update Type used in the update list item.
     * @param context     Current Context of our Fragment i.e. Contact, Channel or Group
     * @param updateItem  Current update item used in the update list views.
     * @param channelInfo Current channel info for the updates.
     * @return String[] updateTexts - the joined member's name (empty unless somebody joined the group),
     * the title and the sub title.
     */
    public static String[] buildUpdateTexts(GroupUpdateType updateType, Context context,
                                            GroupUpdate updateItem, GroupInfo channelInfo) {
        // Slot 0 holds the joined member's raw name, slot 1 the title and slot 2 the sub title.
        // Because title and memberName start empty, cases that don't set them return empty
        // strings.
        String[] updateTexts = new String[3];
        String title = "";
        String subTitle;
        String channelTitle;
        String itemText;
        String memberName = "";

        // User text is HTML-escaped before it goes into the format strings. channelTitle comes
        // from updateItem.itemName and itemText from updateItem.detail.
        String userName = TextUtils.htmlEncode(updateItem.userName);
        channelTitle = TextUtils.htmlEncode(updateItem.itemName);
        itemText = TextUtils.htmlEncode(updateItem.detail);
        // Types with no case here fall to default, which returns three empty strings.
        switch (updateType) {
            case ListCommentPost:
                subTitle = context.getString(R.string.update_list_comment_sub_title);
                title = context.getString(R.string.update_list_group_list_commented_message, userName, itemText);
                break;
            case PictureCommentPost:
                subTitle = context.getString(R.string.update_list_comment_sub_title);
                title = context.getString(R.string.update_list_group_pic_comment_message, userName);
                break;
            case CalendarEventChange:
                subTitle = context.getString(R.string.update_list_changed_event_sub_title);
                title = context.getString(R.string.update_list_group_event_updated_message, userName,
                        itemText);
                break;
            case CalendarEventNew:
                subTitle = context.getString(R.string.update_list_new_event_sub_title);
                title = context.getString(R.string.update_list_group_new_event_message, userName,
                        itemText);
                break;
            case ListItemChange:
                subTitle = context.getString(R.string.update_list_list_item_sub_title);
                title = context.getString(R.string.update_list_group_list_item_updated_message, userName,
                        channelTitle, itemText);
                break;
            case ListItemCompleted:
                subTitle = context.getString(R.string.update_list_list_item_sub_title);
                title = context.getString(R.string.update_list_group_list_item_completed_message, userName,
                        channelTitle, itemText);
                break;
            case ListItemDeleted:
                subTitle = context.getString(R.string.update_list_list_item_sub_title);
                title = context.getString(R.string.update_list_group_list_item_deleted_message, userName,
                        channelTitle, itemText);
                break;
            case ListItemNew:
                subTitle = context.getString(R.string.update_list_new_list_item_sub_title);
                title = context.getString(R.string.update_list_group_list_item_added_message, userName,
                        channelTitle, itemText);
                break;
            case PictureCaptionChange:
                subTitle = context.getString(R.string.update_list_list_picture_sub_title);
                title = context.getString(R.string.update_list_group_pic_caption_changed_message, userName);
                break;
            case PicturePost:
                subTitle = context.getString(R.string.update_list_list_new_picture_sub_title);
                title = context.getString(R.string.update_list_group_pic_added_message, userName);
                break;
            case SomebodyNewJoinsTheGroup:
                subTitle = context.getString(R.string.update_list_group_member_sub_title);
                // channelInfo is read only in this case, where the group's name fills the title
                // instead of the user name.
                title = context.getString(R.string.update_list_group_joined_group_message,
                        TextUtils.htmlEncode(channelInfo.name));
                // Unlike the title arguments, the member name is stored without HTML escaping.
                memberName = updateItem.userName;
                break;
            default:
                subTitle = "";
                break;
        }
        updateTexts[0] = memberName;
        updateTexts[1] = title;
        updateTexts[2] = subTitle;
        return updateTexts;
    }

	// upper bound of the counter added to the timestamp, in milliseconds
    private static final int COUNTER_MAX = 999;

    /**
     * Converts the timestamp to milliseconds and adds a counter which increments by 2
     * and wraps to 0 once it exceeds 999.
     *
     * @param timestamp Timestamp of the update item.
     * @return modified timestamp by adding counter value(in milliseconds).
     */
    public static long nextUniqueTimestamp(long timestamp) {
        // From a fresh counter the offsets run 2, 4, ..., 998. The next step gives 1000, which
        // exceeds COUNTER_MAX and becomes 0, so 500 offsets repeat in a cycle and 0 is returned
        // only on the call that wraps.
        counter += 2;
        if (counter > COUNTER_MAX) {
            counter = 0;
        }

        // Example: timestamp 1500 with counter 4 returns 1500004. A timestamp above Long.MAX_VALUE
        // / 1000 overflows without an error.
        return (timestamp * 1000 + counter);
    }

    /**
     * Sets the counter back so that the next nextUniqueTimestamp call adds 2.
     */
    public static void resetTimestampCounter() {
        UpdateItemHelper.counter = 0;
    }
}
