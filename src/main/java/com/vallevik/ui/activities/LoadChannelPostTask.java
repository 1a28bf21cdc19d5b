/*
 * Lifecycle listener that loads a channel post into ViewChannelPostActivity and decides what the
 * screen shows. On each change it reads either the channel's post list or, in preview mode, a
 * single post draft. Both are looked up by the channel URI joined with the post URI. It then binds
 * the post's fields to the activity, falls back to the preview view, or marks the post removed and
 * closes the screen. It writes the activity's postData, which PostMenuVisibilityUpdater also
 * reads, and relies on the activity's channel, dataStore, previewMode and commentsLoaded fields.
 */
package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ChannelPostDraft;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.Request;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.TriState;

import java.util.ArrayList;
import java.util.List;

final class LoadChannelPostTask extends LifecycleListener {
  final ViewChannelPostActivity activity;

  /**
   * Post id within the channel. It is joined with the channel URI to form the lookup key.
   */
  final String postUri;

  LoadChannelPostTask(final ViewChannelPostActivity activity, final String _postUri) {
    super((byte) 0);
    this.activity = activity;
    this.postUri = _postUri;
  }

  @Override
  protected final void onChanged() {
    if (!this.activity.previewMode) {
      // The post is picked from the channel's post collection by the joined key and stored on the
      // activity before its exists state is tested.
      this.activity.postData = this.activity.dataStore.openChannelPost(this.activity.getChannelUri(),
          true).get(ChannelHelper.joinWithSeparator(this.activity.getChannelUri(), this.postUri));
      // The double negation means "exists is YES". NO and MAYBE both fall through: the screen
      // closes if comments are already loaded, otherwise the preview data is shown.
      if (!(this.activity.postData.exists != TriState.YES)) {
        // A read request is sent only for an unread post in a subscribed channel. It carries a
        // one-element list that holds this post's id.
        if ((!this.activity.postData.isRead) && (this.activity.channel.isSubscribed)) {
          final List<String> messageIdList = new ArrayList<String>();
          messageIdList.add(this.postUri);
          final Request request = MessageRequests.markPostsRead(this.activity.getChannelUri(), messageIdList);
          this.activity.dataStore.send(request);
        }
        ViewChannelPostActivity.markCommentsLoaded(this.activity);
        // All ten displayed fields come from postData, in the same order that the preview-mode
        // draft branch uses.
        this.activity.bindPost(this.activity.postData.images, this.activity.postData.title,
            this.activity.postData.content, this.activity.postData.isLiked, this.activity.postData.likeCount,
            this.activity.postData.commentCount, this.activity.postData.readCount,
            this.activity.postData.timestamp, this.activity.postData.isReported,
            this.activity.postData.reportCount);
      }
      else if (this.activity.commentsLoaded) {
        ViewChannelPostActivity.markPostRemoved(this.activity);
        this.activity.finishActivity();
      } else {
        ViewChannelPostActivity.showPreviewPost(this.activity);
      }

    } else {
      // Preview mode reads a draft through dataStore.getPost with the same joined key instead of
      // opening the channel's post list.
      final ChannelPostDraft post = this.activity.dataStore.getPost(ChannelHelper.joinWithSeparator(
          this.activity.getChannelUri(), this.postUri));
      // The screen closes when online with the draft NO in a channel the user subscribes to or
      // owns. A null channel skips the test.
      if ((ChannelHelper.isNetworkAvailable(this.activity)) && (post.exists == TriState.NO)
          && (this.activity.channel != null)
          && ((this.activity.channel.isSubscribed) || (this.activity.channel.isOwner))) {
        ViewChannelPostActivity.markPostRemoved(this.activity);
        this.activity.finishActivity();
      } else if (post.exists == TriState.YES) {
        this.activity.bindPost(post.images, post.title, post.content, post.isLiked, post.likeCount,
            post.commentCount, post.readCount, post.timestamp, post.isReported, post.reportCount);
      } else {
        ViewChannelPostActivity.showPreviewPost(this.activity);
      }
    }

  }
}
