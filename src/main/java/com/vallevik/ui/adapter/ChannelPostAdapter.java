/*
 * Binds channel posts from a CommentsSource into list rows: sizes each post image to the screen,
 * fills title, body, time and counts, and sets the report badge. createView inflates a row and
 * stores a ChannelPostViewHolder as its tag, and bindView later reads that tag to fill the row.
 * Post images are tracked per image view, so a reused row releases the previous post's image info
 * before loading the new one. The channel's owner, subscriber and comments-enabled flags decide
 * which views appear. previewMode makes PostButtonClickListener show a join hint instead of
 * acting.
 */
package com.vallevik.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ChannelPostData;
import com.vallevik.model.FlaggedChannelPost;
import com.vallevik.observers.CommentsSource;
import com.vallevik.ui.LinkifyTextView;
import com.vallevik.ui.ListAdapterBase;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.DateTimeUtils;
import com.vallevik.util.PostImageHelper;
import com.vallevik.util.PostImageInfo;
import com.vallevik.util.StringUtils;
import com.vallevik.util.TriState;
import com.vallevik.util.image.FadeTransition;
import com.vallevik.util.image.ImageCache;
import com.vallevik.util.image.ImageUtils;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.WeakHashMap;

public class ChannelPostAdapter extends ListAdapterBase {
    final BbmdsModel app;
    /**
     * Ids of posts the owner has seen here; bindView adds an id only for an owner, only if the
     * post is not already flagged viewed, and at most once.
     */
    public final HashSet<String> viewedPosts;
    final com.vallevik.bali.ui.channels.ChannelBaseActivity context;
    final ChannelInfo channel;
    final boolean previewMode;
    /**
     * One listener instance is shared by every row's comment and hype buttons; it finds the post
     * id from the clicked view itself.
     */
    private View.OnClickListener clickListener;
    final CommentsSource<ChannelPostData> postList;
    /**
     * Flagged-post records of this channel. Keys are the channel uri joined with the post id, and
     * a record decides whether a subscriber sees the report badge.
     */
    private final CommentsSource<FlaggedChannelPost> channelStore;
    private final ImageCache imageLoader;
    /**
     * Maps each row's image view to the PostImageInfo loaded into it. Weak keys let entries for
     * discarded views drop out without explicit removal.
     */
    private final WeakHashMap<ObservingImageView, PostImageInfo> imageCache;

    public ChannelPostAdapter(CommentsSource<ChannelPostData> commentsSource, ChannelInfo channelInfo, com.vallevik.bali.ui.channels.ChannelBaseActivity channelBaseActivity) {
        super(commentsSource, 30);
        this.app = Alaska.getBbmdsModel();
        this.viewedPosts = new HashSet<>(32);
        this.postList = commentsSource;
        this.context = channelBaseActivity;
        this.imageLoader = ImageCache.create(new FadeTransition(), this.context);
        this.imageCache = new WeakHashMap<>();
        this.channel = channelInfo;
        // Neither owner nor subscriber: the posts are only being previewed
        this.previewMode = !channelInfo.isOwner && !channelInfo.isSubscribed;
        this.clickListener = new PostButtonClickListener(this);
        this.channelStore = (CommentsSource<FlaggedChannelPost>) Alaska.getBbmdsModel().queryFlaggedChannelPost(channelInfo.uri);
    }

