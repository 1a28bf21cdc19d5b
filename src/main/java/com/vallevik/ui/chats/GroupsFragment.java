/*
 * Hosts the groups grid tab. GroupListLoader supplies the sorted items, GroupListItemAdapter
 * renders them, and MultiChoiceActionMode drives selection through GroupListCallbacks.
 * onCreateView wires the grid, restores the saved scroll position and activates two background
 * values, the current group count and the allowed maximum, which gate the join-group menu item.
 * onVisible and onHidden start and stop the adapter, the screen timer and related work, and
 * onPause and onResume route through them. onDetach saves the scroll position and releases the
 * loader and the listeners.
 */
package com.vallevik.ui.chats;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.ads.AdUtils;
import com.vallevik.analytics.ScreenTimer;
import com.vallevik.bali.ui.main.base.ToolbarFragment;
import com.vallevik.groups.RestoreStatus;
import com.vallevik.groups.RestoringGroup;
import com.vallevik.invite.InviteManager;
import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.events.BackgroundTask;
import com.vallevik.ui.MultiChoiceActionMode;
import com.vallevik.ui.ChatDataSource;
import com.vallevik.ui.activities.GroupUriParser;
import com.vallevik.ui.activities.NewGroupActivity;
import com.vallevik.ui.dialogs.DialogBuilder;
import com.vallevik.util.ActivityUtils;

public class GroupsFragment extends ToolbarFragment {
   /**
    * Static, so the position outlives any one fragment instance. onDetach writes it and
    * onCreateView reads it.
    */
   private static int lastScrollPosition = 0;
   /**
    * Field initializers run in declaration order, so groupsLoader exists before the adapter that
    * is built from it.
    */
   final ContactSelectionList<GroupItem> groupsLoader = new GroupListLoader(this);
   private BackgroundTask<Integer> groupCountSource = new GroupCountSupplier(this);
   private BackgroundTask<Integer> maxGroupsSource = new MaxGroupsSupplier(this);
   GridView gridView;
   View emptyView;
   /**
    * Draws its items from groupsLoader and is started and stopped by the visibility callbacks
    * below.
    */
   final ChatDataSource<GroupItem, String> adapter = new GroupListItemAdapter(this, this.groupsLoader);
   /**
    * Compared with GroupItem.getId, so it holds a group uri or a restore status id.
    */
   String selectedGroupId;
   MultiChoiceActionMode<GroupItem> selectionHelper;
   private Button addButton;

