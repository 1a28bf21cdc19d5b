/*
 * Swaps GroupProfileActivity's tab fragment in one FragmentTransaction. The old fragments are
 * removed, and a new fragment for the option is stored in one of the activity's fragment fields.
 * It is added with the group's uri as its groupUri argument, and then selectedTab is updated.
 */
package com.vallevik.ui.activities;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import com.vallevik.R;
import com.vallevik.ui.OnOptionSelectedListener;
import com.vallevik.ui.chats.GroupDetailsFragment;
import com.vallevik.ui.chats.GroupMembersFragment;
import com.vallevik.ui.chats.GroupUpdatesFragment;

/**
 * The profile's tab selector: option 0 shows the group's details, 1 its updates and 2 its
 * members, in place of the tab shown before.
 */
final class TabSelectionListener implements OnOptionSelectedListener {
    final GroupProfileActivity activity;

    TabSelectionListener(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOptionSelected(int option) {
        // Picking the tab already shown does nothing, so its fragment is not rebuilt.
        if (option == this.activity.selectedTab) {
            return;
        }
        FragmentTransaction transaction = this.activity.getFragmentManager().beginTransaction();
        GroupProfileActivity.removeFragments(this.activity, transaction);
        Fragment fragment;
        if (option == 0) {
            fragment = this.activity.membersFragment = new GroupDetailsFragment();
        } else if (option == 1) {
            fragment = this.activity.settingsFragment = new GroupUpdatesFragment();
        } else {
            fragment = this.activity.infoFragment = new GroupMembersFragment();
        }
        Bundle arguments = new Bundle();
        arguments.putString("groupUri", this.activity.groupUri);
        fragment.setArguments(arguments);
        transaction.add(R.id.groupProfileFragmentContainer, fragment);
        transaction.commit();
        // Only reached on a real change, thanks to the early return above.
        this.activity.selectedTab = option;
    }
}
