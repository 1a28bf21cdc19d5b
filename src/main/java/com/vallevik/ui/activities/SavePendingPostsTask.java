/*
 * Rebuilds the failed pending posts of an owned channel. Once the channel info has resolved, it
 * swaps the error views for the uploading views. It then collects each pending post of this
 * channel whose error is not Unspecified and sends two requests to the model. The first removes
 * those posts from the pendingPost list by id, and the second adds rebuilt copies back.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.events.ActionListener;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.PendingPost;
import com.vallevik.model.PendingPostError;
import com.vallevik.util.StringUtils;
import com.vallevik.util.TriState;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SavePendingPostsTask extends ActionListener {
  final ViewOwnedChannelActivity activity;

  SavePendingPostsTask(final ViewOwnedChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final boolean attempt() {

    // Returns false while exists is MAYBE, leaving the views and the pending list untouched.
    if (this.activity.channelObservable.get().exists == TriState.MAYBE) {
      return false;
    }
    this.activity.hideErrorViews();
    this.activity.showUploadingViews();
    List<JSONObject> postIds = new LinkedList<JSONObject>();
    List<JSONObject> postObjects = new LinkedList<JSONObject>();

    for (final PendingPost post : this.activity.pendingPosts.get()) {

      if (post.channelUri.equals(this.activity.getChannelUri())) {
        // Posts with error Unspecified are skipped; UpdatePendingPostsTask counts those as still
        // uploading.
        if (post.error != PendingPostError.Unspecified) {
          try {
            JSONObject postIdData = new JSONObject();
            postIdData.put("id", post.id);
            postIds.add(postIdData);

            JSONObject postObject = new JSONObject();
            postObject.put("title", post.title);
            String content = post.content;
            // Content is cut to its first 400 characters. For example, a 450-character text keeps
            // characters 0 to 399.
            if (content.length() > 400) {
              content = content.substring(0, 400);
            }
            postObject.put("content", content);
            postObject.put("channelUri", post.channelUri);
            // imagePath is added only when it is non-empty, and imageHash is added only alongside
            // such a path and when it is non-empty itself.
            if (post.imagePath != null && !StringUtils.isNullOrEmpty(post.imagePath)) {
              postObject.put("imagePath", post.imagePath);
              if(!StringUtils.isNullOrEmpty(post.imageHash)){
                postObject.put("imageHash", post.imageHash);
              }
            }
            postObjects.add(postObject);
          } catch (JSONException e) {
            // A JSON failure is logged and the loop moves on to the next post.
            Logger.error(e);
          }
        }
      }
    }

    // The remove request is sent before the add request. Both are sent even when the lists are
    // empty.
    Alaska.getBbmdsModel().send(MessageRequests.listRemove(postIds, "pendingPost"));
    Alaska.getBbmdsModel().send(MessageRequests.listAdd(postObjects, "pendingPost"));
    return true;
  }
}
