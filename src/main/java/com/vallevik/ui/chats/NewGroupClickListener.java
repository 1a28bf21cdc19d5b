/*
 * Click handler for the add-group button in GroupsFragment. It logs the tap and opens
 * NewGroupActivity from the fragment's activity, the same screen the create-group menu item opens.
 */
package com.vallevik.ui.chats;

import android.content.Intent;
import android.view.View;

import com.vallevik.Logger;
import com.vallevik.ui.activities.NewGroupActivity;

final class NewGroupClickListener implements View.OnClickListener {
   final GroupsFragment fragment;

   NewGroupClickListener(GroupsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      Logger.userAction("mNewGroupButton Clicked", GroupsFragment.class);
      this.fragment.startActivity(new Intent(this.fragment.getActivity(), NewGroupActivity.class));
   }
}
