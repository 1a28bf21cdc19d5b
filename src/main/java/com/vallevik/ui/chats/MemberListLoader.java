/*
 * Builds the members list as one grid section. It holds the group's active members, then its
 * inactive ones when the group info allows them. Each member is paired with its group contact's
 * display name, and the section is sorted by name ignoring case. If either member query is still
 * pending, the result is an empty list rather than a partial one.
 */
package com.vallevik.ui.chats;

import com.vallevik.groups.GroupMember;
import com.vallevik.groups.InactiveGroupMember;
import com.vallevik.messaging.helpers.ObservableList;
import com.vallevik.observers.AdQueue;
import com.vallevik.ui.GridSection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MemberListLoader extends ObservableList<GridSection<MemberItem, List<MemberItem>>> {
    final GroupMembersFragment fragment;

    MemberListLoader(GroupMembersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isPending() {
        // This never reports pending itself. An unready source shows up as an empty result from
        // compute instead.
        return false;
    }

    @Override
    protected final List<GridSection<MemberItem, List<MemberItem>>> compute() {
        ArrayList<GridSection<MemberItem, List<MemberItem>>> members = new ArrayList<>();
        ArrayList<MemberItem> memberItems = new ArrayList<>();
        AdQueue activeData = this.fragment.models.groupsModel.getGroupMembers(this.fragment.groupUri);
        if (activeData.isPending()) {
            return new ArrayList<>();
        }
        for (GroupMember member : (List<GroupMember>) activeData.get()) {
            memberItems.add(new MemberItem(member, this.fragment.models.groupsModel.getGroupContact(member.uri).displayName));
        }
        // Inactive members are queried only when the group's info sets showsInactiveMembers.
        // Otherwise the section holds active members alone.
        if (this.fragment.models.groupsModel.getGroupInfo(this.fragment.groupUri).showsInactiveMembers) {
            AdQueue inactiveData = this.fragment.models.groupsModel.getInactiveMembers(this.fragment.groupUri);
            if (inactiveData.isPending()) {
                return new ArrayList<>();
            }
            for (InactiveGroupMember member2 : (List<InactiveGroupMember>) inactiveData.get()) {
                memberItems.add(new MemberItem(member2, this.fragment.models.groupsModel.getGroupContact(member2.uri).displayName));
            }
        }
        // memberItems is passed as both section arguments. The sort below runs on the section's
        // items after the section is in the result.
        GridSection<MemberItem, List<MemberItem>> membersList = new GridSection<>(memberItems, memberItems);
        members.add(membersList);
        List<MemberItem> list = membersList.items;
        NameComparator comparator = new NameComparator(this);
        Collections.sort(list, comparator);
        return members;
    }
}
