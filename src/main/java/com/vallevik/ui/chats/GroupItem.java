/*
 * Wraps either a joined group or a group being restored as one grid entry, holding its kind,
 * display name and source entity. Each constructor sets type to match the entity it stores, and
 * getId relies on that pairing to choose its cast.
 */
package com.vallevik.ui.chats;

import com.vallevik.groups.GroupInfo;
import com.vallevik.groups.RestoringGroup;
import com.vallevik.model.entity.Entity;

final class GroupItem {
   final int type;
   final String name;
   final Entity group;

   public GroupItem(GroupInfo group) {
      this.type = GroupItemType.GROUP;
      this.name = group.name;
      this.group = group;
   }

   public GroupItem(RestoringGroup restoredGroup) {
      this.type = GroupItemType.RESTORING_GROUP;
      this.name = restoredGroup.name;
      this.group = restoredGroup;
   }

   // The group's uri, or the restore status id of a restoring group.
   String getId() {
      return this.type == GroupItemType.GROUP ? ((GroupInfo)this.group).uri : ((RestoringGroup)this.group).restoreStatusId;
   }
}
