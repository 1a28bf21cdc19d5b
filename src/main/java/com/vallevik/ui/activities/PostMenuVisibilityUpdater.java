/*
 * Condition that decides which actions appear in a channel post screen's menu, using the channel
 * and post state held by ViewChannelPostActivity. Outside preview mode it waits until channel and
 * postData are both non-null and resolved. It then shows like or unlike, repost, share, and report
 * or remove-report items. In preview mode it reads the post draft instead: it closes the screen if
 * the post is gone, or shows the join and preview items and hides the report and repost ones. It
 * returns false whenever the data it needs is still null or MAYBE.
 */
package com.vallevik.ui.activities;

import android.view.Menu;
import android.view.MenuItem;

import com.vallevik.R;
import com.vallevik.events.ActionCondition;
import com.vallevik.model.ChannelPostDraft;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.TriState;

final class PostMenuVisibilityUpdater implements ActionCondition {
  final ViewChannelPostActivity activity;

  final Menu menu;

  PostMenuVisibilityUpdater(final ViewChannelPostActivity activity, final Menu _menu) {
    this.activity = activity;
    this.menu = _menu;
  }

  @Override
  public final boolean execute() {
    if (!this.activity.previewMode) {
      if (((this.activity.channel != null) && (this.activity.channel.exists != TriState.MAYBE))
          && (this.activity.postData != null) && (this.activity.postData.exists != TriState.MAYBE)) {

        // previewMode is already false here, so like shows exactly for a non-owner who has not
        // liked the post. The button and the menu item always get the same value.
        final boolean showLikeButton = (!this.activity.channel.isOwner) && (!this.activity.previewMode)
            && (!this.activity.postData.isLiked);
        final MenuItem like = this.menu.findItem(R.id.button_like);
        if (like != null) {
          like.setVisible(showLikeButton);
        }

        final MenuItem like_1 = this.menu.findItem(R.id.menu_like);
        if (like_1 != null) {
          like_1.setVisible(showLikeButton);
        }

        // Unlike is the mirror of like on isLiked, so a non-owner sees exactly one of the two
        // pairs and the owner sees neither.
        final boolean showUnlikeButton = (!this.activity.channel.isOwner) && (!this.activity.previewMode)
            && (this.activity.postData.isLiked);
        final MenuItem unlike = this.menu.findItem(R.id.button_unlike);
        if (unlike != null) {
          unlike.setVisible(showUnlikeButton);
        }

        final MenuItem unlike_1 = this.menu.findItem(R.id.menu_unlike);
        if (unlike_1 != null) {
          unlike_1.setVisible(showUnlikeButton);

        }

        // Repost is offered for public channels and to the owner of a private one. For example, a
        // non-owner viewing a private channel gets it hidden.
        final boolean showRepostButton = ((!this.activity.channel.isPrivate) || (this.activity.channel.isOwner))
            && (!this.activity.previewMode);
        final MenuItem repost = this.menu.findItem(R.id.button_repost);
        if (repost != null) {
          repost.setVisible(showRepostButton);
        }

        final MenuItem repost_1 = this.menu.findItem(R.id.menu_repost);
        if (repost_1 != null) {
          repost_1.setVisible(showRepostButton);
        }

        // Share follows the same private-or-owner rule as repost, without the preview test.
        final boolean showShareButton = (!this.activity.channel.isPrivate) || (this.activity.channel.isOwner);
        final MenuItem share = this.menu.findItem(R.id.menu_share);
        if (share != null) {
          share.setVisible(showShareButton);
        }

        // Report and remove-report split on isReported, so a non-owner sees exactly one of them
        // and the owner sees neither.
        final boolean showReportMenuButton = (!this.activity.channel.isOwner)
            && (!this.activity.postData.isReported);
        final MenuItem report = this.menu.findItem(R.id.menu_report_post);
        if (report != null) {
          report.setVisible(showReportMenuButton);
        }

        final boolean showRemoveReportMenuButton = (!this.activity.channel.isOwner)
            && (this.activity.postData.isReported);
        final MenuItem menu_remove_report = this.menu.findItem(R.id.menu_remove_report_post);
        if (menu_remove_report != null) {
          menu_remove_report.setVisible(showRemoveReportMenuButton);
        }

        return true;
      }
    } else {
      // In preview, the draft is read by the channel URI joined with the activity's postId, and
      // its exists state drives the rest.
      final ChannelPostDraft post = this.activity.dataStore.getPost(ChannelHelper.joinWithSeparator(
          this.activity.getChannelUri(), this.activity.postId));
      if (post.exists != TriState.MAYBE) {
        // This close test matches the one in LoadChannelPostTask: network available, draft NO, and
        // a non-null channel that the user subscribes to or owns.
        if (((ChannelHelper.isNetworkAvailable(this.activity)) && (post.exists == TriState.NO))
            && ((this.activity.channel != null)
                && ((this.activity.channel.isSubscribed) || (this.activity.channel.isOwner)))) {

          ViewChannelPostActivity.markPostRemoved(this.activity);
          this.activity.finishActivity();

        } else if (post.exists == TriState.YES) {
          // A draft that exists shows the join and preview items and hides report, remove-report
          // and both repost items.
          final MenuItem join = this.menu.findItem(R.id.menu_join);
          if (join != null) {
            join.setVisible(true);
          }

          final MenuItem preview = this.menu.findItem(R.id.menu_preview);
          if (preview != null) {
            preview.setVisible(true);
          }

          final MenuItem report = this.menu.findItem(R.id.menu_report_post);
          if (report != null) {
            report.setVisible(false);
          }

          final MenuItem remove_report = this.menu.findItem(R.id.menu_remove_report_post);
          if (remove_report != null) {
            remove_report.setVisible(false);
          }

          final MenuItem button_repost = this.menu.findItem(R.id.button_repost);
          if (button_repost != null) {
            button_repost.setVisible(false);
          }

          final MenuItem repost = this.menu.findItem(R.id.menu_repost);
          if (repost != null) {
            repost.setVisible(false);
          }

        }
        // Every resolved draft state returns true, including NO when the screen was not closed; in
        // that case no item changes.
        return true;
      }
    }

    // Reached when the channel, postData or draft state needed by the active branch is still null
    // or MAYBE.
    return false;
  }
}