    @Override
    public final void bindView(View view, Object obj) {
        ChannelPostData channelPostData = (ChannelPostData) obj;
        ChannelPostViewHolder channelPostViewHolder = (ChannelPostViewHolder) view.getTag();
        PostImageInfo postImageInfo = this.imageCache.get(channelPostViewHolder.avatarView);
        // A recycled row may still carry another post's image info. That info is released and
        // forgotten so a fresh one is built for this post.
        if (postImageInfo != null && !postImageInfo.postId.equals(channelPostData.id)) {
            postImageInfo.release();
            this.imageCache.remove(channelPostViewHolder.avatarView);
            postImageInfo = null;
        }
        if (channelPostData.exists == TriState.YES) {
            // A new image info is made only when the row has none and the post has at least one
            // image.
            if (postImageInfo == null && channelPostData.images != null && channelPostData.images.size() > 0) {
                postImageInfo = PostImageHelper.createImageInfo(channelPostData.images, this.channel.uri, channelPostData.id);
                if (postImageInfo != null) {
                    this.imageCache.put(channelPostViewHolder.avatarView, postImageInfo);
                }
            }
            if (postImageInfo == null || StringUtils.isNullOrEmpty(postImageInfo.imageUri)) {
                channelPostViewHolder.avatarView.setVisibility(View.GONE);
            } else {
                channelPostViewHolder.avatarView.setVisibility(View.VISIBLE);
                Resources resources = this.context.getResources();
                // The image keeps its aspect ratio at screen width minus the side margin on both
                // sides, unless that height passes the maximum; then the height is clamped and the
                // width scaled. Example: width 1080 and margin 24 give 1032, so an 800x600 image
                // gets height 774. With a maximum of 600, the view becomes 800*600/600 = 800 by
                // 600.
                int i = resources.getDisplayMetrics().widthPixels - (resources.getDimensionPixelSize(R.dimen.post_item_image_margin_left_right) * 2);
                int imageHeight = (int) ((((float) postImageInfo.height) / ((float) postImageInfo.width)) * ((float) i));
                int a = ImageUtils.getMaxImageHeight(this.context);
                if (imageHeight > a) {
                    channelPostViewHolder.avatarView.getLayoutParams().width = (postImageInfo.width * a) / postImageInfo.height;
                    channelPostViewHolder.avatarView.getLayoutParams().height = a;
                } else {
                    channelPostViewHolder.avatarView.getLayoutParams().width = i;
                    channelPostViewHolder.avatarView.getLayoutParams().height = imageHeight;
                }
                // The image is loaded at the layout size just chosen, so it is decoded for the
                // space it will fill.
                postImageInfo.load(channelPostViewHolder.avatarView, this.imageLoader, channelPostViewHolder.avatarView.getLayoutParams().width, channelPostViewHolder.avatarView.getLayoutParams().height);
            }
            setTextOrHide(channelPostViewHolder.titleView, channelPostData.title);
            setTextOrHide(channelPostViewHolder.text, channelPostData.content);
            // The stored timestamp is parsed as a long and divided by 1000 before formatting; a
            // null or empty one clears the view.
            if (!StringUtils.isNullOrEmpty(channelPostData.timestamp)) {
                channelPostViewHolder.timestampView.setText(DateTimeUtils.formatShort(this.context, Long.parseLong(channelPostData.timestamp) / 1000));
            } else {
                channelPostViewHolder.timestampView.setText("");
            }
            NumberFormat numberInstance = NumberFormat.getNumberInstance();
            // Written only when comments are enabled, since createView hides this view otherwise;
            // a missing count shows as "0", as with likes and reads below.
            if (this.channel.commentsEnabled) {
                String str = StringUtils.isNullOrEmpty(channelPostData.commentCount) ? "0" : channelPostData.commentCount;
                channelPostViewHolder.commentsCountView.setText(StringUtils.formatNumber(str, numberInstance));
            }
            channelPostViewHolder.hypesCountView.setText(StringUtils.formatNumber(StringUtils.isNullOrEmpty(channelPostData.likeCount) ? "0" : channelPostData.likeCount, numberInstance));
            // The read count is filled only when its view is visible, which createView arranges only
            // for subscribed channels.
            if (channelPostViewHolder.timeView.getVisibility() == View.VISIBLE) {
                channelPostViewHolder.timeView.setText(StringUtils.formatNumber(StringUtils.isNullOrEmpty(channelPostData.readCount) ? "0" : channelPostData.readCount, numberInstance));
            }
            channelPostViewHolder.postText = channelPostData.id;
            // The like icon reflects this post's isLiked each bind, so a recycled row never keeps
            // the previous post's state.
            channelPostViewHolder.hypesImageButton.setImageResource(channelPostData.isLiked ? R.drawable.ic_feeds_like_selected : R.drawable.ic_feeds_like);
            // The badge shows only for a positive report count, and then only to the owner or to a
            // subscriber with a flagged record for this post. The flagged lookup runs only for
            // subscribers who are not the owner.
            if (channelPostData.reportCount <= 0 || !(this.channel.isOwner || (this.channel.isSubscribed && this.channelStore.get(ChannelHelper.joinWithSeparator(this.channel.uri, channelPostData.id)).exists == TriState.YES))) {
                channelPostViewHolder.reportedIcon.setVisibility(View.GONE);
                channelPostViewHolder.reportedCount.setVisibility(View.GONE);
            } else {
                ChannelHelper.updateBadgeCount(this.channel, channelPostData.reportCount, channelPostData.isReported, channelPostViewHolder.reportedIcon, channelPostViewHolder.reportedCount);
            }
            // Only the owner's viewing of a post is recorded, and only for a post not already
            // marked viewed or seen here.
            if (!this.channel.isOwner || channelPostData.viewed || this.viewedPosts.contains(channelPostData.id)) {
                return;
            }
            this.viewedPosts.add(channelPostData.id);
        }
    }

