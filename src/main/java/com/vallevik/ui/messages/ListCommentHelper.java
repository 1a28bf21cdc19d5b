package com.vallevik.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.vallevik.Logger;
import com.vallevik.group.GroupEvent;
import com.vallevik.group.GroupEventType;
import com.vallevik.ui.activities.GroupListsCommentActivity;

public class ListCommentHelper {
    /**
     * True only for ListCommentPost. A null type gives false.
     */
    public static boolean isListComment(GroupEventType eventType) {
        return (
                GroupEventType.ListCommentPost == eventType);
    }

    /**
     * info must be non-null. Opens the comment screen for info.listUri within the group.
     */
    public static void openListComments(
            final Activity context, final String groupUri, final GroupEvent info) {
        Logger.userAction("Clicked", ListCommentHelper.class);
        Intent intent = new Intent(context, GroupListsCommentActivity.class);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("listUri", info.listUri);
        context.startActivity(intent);
    }
}
