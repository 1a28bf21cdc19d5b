/*
 * Row model for the members list, holding a member type, the source entity, a display name and the
 * member's uri. Each constructor sets the type from its argument: active for GroupMember, inactive
 * for InactiveGroupMember.
 */
package com.vallevik.ui.chats;

import com.vallevik.groups.GroupMember;
import com.vallevik.groups.InactiveGroupMember;
import com.vallevik.model.entity.Entity;

public final class MemberItem {
    final int type;
    final Entity entity;
    final String name;
    final String uri;

    public MemberItem(GroupMember member, String name) {
        this.type = MemberType.ACTIVE;
        this.entity = member;
        this.name = name;
        this.uri = member.uri;
    }

    public MemberItem(InactiveGroupMember member, String name) {
        this.type = MemberType.INACTIVE;
        this.entity = member;
        this.name = name;
        this.uri = member.uri;
    }
}