    @Override
    public final View createView(int i, View view, ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.list_item_channel_post, viewGroup, false);
        ChannelPostViewHolder channelPostViewHolder = new ChannelPostViewHolder();
        channelPostViewHolder.avatarView = (ObservingImageView) inflate.findViewById(R.id.channel_post_image);
        channelPostViewHolder.avatarView.setLimitedLengthAnimation(false);
        channelPostViewHolder.titleView = findLinkifyTextView(inflate, R.id.channel_post_title);
        channelPostViewHolder.text = findLinkifyTextView(inflate, R.id.channel_post_body);
        channelPostViewHolder.timestampView = findTextView(inflate, R.id.channel_post_timestamp);
        channelPostViewHolder.timeView = findTextView(inflate, R.id.channel_post_read_count);
        channelPostViewHolder.commentsCountView = findTextView(inflate, R.id.channel_post_comments_count);
        channelPostViewHolder.commentsImageButton = (ImageButton) inflate.findViewById(R.id.channel_post_comments_image);
        if (!this.channel.commentsEnabled) {
            channelPostViewHolder.commentsCountView.setVisibility(View.GONE);
            channelPostViewHolder.commentsImageButton.setVisibility(View.GONE);
        }
        channelPostViewHolder.hypesCountView = findTextView(inflate, R.id.channel_post_hypes_count);
        channelPostViewHolder.readImageButton = (ImageButton) inflate.findViewById(R.id.channel_post_read_image);
        channelPostViewHolder.hypesImageButton = (ImageButton) inflate.findViewById(R.id.channel_post_hypes_image);
        if (this.channel.isSubscribed) {
            channelPostViewHolder.readImageButton.setVisibility(View.VISIBLE);
            channelPostViewHolder.timeView.setVisibility(View.VISIBLE);
        }
        channelPostViewHolder.reportedIcon = (ImageView) inflate.findViewById(R.id.channel_post_reported);
        channelPostViewHolder.reportedCount = (TextView) inflate.findViewById(R.id.channel_post_reported_count);
        // Only the comment and hype buttons get the shared listener, which tells them apart by
        // view id.
        channelPostViewHolder.commentsImageButton.setOnClickListener(this.clickListener);
        channelPostViewHolder.hypesImageButton.setOnClickListener(this.clickListener);
        inflate.setTag(channelPostViewHolder);
        return inflate;
    }

    /**
     * Null or empty text hides the view and clears it. Otherwise the text is set as spannable and
     * the view shown, skipped when getText() already equals the string.
     */
    private static void setTextOrHide(TextView textView, String str) {
        if (StringUtils.isNullOrEmpty(str)) {
            textView.setVisibility(View.GONE);
            textView.setText("");
        } else if (!textView.getText().equals(str)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(str, TextView.BufferType.SPANNABLE);
        }
    }

    private static TextView findTextView(View view, int i) {
        return (TextView) view.findViewById(i);
    }

    private static LinkifyTextView findLinkifyTextView(View view, int i) {
        return (LinkifyTextView) view.findViewById(i);
    }

    /**
     * Releases every tracked image info and empties the map, so rows bound afterwards build new
     * ones. It also cancels any current toast, such as the preview-mode hint.
     */
    public final void clearCache() {
        for (PostImageInfo info : this.imageCache.values()) {
            info.release();
        }
        this.imageCache.clear();
        ActivityUtils.cancelCurrentToast();
    }

    /**
     * Closes the image loader made in the constructor, when present.
     */
    public final void stop() {
        if (this.imageLoader != null) {
            this.imageLoader.close();
        }
    }
}
