/*
 * Handles the comment and hype buttons of ChannelPostAdapter rows. In preview mode either button
 * only shows a toast asking to join, raised by a bottom margin. Otherwise the comment button opens
 * the post and the hype button schedules a PostDeliveryCheck for it. The post id comes from the
 * row's ChannelPostViewHolder, found by walking up from the clicked view.
 */
package com.vallevik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ChannelHelper;

final class PostButtonClickListener implements View.OnClickListener {
    final ChannelPostAdapter adapter;

    PostButtonClickListener(ChannelPostAdapter channelPostAdapter) {
        this.adapter = channelPostAdapter;
    }

    @Override
    public final void onClick(View view) {
        // Buttons are told apart by id alone; any id other than the comments image is treated as
        // the hype button.
        boolean commentClicked = false;
        if (view.getId() == R.id.channel_post_comments_image) {
            commentClicked = true;
        }
        if (this.adapter.previewMode) {
            Logger.info("click on comment or hype in post preview", ChannelPostAdapter.class);
            ActivityUtils.cancelCurrentToast();
            // This Toast is built only to read the default gravity and offsets for the custom
            // toast.
            Toast toast = new Toast(this.adapter.context);
            String string = this.adapter.context.getString(R.string.join_channel_comment_button_toast_string);
            Context context = this.adapter.context;
            ActivityUtils.showToast(context, string, toast.getGravity(), toast.getXOffset(),
                    toast.getYOffset() + this.adapter.context.getResources().getDimensionPixelOffset(R.dimen.view_custom_toast_root_margin_bottom), 0);
        } else if (commentClicked) {
            Logger.info("click on post comment", ChannelPostAdapter.class);
            Logger.info("onCommentButtonClicked", ChannelPostAdapter.class);
            ChannelHelper.openChannelPost(this.adapter.context, findPostId(view), this.adapter.channel.uri, true);
        } else {
            Logger.info("click on hype button", ChannelPostAdapter.class);
            Logger.info("onHypeButtonClicked", ChannelPostAdapter.class);
            ActionListener.schedule(new PostDeliveryCheck(this, findPostId(view)));
        }
    }

    /**
     * Climbs to the first ancestor whose tag is a ChannelPostViewHolder and stops at the root if
     * none is found. The clicked button must therefore sit inside a row made by createView.
     */
    private static String findPostId(View view) {
        View view2 = view;
        while (!(view2.getTag() instanceof ChannelPostViewHolder) && view2.getParent() != null) {
            view2 = (View) view2.getParent();
        }
        return ((ChannelPostViewHolder) view2.getTag()).postText;
    }
}
