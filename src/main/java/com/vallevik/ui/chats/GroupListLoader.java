/*
 * Builds the list of grid entries for GroupsFragment by merging the groups model's joined groups
 * and restoring groups, then sorting the result by name. On the first result where both sources
 * have loaded, it installs the fragment's empty view on the grid. That way the empty layout can
 * appear only once the data is known.
 */
package com.vallevik.ui.chats;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.groups.GroupInfo;
import com.vallevik.groups.RestoringGroup;
import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.observers.AdQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class GroupListLoader extends ContactSelectionList<GroupItem> {
   final GroupsFragment fragment;

   GroupListLoader(GroupsFragment fragment) {
      this.fragment = fragment;
   }

   // Yields an empty list until both the groups and the restoring groups have loaded.
   @Override
   protected final List<GroupItem> compute() {
      // pending becomes false only when the restoring groups have loaded and groupsPending is
      // false.
      boolean pending = true;
      ArrayList arrayList = new ArrayList();
      AdQueue<GroupInfo> groups = Alaska.getGroupsModel().getGroups();
      boolean groupsPending;
      if(groups.isPending()) {
         groupsPending = true;
      } else {
         for(int i = 0; i < groups.size(); ++i) {
            GroupInfo group = groups.get(i);
            arrayList.add(new GroupItem(group));
         }

         groupsPending = false;
      }

      AdQueue<RestoringGroup> restoringGroups = Alaska.getGroupsModel().getRestoringGroups();
      if(!restoringGroups.isPending()) {
         for(int i = 0; i < restoringGroups.size(); ++i) {
            RestoringGroup restoringGroup = restoringGroups.get(i);
            arrayList.add(new GroupItem(restoringGroup));
         }

         // For example, if groups have loaded but restoring groups are still pending, pending
         // stays true and the groups already collected are thrown away below.
         pending = groupsPending;
      }

      if(!pending) {
         // Runs only once, because later computes find the empty view already set.
         if(this.fragment.gridView.getEmptyView() == null) {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            this.fragment.gridView.setEmptyView(this.fragment.emptyView);
         }

         // Joined and restoring items are sorted together, case-insensitively by name.
         Collections.sort(arrayList, new GroupNameComparator(this));
      } else {
         // Replaces any partly collected items, so callers never see a half-loaded list.
         arrayList = new ArrayList();
      }

      return arrayList;
   }
}
