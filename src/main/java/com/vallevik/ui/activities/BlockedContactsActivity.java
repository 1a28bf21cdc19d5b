/*
 * Shows one of two blocked-list fragments in a single container and lets a segmented control
 * switch between them. onCreate builds the toolbar, registers this activity as the control's
 * listener and shows option 0. Each later selection goes through onOptionSelected, which calls
 * showFragment and then rebuilds the options menu. showFragment keeps at most one fragment
 * referenced in the two fields, tearing down whichever exists before creating the one for the
 * chosen option.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.model.BbmdsModel;
import com.vallevik.ui.OnOptionSelectedListener;
import com.vallevik.ui.SegmentedControl;
import com.vallevik.ui.fragments.BlockedContactsFragment;
import com.vallevik.ui.fragments.BlockedListFragment;
import com.vallevik.ui.fragments.BlockedUsersFragment;

public class BlockedContactsActivity
      extends BaliChildActivity
      implements OnOptionSelectedListener
{
   private BlockedContactsFragment blockedContactsFragment = null;
   private BlockedUsersFragment blockedUsersFragment = null;
   final Handler handler = new Handler();

   /**
    * Main data model.
    */
   protected BbmdsModel model;

   public BlockedContactsActivity()
   {
      super(SettingsActivity.class);
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      this.model = Alaska.getBbmdsModel();

      setContentView(R.layout.activity_blocked_contacts);
      setupToolbar((Toolbar) findViewById(R.id.main_toolbar),
            getResources().getString(R.string.settings_activity_blocked_contacts));

      SegmentedControl control = (SegmentedControl) findViewById(R.id.blocked_contacts_selector);
      control.setOnOptionSelectedListener(this);

      // Option 0 is the initial tab, so the contacts fragment is shown before the user touches the
      // control.
      showFragment(0);
   }

   @Override
   public final void onOptionSelected(final int option)
   {
      showFragment(option);
      // Rebuilds the options menu so that menu items can change with the tab just shown.
      invalidateOptionsMenu();
   }

   private void showFragment(int option)
   {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      BlockedListFragment fragmentToShow = null;

      //  Remove the existing fragment
      if (blockedUsersFragment != null) {
         transaction.remove(blockedUsersFragment);
         if (blockedUsersFragment.getView() != null) {
            // Hiding the view at once keeps the old list from staying on screen until the
            // transaction runs, since commit only schedules it.
            blockedUsersFragment.getView().setVisibility(View.GONE);
         }
         blockedUsersFragment = null;
      }
      
      // Remove the existing fragment
      if (blockedContactsFragment != null) {
         transaction.remove(blockedContactsFragment);
         if (blockedContactsFragment.getView() != null) {
            blockedContactsFragment.getView().setVisibility(View.GONE);
         }
         blockedContactsFragment = null;
      }

      // Both fields were cleared above, so a new fragment is built on every call; option 0 maps to
      // the contacts list and option 1 to the users list.
      switch (option) {
         case 0:
            if (blockedContactsFragment == null) {
               this.blockedContactsFragment = new BlockedContactsFragment();
            }
            fragmentToShow = blockedContactsFragment; 
            break;
         case 1:
            if (blockedUsersFragment == null) {
               this.blockedUsersFragment = new BlockedUsersFragment();
            }
            fragmentToShow = blockedUsersFragment; 
            break;
      }

      // replace also removes anything else sitting in the container, so only the chosen list
      // remains.
      transaction.replace(R.id.blocked_contacts_fragment_container, fragmentToShow);
      transaction.commit();
   }
}
