/*
 * Background task yielding how many joined groups the groups model holds at compute time.
 * GroupsFragment compares it with the MaxGroupsSupplier result before it allows joining another
 * group.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;

import java.util.List;

final class GroupCountSupplier extends BackgroundTask<Integer> {
   final GroupsFragment fragment;

   GroupCountSupplier(GroupsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   protected final Integer compute() {
      return Integer.valueOf(((List)Alaska.getGroupsModel().getGroups().get()).size());
   }
}
