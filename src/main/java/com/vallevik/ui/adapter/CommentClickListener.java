/*
 * Handles taps on a comment avatar. It reads the comment that bindPost stored on the view under
 * channel_comment_avatar and opens either the channel details or an invite screen for the
 * commenter. The adapter's context must be a ViewChannelPostActivity, because both the cast and
 * getChannelUri depend on it.
 */
package com.vallevik.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.vallevik.R;
import com.vallevik.model.ChannelComment;
import com.vallevik.ui.activities.ChannelDetailsActivity;
import com.vallevik.ui.activities.ViewChannelPostActivity;
import com.vallevik.ui.channel.activities.ChannelInviteToBBM;
import com.vallevik.util.AdCreative;
import com.vallevik.util.StringUtils;
import com.vallevik.util.image.ImageUtils;

import java.util.List;

import org.json.JSONObject;

final class CommentClickListener implements View.OnClickListener {
    final ChannelCommentAdapter adapter;

    CommentClickListener(ChannelCommentAdapter adapterVar) {
        this.adapter = adapterVar;
    }

    @Override
    public final void onClick(View v) {
        ViewChannelPostActivity activity = (ViewChannelPostActivity) adapter.context;
        ChannelComment comment = (ChannelComment) v.getTag(R.id.channel_comment_avatar);
        // Owner comments open the channel details only when the activity reports a non-empty
        // channel uri; otherwise they fall through to the invite branch, using the comment's own
        // user data.
        if (comment.fromChannelOwner && !StringUtils.isNullOrEmpty(activity.getChannelUri())) {
            Intent intent = new Intent(adapter.context, ChannelDetailsActivity.class);
            intent.putExtra("bbm_channel_uri", activity.getChannelUri());
            adapter.context.startActivity(intent);
        } else {
            Intent intent = new Intent(adapter.context, ChannelInviteToBBM.class);
            intent.putExtra("userUri", comment.userUri);
            List<JSONObject> images = comment.avatarImages;
            if (images != null && images.size() > 0) {
                // Passes the url of the image closest in size to the screen width; the extra is
                // omitted when the comment has no images.
                intent.putExtra("imageUri", AdCreative.chooseClosest(images,
                        ImageUtils.getScreenSize((ViewChannelPostActivity) adapter.context).x).url);
            }
            intent.putExtra("userName", comment.userName);
            adapter.context.startActivity(intent);
        }
    }
}