   // Offers to retry or delete a group restore, depending on its status.
   static void showGroupRestoreStatusDialog(GroupsFragment fragment, RestoringGroup group) {
      // Passed to the listeners, which use it as the restore status id of their requests.
      String restoreStatusId = group.restoreStatusId;
      RestoreStatus status = group.status;
      DialogBuilder builder = DialogBuilder.create(fragment.getActivity(), true);
      // A null status shows no dialog at all.
      if(status != null) {
         switch(status) {
         case RecoveryFailedSuggestManualRetry: {
            DialogBuilder retryDialog = builder.setTitle(R.string.groups_restore_restore_group)
                  .setMessage(R.string.groups_restore_restore_group).setRightButton(R.string.retry);
            // The listener is assigned to a field of the builder returned by the setter chain. The
            // left cancel button gets no listener here.
            retryDialog.rightButtonListener = new RetryRestoreClickListener(fragment, restoreStatusId);
            retryDialog.setLeftButton(R.string.cancel);
            break;
         }
         case RecoveryFailed: {
            DialogBuilder deleteDialog = builder.setTitle(R.string.groups_restore_cannot_restore_group)
                  .setMessage(R.string.groups_restore_unrecoverable).setRightButton(R.string.delete);
            // A confirmed delete removes this restore status through DeleteRestoreClickListener.
            deleteDialog.rightButtonListener = new DeleteRestoreClickListener(fragment, restoreStatusId);
            deleteDialog.setLeftButton(R.string.cancel);
            break;
         }
         default:
            break;
         }

         builder.show();
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Lets onCreateOptionsMenu add the create-group and join-group items.
      this.setHasOptionsMenu(true);
      View view = inflater.inflate(R.layout.fragment_groups, container, false);
      Logger.info("onCreateView", GroupsFragment.class);
      this.emptyView = view.findViewById(R.id.groups_empty_layout);
      this.gridView = (GridView)view.findViewById(R.id.groups_grid);
      this.gridView.setAdapter(this.adapter);
      // Marks position 0 as checked before any items may have loaded.
      this.gridView.setItemChecked(0, true);
      this.selectionHelper = new MultiChoiceActionMode<>(this.getActivity(), new GroupListCallbacks(this), this.gridView, R.id.main_toolbar);
      // Returns to the first visible position saved by the last onDetach, or 0 on the first run.
      this.gridView.setSelection(lastScrollPosition);
      this.addButton = (Button)view.findViewById(R.id.add_group_button);
      this.addButton.setOnClickListener(new NewGroupClickListener(this));
      // Both values must be active before the join menu item reads them with get.
      this.groupCountSource.activate();
      this.maxGroupsSource.activate();
      return view;
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.menu_groups_fragment, menu);
      super.onCreateOptionsMenu(menu, inflater);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      switch(item.getItemId()) {
      case R.id.menu_create_group:
         this.startActivity(new Intent(this.getActivity(), NewGroupActivity.class));
         handled = true;
         break;
      case R.id.menu_join_group:
         // Refuses to join at or above the limit. For example, 50 groups with a maximum of 50
         // shows the limit message with the count 50.
         if(this.groupCountSource.get().intValue() >= this.maxGroupsSource.get().intValue()) {
            GroupUriParser.showGroupLimitReached(this.getActivity(), this.getActivity().getWindow().getDecorView(), this.groupCountSource.get().intValue());
         } else {
            // Starts the invite scan with 1000 and the current user's uri.
            InviteManager.startScan(this.getActivity(), 1000, Alaska.getBbmdsModel().getCurrentUser().uri);
         }

         handled = true;
         break;
      default:
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

   @Override
   public final void onVisible() {
      this.resetToolbarTitle(this.getResources().getString(R.string.nav_groups));
      // Started here and stopped in onHidden and onDetach.
      this.adapter.start();
      AdUtils.prefetchAds(this.getActivity());
      Alaska.getEventTracker().startFragmentTimer(ScreenTimer.TimeInGroupsTab);
   }

   @Override
   public final void onHidden() {
      this.adapter.stop();
      // Null before onCreateView has run.
      if(this.selectionHelper != null) {
         this.selectionHelper.finishActionMode();
      }

      Alaska.getEventTracker().stopFragmentTimer(ScreenTimer.TimeInGroupsTab);
      ActivityUtils.cancelCurrentToast();
   }

   @Override
   public void onPause() {
      Logger.info("onPause", GroupsFragment.class);
      // Pausing counts as hiding, so the adapter, the action mode, the timer and the toast all
      // stop.
      this.onHidden();
      super.onPause();
   }

   @Override
   public void onResume() {
      Logger.info("onResume", GroupsFragment.class);
      // The visible work resumes only if getUserVisibleHint reports that this tab is the one
      // shown.
      if(this.getUserVisibleHint()) {
         this.onVisible();
      }

      super.onResume();
   }

   @Override
   public void onDetach() {
      Logger.info("onDetatch", GroupsFragment.class);
      // Saved before the grid's views are cleared below.
      lastScrollPosition = this.gridView.getFirstVisiblePosition();
      this.adapter.stop();
      // The adapter is stopped first, then the loader it reads from is disposed.
      this.groupsLoader.dispose();
      this.addButton.setOnClickListener(null);
      this.gridView.setOnItemClickListener(null);
      this.gridView.setOnItemLongClickListener(null);
      this.gridView.removeAllViewsInLayout();
      super.onDetach();
   }
}
