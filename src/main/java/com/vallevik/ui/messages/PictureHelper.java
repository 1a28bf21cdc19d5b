package com.vallevik.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.vallevik.Logger;
import com.vallevik.group.GroupEvent;
import com.vallevik.group.GroupEventType;
import com.vallevik.ui.activities.GroupPictureCommentsActivity;

public class PictureHelper {
    /**
     * True for a posted picture, a picture comment or a caption change. A null type gives false.
     */
    public static boolean isPictureEvent(GroupEventType eventType) {
        return (
                GroupEventType.PicturePost == eventType ||
                        GroupEventType.PictureCommentPost == eventType ||
                        GroupEventType.PictureCaptionChange == eventType);
    }

    /**
     * info must be non-null. Opens the comment screen for info.pictureUri within the group.
     */
    public static void openPicture(
            final Activity context, final String groupUri, final GroupEvent info) {
        Logger.userAction("Clicked", PictureHelper.class);
        Intent intent = new Intent(context, GroupPictureCommentsActivity.class);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("pictureUri", info.pictureUri);
        context.startActivity(intent);
    }
}
