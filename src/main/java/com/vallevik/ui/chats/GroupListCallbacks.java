/*
 * Handles taps, action-mode menu clicks and menu preparation for the groups list of
 * GroupsFragment. Each handler maps the item's 1-based type through GroupSwitchMaps.itemType:
 * mapped value 1 treats the item as a RestoringGroup, 2 as a GroupInfo. Restoring groups get
 * toasts, a status dialog or a delayed removal task, while regular groups open the lobby or
 * profile activity or the leave dialog. onPrepareMenu also records the selected group id on the
 * fragment and rebinds its adapter.
 */
package com.vallevik.ui.chats;

import android.content.Intent;
import android.os.Handler;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.vallevik.R;
import com.vallevik.groups.GroupInfo;
import com.vallevik.groups.RestoringGroup;
import com.vallevik.ui.ChannelPostActionListener;
import com.vallevik.ui.activities.GroupLobbyActivity;
import com.vallevik.ui.activities.GroupProfileActivity;
import com.vallevik.ui.activities.LeaveGroupDialog;
import com.vallevik.util.ActivityUtils;

import java.util.ArrayList;

public final class GroupListCallbacks implements ChannelPostActionListener {
    final GroupsFragment fragment;

    public GroupListCallbacks(GroupsFragment groupsFragment) {
        this.fragment = groupsFragment;
    }

    @Override
    public final String getItemKey(Object obj) {
        return null;
    }

    @Override
    public final void onItemClicked(Object obj) {
        GroupItem groupItem = (GroupItem) obj;
        // The type is 1-based, so type 1 reads index 0 of the map.
        switch (GroupSwitchMaps.itemType[groupItem.type - 1]) {
            case 1:
                RestoringGroup restoreStatus = (RestoringGroup) groupItem.group;
                // With a null status nothing happens; otherwise the status ordinal is mapped
                // again, cases 1 to 3 give the same in-progress toast, 4 and 5 open the restore
                // status dialog, and 6 says the protected group must be joined.
                if (restoreStatus.status != null) {
                    switch (GroupSwitchMaps.restoreState[restoreStatus.status.ordinal()]) {
                        case 1:
                        case 2:
                        case 3:
                            ActivityUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.groups_restore_in_progress), 17, 0, 0, 1);
                            return;
                        case 4:
                            GroupsFragment.showGroupRestoreStatusDialog(this.fragment, restoreStatus);
                            return;
                        case 5:
                            GroupsFragment.showGroupRestoreStatusDialog(this.fragment, restoreStatus);
                            return;
                        case 6:
                            ActivityUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.protected_group_requires_join), 17, 0, 0, 1);
                            return;
                        default:
                            return;
                    }
                }
                return;
            case 2:
                Intent intent = new Intent(this.fragment.getActivity(), GroupLobbyActivity.class);
                // The group is passed by its URI under the groupUri extra, as the view-profile
                // action does.
                intent.putExtra("groupUri", ((GroupInfo) groupItem.group).uri);
                this.fragment.startActivity(intent);
                this.fragment.getActivity().overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean onMenuItemClicked(MenuItem menuItem, ArrayList arrayList, ActionMode actionMode) {
        // Only the first selected item is acted on; an empty selection returns false.
        if (arrayList.size() > 0) {
            GroupItem groupItem = (GroupItem) arrayList.get(0);
            switch (GroupSwitchMaps.itemType[groupItem.type - 1]) {
                case 1:
                    RestoringGroup restoreStatus = (RestoringGroup) groupItem.group;
                    int itemId = menuItem.getItemId();
                    if (R.id.actionmode_leave_group == itemId) {
                        // Leaving a restoring group posts GroupRestoreStatusTask 300 ms later on a
                        // Handler bound to the calling thread's looper; the method still returns
                        // false, so the caller sees the click as unhandled.
                        new Handler().postDelayed(new GroupRestoreStatusTask(this, restoreStatus), 300L);
                    }
                    return false;
                case 2:
                    GroupInfo groupInfo = (GroupInfo) groupItem.group;
                    // Menu ids other than leave and view profile fall through to the default
                    // branch and end with false.
                    switch (menuItem.getItemId()) {
                        case R.id.actionmode_leave_group:
                            new LeaveGroupDialog(this.fragment.getActivity(), groupInfo, false).dialog.show();
                            return true;
                        case R.id.actionmode_view_profile:
                            Intent intent = new Intent(this.fragment.getActivity(), GroupProfileActivity.class);
                            intent.putExtra("groupUri", groupInfo.uri);
                            this.fragment.startActivity(intent);
                            return true;
                    }
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public final void onPrepareMenu(ActionMode actionMode, Menu menu, ArrayList arrayList) {
        if (arrayList.size() > 0) {
            menu.clear();
            actionMode.getMenuInflater().inflate(R.menu.actionmode_group_fragment, menu);
            GroupItem groupItem = (GroupItem) arrayList.get(0);
            // The title stays empty for a mapped type other than 1 or 2.
            String str = "";
            switch (GroupSwitchMaps.itemType[groupItem.type - 1]) {
                case 1:
                    str = ((RestoringGroup) groupItem.group).name;
                    // The view-profile action is hidden for restoring groups, leaving only the
                    // leave action that case 1 of onMenuItemClicked handles.
                    MenuItem findItem = menu.findItem(R.id.actionmode_view_profile);
                    if (findItem != null) {
                        findItem.setVisible(false);
                        break;
                    }
                    break;
                case 2:
                    str = ((GroupInfo) groupItem.group).name;
                    break;
            }
            this.fragment.selectionHelper.setTitle(str);
            // The adapter is notified so rows are bound again with the new selectedGroupId.
            this.fragment.selectedGroupId = groupItem.getId();
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
