/*
 * Recognises list comment group updates and opens the list comments screen with the group uri and
 * the update's list uri.
 */
package com.vallevik.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.vallevik.Logger;
import com.vallevik.groups.GroupUpdate;
import com.vallevik.groups.GroupUpdateType;
import com.vallevik.ui.activities.GroupListsCommentActivity;

public class ListCommentHelper {
    /**
     * True only for ListCommentPost.
     */
    public static boolean isListComment(GroupUpdateType eventType) {
        return (
                GroupUpdateType.ListCommentPost == eventType);
    }

    /**
     * info must be non-null, since its listUri is read.
     */
    public static void openListComments(
            final Activity context, final String groupUri, final GroupUpdate info) {
        Logger.userAction("Clicked", ListCommentHelper.class);
        Intent intent = new Intent(context, GroupListsCommentActivity.class);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("listUri", info.listUri);
        context.startActivity(intent);
    }
}
