/*
 * Recognises list item group updates and opens the list items screen for the group and the
 * update's list uri.
 */
package com.vallevik.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.vallevik.Logger;
import com.vallevik.groups.GroupUpdate;
import com.vallevik.groups.GroupUpdateType;
import com.vallevik.ui.activities.GroupListItemsActivity;

public class GroupListHelper {
    /**
     * True for new, changed, deleted and completed list items, and for no other update type.
     */
    public static boolean isListItemEvent(GroupUpdateType eventType) {
        return (
                GroupUpdateType.ListItemNew == eventType ||
                        GroupUpdateType.ListItemChange == eventType ||
                        GroupUpdateType.ListItemDeleted == eventType ||
                        GroupUpdateType.ListItemCompleted == eventType);
    }

    /**
     * info must be non-null, as its listUri is read to fill the extra.
     */
    public static void openListItems(
            final Activity context, final String groupUri, final GroupUpdate info) {
        Logger.userAction("Clicked", GroupListHelper.class);
        Intent intent = new Intent(context, GroupListItemsActivity.class);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("listUri", info.listUri);
        context.startActivity(intent);
    }
}
