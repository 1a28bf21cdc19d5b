/*
 * Feed entry for an update inside a group. A click does not navigate directly: it schedules a
 * GroupItemClickAction through ActionListener, which opens the target only once the groups model
 * knows whether the referenced item exists. The menu either opens the group lobby or asks the
 * groups model to ignore further updates for this group by sending a listChange request.
 */
package com.vallevik.bali.ui.actionmode;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.GroupInfo;
import com.vallevik.groups.GroupUpdate;
import com.vallevik.ui.activities.GroupLobbyActivity;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class GroupFeedItem extends FeedItem {
    public final GroupUpdate group;
    public final GroupInfo groupInfo;

    public GroupFeedItem(GroupUpdate updateItem, GroupInfo groupInfo) {
        super(LayoutMode.GROUP, updateItem.timestamp);
        this.group = updateItem;
        this.groupInfo = groupInfo;
    }

    @Override
    public final String getId() {
        // The id joins the group uri and update id with "#", e.g. "g1" and "7" give "g1#7", so
        // equal update ids in different groups stay distinct.
        return groupInfo.uri + "#" + group.updateId;
    }

    @Override
    public final String getSubtitle(Activity activity) {
        return group.description;
    }

    @Override
    public final void onClick(Activity activity) {
        // Scheduling hands the work to GroupItemClickAction.execute, which returns false while the
        // existence check is still MAYBE.
        ActionListener.schedule(new GroupItemClickAction(this, activity));
    }

    @Override
    public final Integer[] getMenuResIds() {
        // Unlike ContactFeedItem, the group menu is always offered.
        return new Integer[] {R.menu.actionmode_feed_list_group};
    }

    @Override
    public final void prepareMenu(Menu menu, Activity activity) {
    }

    @Override
    public final boolean onMenuItemSelected(int menuId, Activity activity) {
        boolean activated;
        switch (menuId) {
            case R.id.actionmode_feed_list_group_opengroup:
                Intent groupLobbyActIntent = new Intent(activity, GroupLobbyActivity.class);
                groupLobbyActIntent.putExtra("groupUri", groupInfo.uri);
                activity.startActivity(groupLobbyActIntent);
                // The transition is overridden right after startActivity so it applies to the
                // lobby screen just launched.
                activity.overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
                activated = true;
                break;
            case R.id.actionmode_feed_list_group_hide:
                // The request is a one-element list marking this group's uri with
                // ignoreUpdatesForThisGroup. The groups model must implement ChatRequestSender, or
                // the cast throws ClassCastException.
                try {
                    List<JSONObject> groupUpdateItemList = new LinkedList<JSONObject>();
                    JSONObject groupUpdateItem = new JSONObject();
                    groupUpdateItem.put("uri", groupInfo.uri);
                    groupUpdateItem.put("ignoreUpdatesForThisGroup", true);
                    groupUpdateItemList.add(groupUpdateItem);
                    ChatRequestSender chatRequestSender =
                            (ChatRequestSender) Alaska.getGroupsModel();
                    chatRequestSender.send(ChatListQuery.listChange(groupUpdateItemList, "group"));
                } catch (JSONException chatListEx) {
                    Logger.error(chatListEx);
                }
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
        // The key is delegated to the same helper ContactFeedItem uses.
        return UpdateItemHelper.nextUniqueTimestamp(timestamp);
    }
}
