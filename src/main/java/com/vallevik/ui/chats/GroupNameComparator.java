/*
 * Orders GroupItem entries by display name, ignoring case. "alpha" sorts before "Beta", and "abc"
 * and "ABC" compare equal.
 */
package com.vallevik.ui.chats;

import java.util.Comparator;

final class GroupNameComparator implements Comparator {
   final GroupListLoader owner;

   GroupNameComparator(GroupListLoader owner) {
      this.owner = owner;
   }

   @Override
   public final int compare(Object groupItem1, Object groupItem2) {
      GroupItem first = (GroupItem)groupItem1;
      GroupItem second = (GroupItem)groupItem2;
      return first.name.compareToIgnoreCase(second.name);
   }
}
