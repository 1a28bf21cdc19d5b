/*
 * Adapts a channel post's comments to list rows, with top-level comments and replies drawn from
 * two different layouts. A comment is a reply when its id splits on spaces into more than two
 * parts, and getItemViewType and bindView both use this test, so a row's layout always matches how
 * it is bound. createView inflates the row and tags it with a CommentViewHolder. bindView then
 * adds reply controls to top-level rows and hands off to bindPost, which fills in the name,
 * avatar, report badge, blocked state, text and time. highlightPost, clearHighlight and the reply
 * listeners share the selection fields, and pendingReplies is filled by a scheduled
 * PendingCommentLoader and emptied as comments are bound.
 */
package com.vallevik.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.model.ChannelComment;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.FlaggedChannelPostComment;
import com.vallevik.model.Contact;
import com.vallevik.model.ImageSource;
import com.vallevik.events.ActionListener;
import com.vallevik.observers.CommentsSource;
import com.vallevik.events.DataSource;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.ListAdapterBase;
import com.vallevik.ui.activities.ViewChannelPostActivity;
import com.vallevik.util.AdCreative;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.DateTimeUtils;
import com.vallevik.util.StringJoiner;
import com.vallevik.util.TriState;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChannelCommentAdapter extends ListAdapterBase
{
    private View.OnClickListener clickListener;
    final Context context;
    final ChannelInfo channel;
    final String postId;
    /**
     * List position of the highlighted row, or -1 when there is none; the matching item index is
     * one lower, so position 3 means item 2.
     */
    private int selectedPosition;
    /**
     * Row view currently highlighted; bindPost compares each bound view with it before choosing a
     * blocked comment's color.
     */
    private View selectedView;
    /**
     * Reply button last made visible by ShowHideReplyListener, kept so hideReplyView can hide it
     * when another row shows its own.
     */
    ImageView replyView;
    public boolean replyVisible;
    /**
     * Avatar image sources keyed by user uri, used only for commenters who are neither the channel
     * owner nor a known contact; it holds up to 60 entries and evicts the least recently used.
     */
    private final LruCache<String, DataSource<ImageSource>> commentCache;
    /**
     * Id of the highlighted comment; bindPost compares every bound comment id with it, so the
     * highlight stays on the right comment when rows are rebound.
     */
    private String highlightedPostUri;
    /**
     * While this or previewMode is true, ShowHideReplyListener ignores row taps.
     */
    public boolean replyLocked;
    public boolean previewMode;
    private boolean highlightActive;
    /**
     * Flagged-comment records for this channel, looked up in bindPost by a pipe-joined key to
     * decide whether a moderator sees the report badge.
     */
    final CommentsSource<FlaggedChannelPostComment> commentList;
    /**
     * Maps the id of a triggering comment to a notification id; PendingCommentLoader fills it and
     * bindView removes each entry as it sends it.
     */
    final HashMap<String, String> pendingReplies;

    /**
     * Does nothing for a null item. Otherwise the comment's row type decides whether reply
     * controls are wired before bindPost fills the row.
     */
    @Override
    public final void bindView(View view, Object data)
    {
        final ChannelComment comment = (ChannelComment) data;

        if (comment != null)
        {
            ViewChannelPostActivity activity = (ViewChannelPostActivity) context;

            // remove both fetches and drops the entry, so the notification is sent only on the
            // first bind of that comment and not when the row is rebound.
            if (pendingReplies.get(comment.id) != null)
            {
                ChannelHelper.sendChannelNotification(pendingReplies.remove(comment.id));
            }

            // comment ids with more than two space-separated parts are replies
            int typeNo = comment.id.split(" ").length > 2 ? 1 : 0;
            // For example, an id with two space-separated parts gives type 0 (top-level), and one
            // with three parts gives type 1 (reply).
            switch (typeNo)
            {
            case 0:
                // Reply controls are added only to top-level rows, and only when the channel
                // allows replies and the comment is not blocked.
                if (!channel.repliesDisabled && !comment.isBlocked)
                {
                    final CommentViewHolder holder = (CommentViewHolder) view.getTag(R.id.view_holder);
                    // replyImage is looked up here rather than in initViewHolder, so reply-row
                    // holders keep it null, and bindPost checks for that.
                    holder.replyImage = (ImageView) view.findViewById(R.id.channel_post_replyImage);
                    // The listener captures this comment, holder and row, so a tap opens input for
                    // this comment and highlights this row.
                    holder.replyImage.setOnClickListener(new ReplyButtonListener(this, comment, holder, view));
                    ShowHideReplyListener replyImageListener = new ShowHideReplyListener(this, holder);

                    if (!comment.isBlocked)
                    {
                        view.setOnClickListener(replyImageListener);
                    }
                    // The reply button starts hidden; tapping the row toggles it through
                    // ShowHideReplyListener.
                    holder.replyImage.setVisibility(View.GONE);
                }
                bindPost(view, comment, activity, 0);
                break;

            default:
                bindPost(view, comment, activity, 1);
                break;
            }
        }
    }

    /**
     * Sets up the selection as empty, creates the avatar cache and flagged-comment query, and
     * schedules the loader that fills pendingReplies.
     */
    public ChannelCommentAdapter(CommentsSource<ChannelComment> postList, ChannelInfo channel, String postId, boolean
        previewMode, Context context)
    {
        super(postList, 40);
        clickListener = new CommentClickListener(this);
        selectedPosition = -1;
        replyVisible = false;
        this.channel = channel;
        this.postId = postId;
        int cacheSize = 60;
        commentCache = new LruCache<>(cacheSize);
        // The source is activated only when it already holds items.
        if (postList.size() > 0)
        {
            postList.setActive(true);
        }
        this.context = context;
        commentList = (CommentsSource<FlaggedChannelPostComment>) Alaska.getBbmdsModel().queryFlaggedChannelPostComment(channel.uri);
        this.previewMode = previewMode;
        pendingReplies = new HashMap<String, String>();
        // The loader reports done only after the notification list stops pending, so
        // pendingReplies can be empty for the first binds.
        ActionListener.schedule(new PendingCommentLoader(this));
    }

    /**
     * Inflates a new row for the position's type and attaches a fresh holder. convertView is
     * overwritten by the new view, so the holder tag always matches the layout; getItemViewType
     * returns only 0 or 1, so the default branch is never taken.
     */
    @Override
    public final View createView(int position, View convertView, ViewGroup parent)
    {
        int typeNo = getItemViewType(position);
        View view;

        switch (typeNo)
        {
        case 0:
            convertView = view = LayoutInflater.from(context).inflate(R.layout.activity_channel_post_comment_row, null);
            initViewHolder(view);
            break;
        case 1:
            convertView = view = LayoutInflater.from(context).inflate(R.layout.activity_channel_post_comment_reply_row, null);
            initViewHolder(view);
            break;

        default:
            break;
        }

        return convertView;
    }

    /**
     * Acts only when a view is selected and the position is above 0. It resets the view, the
     * highlighted id and the position to -1, so later binds no longer match a comment id.
     */
    public final void clearHighlight()
    {
        if ((this.selectedView != null) && (this.selectedPosition > 0))
        {
            int idx = selectedPosition - 1;
            ChannelComment comment = (ChannelComment) this.getItem(idx);
            if (comment != null)
            {
                if (highlightActive)
                {
                    if (comment.isBlocked)
                    {
                        context.getResources().getColor(R.color.channel_post_blocked_comment_color);
                    }
                }
                else
                {
                    if (comment.isBlocked)
                    {
                        context.getResources().getColor(R.color.channel_post_blocked_comment_color);
                    }
                    else
                    {
                        context.getResources().getColor(R.color.channel_post_subcomment_color);
                    }
                }
            }
            this.selectedView = null;
            highlightedPostUri = null;
            selectedPosition = -1;
        }
    }

    /**
     * Clears any earlier selection and then records the new one. A position above 0 stores the id
     * of item position-1: for example, position 4 highlights item 3's id. Position 0 stores no id.
     */
    public final void highlightPost(View view, int position)
    {
        this.clearHighlight();
        this.selectedPosition = position;
        this.selectedView = view;
        if (this.selectedPosition > 0)
        {
            int idx = selectedPosition - 1;
            ChannelComment comment = (ChannelComment) this.getItem(idx);
            highlightedPostUri = comment.id;
        }
        this.highlightActive = true;
        this.context.getResources().getColor(R.color.channel_post_highlight_background);
    }

    /**
     * Hides the reply button last shown, if any.
     */
    public final void hideReplyView()
    {
        if (this.replyView != null)
        {
            this.replyView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the views that both layouts share, once per inflated row, and stores them as the
     * row's view_holder tag.
     */
    private static void initViewHolder(View view)
    {
        CommentViewHolder holder = new CommentViewHolder();
        holder.name = (TextView) view.findViewById(R.id.channel_post_commentor_name);
        holder.text = (TextView) view.findViewById(R.id.channel_post_commentor_text);
        holder.avatar = (AvatarView) view.findViewById(R.id.channel_post_commentor_photo);
        holder.timePosted = (TextView) view.findViewById(R.id.channel_post_timeposted);
        holder.reportedIcon = (ImageView) view.findViewById(R.id.channel_post_comment_reported);
        holder.reportedCount = (TextView) view.findViewById(R.id.channel_post_comment_reported_count);
        holder.blockedIcon = (ImageView) view.findViewById(R.id.channel_post_blocked_subscriber_icon);
        view.setTag(R.id.view_holder, holder);
    }

    /**
     * With an empty adapter, returns the view untouched. The name and avatar come from the channel
     * for owner comments, from the contact when it is known (YES), and otherwise from the
     * comment's own name and images.
     */
    private View bindPost(View view, ChannelComment comment, Activity activity, int viewType)
    {
        if (this.getCount() != 0)
        {
            CommentViewHolder holder = (CommentViewHolder) view.getTag(R.id.view_holder);
            Contact contact = Alaska.getBbmdsModel().getUser(comment.userUri);
            if (comment.fromChannelOwner)
            {
                holder.name.setText(this.channel.name);
                holder.avatar.setContent(this.channel);
            }
            else if (contact.exists == TriState.YES)
            {
                holder.name.setText(contact.displayName);
                holder.avatar.setContent(contact);
            }
            else
            {
                holder.name.setText(comment.userName);
                // A cache hit reuses the image source loaded for an earlier row of the same user;
                // a miss with no images caches nothing and falls through to the default avatar.
                DataSource<ImageSource> avatarImage = commentCache.get(comment.userUri);
                if (avatarImage == null)
                {
                    List<JSONObject> images = comment.avatarImages;
                    if (images != null && images.size() > 0)
                    {
                        // Picks the image whose size is closest to the avatar's layout height,
                        // loads it and caches the resulting source by user uri.
                        avatarImage = AdCreative.chooseClosest(images, holder.avatar.getLayoutParams().height).loadImage(context);
                        commentCache.put(comment.userUri, avatarImage);
                    }
                }

                if (avatarImage != null)
                {
                    holder.avatar.setContent(avatarImage.get());
                }
                else
                {
                    holder.avatar.setContentDefault();
                }
            }

            // The flagged comment is looked up by its key: channel uri, post id and comment id, in
            // that order.
            String reportKey = StringJoiner.joinWithPipes(this.channel.uri, this.postId, comment.id);
            // Hides the badge unless the viewer owns the channel, or is a moderator for whom the
            // flagged record exists as YES. A moderator whose record is NO or MAYBE still sees no
            // badge.
            if (!this.channel.isOwner
                    && (!this.channel.moderator || this.commentList.get(reportKey).exists != TriState.YES))
            {
                holder.reportedIcon.setVisibility(View.GONE);
                holder.reportedCount.setVisibility(View.GONE);
            }
            else
            {
                ChannelHelper.updateBadgeCount(this.channel, comment.reportCount, comment.reported,
                        holder.reportedIcon, holder.reportedCount);
            }

            Resources resources;
            int colorId;
            // Blocked comments show the blocked icon, get a reply button that can't be clicked
            // when it exists, and are drawn at 0.7 alpha; unblocked ones undo each of these,
            // because rows are rebound.
            if (comment.isBlocked)
            {
                holder.blockedIcon.setVisibility(View.VISIBLE);
                if (holder.replyImage != null)
                {
                    holder.replyImage.setClickable(false);
                }

                view.setAlpha(0.7F);
                if (view != this.selectedView)
                {
                    resources = activity.getResources();
                    colorId = R.color.channel_post_blocked_comment_color;
                    resources.getColor(colorId);
                }
            }
            else
            {
                holder.blockedIcon.setVisibility(View.GONE);
                if (holder.replyImage != null)
                {
                    holder.replyImage.setClickable(true);
                }

                view.setAlpha(1.0F);
                // A comment whose id equals highlightedPostUri takes the highlight color;
                // otherwise top-level rows (type 0) use white and reply rows use the subcomment
                // color.
                if (TextUtils.equals(comment.id, this.highlightedPostUri))
                {
                    resources = this.context.getResources();
                    colorId = R.color.channel_post_highlight_background;
                }
                else
                {
                    resources = activity.getResources();
                    colorId = viewType == 0 ? R.color.white : R.color.channel_post_subcomment_color;
                }
                resources.getColor(colorId);
            }

            holder.text.setText(comment.text, TextView.BufferType.SPANNABLE);
            // The stored timestamp is divided by 1000. For example, 1500 gives 1 and is formatted,
            // while 999 gives 0 and shows an empty time, as does any value below 1000.
            Long seconds = Long.valueOf(comment.timestamp) / 1000L;
            holder.timePosted.setText(seconds.longValue() > 0L
                    ? DateTimeUtils.formatShort(this.context, seconds.longValue()) : "");
            // Stores the comment on the avatar under channel_comment_avatar, which is where
            // CommentClickListener reads it.
            holder.avatar.setTag(R.id.channel_comment_avatar, comment);
        }

        return view;
    }

    /**
     * Applies the same space-split test as bindView. An empty adapter, a negative position or a
     * null item gives type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.getCount() > 0 && position >= 0) {
            ChannelComment comment = (ChannelComment) this.getItem(position);
            if (comment != null && comment.id.split(" ").length > 2) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Matches the two layouts that createView inflates.
     */
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }
}
