/*
 * Renders GroupItem entries from a ContactSelectionList as grid cells for GroupsFragment.
 * createView only inflates a cell, and bindView fills it. First it shows the selection border when
 * the fragment's action mode is active and the item's id equals selectedGroupId, then it branches
 * on the item kind. Joined groups get their name, an avatar and a new-activity marker. Restoring
 * groups get a name and a status icon chosen from their restore status. getItemKey hands back
 * GroupItem.getId as each item's key.
 */
package com.vallevik.ui.chats;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.groups.GroupInfo;
import com.vallevik.groups.RestoreStatus;
import com.vallevik.groups.RestoringGroup;
import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.ui.ChatDataSource;
import com.vallevik.util.image.ImageUtils;

final class GroupListItemAdapter extends ChatDataSource {
   final GroupsFragment fragment;

   GroupListItemAdapter(GroupsFragment fragment, ContactSelectionList source) {
      super(source);
      this.fragment = fragment;
   }

   @Override
   protected final View createView(final int position, final View convertView, final ViewGroup parent) {
      // Inflates a new cell on every call without reusing convertView. Passing parent with
      // attachToRoot false gives the cell the grid's layout params and leaves adding it to the
      // caller.
      View view = LayoutInflater.from(Alaska.getInstance()).inflate(R.layout.list_item_group, parent, false);
      return view;
   }

   @Override
   protected final Object getItemKey(final Object item) {
      return ((GroupItem)item).getId();
   }

   @Override
   protected final void bindView(final View view, final Object item) {
      GroupItem gridItem = (GroupItem)item;
      View selectionBox = view.findViewById(R.id.selection_border);
      // Hides the border when selection mode is off, when nothing is selected, or when another id
      // is selected. Only the item whose id matches selectedGroupId shows it.
      if(!this.fragment.selectionHelper.isActive() || this.fragment.selectedGroupId == null || !this.fragment.selectedGroupId.equals(gridItem.getId())) {
         selectionBox.setVisibility(View.INVISIBLE);
      } else {
         selectionBox.setVisibility(View.VISIBLE);
      }

      TextView name;
      int statusIcon;
      switch(gridItem.type) {
      case GroupItemType.GROUP:
         GroupInfo group = (GroupInfo) gridItem.group;
         name = (TextView)view.findViewById(R.id.group_name);
         name.setText(group.name);
         Drawable avatar = null;
         // An empty iconPath skips loading altogether. If loading gives null, the code below falls
         // back to a built-in icon.
         if(!group.iconPath.isEmpty()) {
            avatar = ImageUtils.loadDrawable(group.iconPath);
         }

         if(avatar == null) {
            // iconIndex picks an entry from the group_icons resource array and is narrowed to int
            // by the cast. The TypedArray is recycled straight after the read, as the platform
            // requires.
            TypedArray avatarSet = this.fragment.getResources().obtainTypedArray(R.array.group_icons);
            avatar = avatarSet.getDrawable((int) group.iconIndex);
            avatarSet.recycle();
         }

         ((ImageView)view.findViewById(R.id.group_avatar)).setImageDrawable(avatar);
         // GONE also removes the marker's space when there is no new activity.
         view.findViewById(R.id.group_splat).setVisibility(group.hasNewActivity?View.VISIBLE:View.GONE);
         break;
      case GroupItemType.RESTORING_GROUP:
         RestoringGroup restoredGroup = (RestoringGroup) gridItem.group;
         TextView textView = (TextView)view.findViewById(R.id.group_name);
         // A restoring group with an empty name shows the groups_unknown_name string instead.
         if(restoredGroup.name.isEmpty()) {
            textView.setText(R.string.groups_unknown_name);
         } else {
            textView.setText(restoredGroup.name);
         }

         // With a null status the avatar keeps whatever the freshly inflated layout gives it.
         if(restoredGroup.status != null) {
            ImageView restoredImage = (ImageView)view.findViewById(R.id.group_avatar);
            RestoreStatus restoreStatus = restoredGroup.status;
            // The three in-progress states share one icon, and the default branch uses that same
            // icon for any other status.
            switch(restoreStatus) {
            case NegotiatingReEntryWithDevice:
            case SharedGroupRecoveryRequestSent:
            case RecoverySuccessful:
               statusIcon = R.drawable.group_restore_in_progress;
               break;
            case RecoveryFailedSuggestManualRetry:
               statusIcon = R.drawable.group_restore_retry;
               break;
            case RecoveryFailed:
               statusIcon = R.drawable.group_restore_unrecoverable;
               break;
            case ProtectedGroupRequiresJoin:
               statusIcon = R.drawable.group_restore_protected;
               break;
            default:
               statusIcon = R.drawable.group_restore_in_progress;
               break;
            }

            restoredImage.setImageResource(statusIcon);
         }

         // Restoring groups always hide the new-activity marker.
         view.findViewById(R.id.group_splat).setVisibility(View.GONE);
         break;
      }

   }
}
