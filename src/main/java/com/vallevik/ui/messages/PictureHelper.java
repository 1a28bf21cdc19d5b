/*
 * Recognises picture-related group updates and opens the picture comments screen for the group and
 * the update's picture uri.
 */
package com.vallevik.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.vallevik.Logger;
import com.vallevik.groups.GroupUpdate;
import com.vallevik.groups.GroupUpdateType;
import com.vallevik.ui.activities.GroupPictureCommentsActivity;

public class PictureHelper {
    /**
     * True for picture posts, picture comment posts and caption changes; every other update type
     * gives false.
     */
    public static boolean isPictureEvent(GroupUpdateType eventType) {
        return (
                GroupUpdateType.PicturePost == eventType ||
                        GroupUpdateType.PictureCommentPost == eventType ||
                        GroupUpdateType.PictureCaptionChange == eventType);
    }

    /**
     * Unlike the group picture bubble's listener, no picture index or group size extras are added.
     */
    public static void openPicture(
            final Activity context, final String groupUri, final GroupUpdate info) {
        Logger.userAction("Clicked", PictureHelper.class);
        Intent intent = new Intent(context, GroupPictureCommentsActivity.class);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("pictureUri", info.pictureUri);
        context.startActivity(intent);
    }
}
