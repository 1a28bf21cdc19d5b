/*
 * Displays one channel post as a header row (title, body, image, hype, comment and read counts,
 * report badge) above a list of its comments, and lets the user hype, repost, share, report, join,
 * and write comments or replies through an emoticon input panel. onCreate binds the views and
 * reads the post key and preview flags from the intent; onResume reopens any saved lower panel and
 * activates the post and comment observers, and onPause and finishActivity dispose them through
 * releaseResources. bindPost fills the header, and once the user is subscribed and comments are
 * enabled it calls loadComments, which opens the comment source and attaches the adapter.
 * Selecting a comment goes through MultiChoiceActionMode: onPrepareMenu builds the per-comment
 * menu and onMenuItemClicked carries out the chosen action.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.channels.ChannelBaseActivity;
import com.vallevik.bali.ui.channels.ChannelsMainToolbar;
import com.vallevik.events.ActionListener;
import com.vallevik.observers.CommentsSource;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ChannelComment;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ChannelPostData;
import com.vallevik.model.ChannelType;
import com.vallevik.model.LikeRequest;
import com.vallevik.model.MessageRequests;
import com.vallevik.ui.ChannelPostActionListener;
import com.vallevik.ui.EmoticonInputPanel;
import com.vallevik.ui.EmoticonPanelViewLayout;
import com.vallevik.ui.LinkifyTextView;
import com.vallevik.ui.LowerPanelMode;
import com.vallevik.ui.MultiChoiceActionMode;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.ui.PanelHost;
import com.vallevik.ui.adapter.ChannelCommentAdapter;
import com.vallevik.ui.callbacks.RequestCallback;
import com.vallevik.ui.views.ChannelPostCommentListView;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.ChannelImageLoader;
import com.vallevik.util.DateTimeUtils;
import com.vallevik.util.PostImageHelper;
import com.vallevik.util.PostImageInfo;
import com.vallevik.util.StringUtils;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.TriState;
import com.vallevik.util.image.ImageUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewChannelPostActivity extends ChannelBaseActivity implements ChannelPostActionListener {
    /**
     * Fetched once when the activity is constructed; bindPost reads the channel's subscription
     * state from it before loading comments.
     */
    final BbmdsModel dataStore = Alaska.getBbmdsModel();
    /**
     * Both the optional C prefix and the hex digits match in either case. Both patterns are
     * needed because of the word boundaries: in "C1a2b3c4d"
     * there is no boundary between the C and the first digit, so only the prefixed pattern matches
     * it.
     */
    static final Pattern prefixedIdPattern = Pattern.compile("\\b[Cc][0-9a-f]{8}\\b", Pattern.CASE_INSENSITIVE);
    /**
     * Matches a standalone token of exactly eight hex digits, for example "1a2b3c4d" in "pin
     * 1a2b3c4d"; sendComment treats a match from either pattern as a PIN.
     */
    static final Pattern idPattern = Pattern.compile("\\b[0-9a-f]{8}\\b", Pattern.CASE_INSENSITIVE);
    /**
     * Read from the "PostKey" intent extra in onCreate and passed unchanged to the comment, like,
     * report and share requests.
     */
    String postId;
    /**
     * The channel uri, a space, and ChannelHelper.stripFirstWord of postId; loadComments uses it
     * both as the request id and to open the comment source.
     */
    private String channelPostKey;
    CommentsSource<ChannelComment> commentsSource;
    private LifecycleListener postObserver;
    private LifecycleListener commentsObserver;
    /**
     * An empty string means the next comment is top level; a non-empty value is the id of the
     * comment being replied to. Set by showLowerPanel, reset after a send or when back closes the
     * panel.
     */
    String parentCommentId;
    /**
     * List position of the comment picked for reply, counted with the header row included, because
     * it is copied from selectionHelper.
     */
    public int selectedCommentPosition;
    View messageBar;
    ProgressBar progressBar;
    public ChannelCommentAdapter commentsAdapter;
    EmoticonInputPanel inputPanel;
    EditText commentInput;
    TextView messageTextView;
    ImageView messageImageView;
    TextView commentsDisabledView;
    /**
     * Captured in releaseResources before the panel is dismissed, saved and restored with the
     * instance state, and used in onResume to reopen the same panel.
     */
    private LowerPanelMode lowerPanelMode;
    private LinkifyTextView postTitleView;
    private LinkifyTextView postBodyView;
    private TextView postTimestampView;
    private TextView hypesCountView;
    private ObservingImageView postImageView;
    private ImageButton hypesButton;
    private ImageView reportedIcon;
    private TextView reportedCountView;
    /**
     * Built only on the first bindPost that has images; later binds skip image setup, and
     * createPhotoGalleryIntent reads it, so it must be set before the gallery opens.
     */
    PostImageInfo imageInfo;
    ImageButton commentsButton;
    TextView commentsCountView;
    ImageButton readButton;
    TextView readCountView;
    ChannelsMainToolbar toolbar;
    ChannelPostCommentListView commentListView;
    /**
     * Created and activated only once, in the first loadComments call; releaseResources disposes
     * it but does not clear the field.
     */
    private LifecycleListener feedObserver;
    ChannelPostData postData;
    /**
     * Set through markPostRemoved; while true isAvailable returns false and finishActivity shows
     * the removed text. releaseResources clears it.
     */
    boolean postRemoved;
    ChannelInfo channel;
    /**
     * Read from an intent extra; in preview mode isAvailable ignores the base class check and no
     * comment action menu is built.
     */
    boolean previewMode;
    @Override
    public final String getItemKey(Object o) {return null;}
    private String sharedPostTextId;
    @Override
    public final void onItemClicked(Object result) {
    }
    private MultiChoiceActionMode<ChannelComment> selectionHelper;
    /**
     * Installed on the input panel in onCreate so the panel's action buttons report back to this
     * activity.
     */
    private final PanelHost actionClickListener = new CommentInputActionListener(this);
    /**
     * Set through markCommentsLoaded and cleared in releaseResources, so it holds only for the
     * current resumed period.
     */
    boolean commentsLoaded;

    /**
     * Requires imageInfo to be set. When the preview uri computed from the tapped images equals
     * the stored one, the full image uri is sent; otherwise the computed preview uri is sent in
     * its place. The mime type always comes from the stored imageInfo.
     */
    static Intent createPhotoGalleryIntent(ViewChannelPostActivity activity, List list) {
        Intent intent = new Intent(activity.getApplicationContext(), ChannelPostPhotoGalleryActivity.class);
        String previewUri = PostImageHelper.getPreviewUri(list);
        if(previewUri.equals(activity.imageInfo.previewUri)) {
            intent.putExtra("imageUri", activity.imageInfo.imageUri);
        } else {
            intent.putExtra("imageUri", previewUri);
        }

        intent.putExtra("mimeType", activity.imageInfo.mimeType);
        intent.putExtra("postId", ChannelHelper.stripFirstWord(activity.postId));
        return intent;
    }

    static void sendComment(ViewChannelPostActivity activity) {
        // Input is trimmed first, so text made only of spaces sends nothing and leaves the field
        // as it is.
        String text = activity.commentInput.getText().toString().trim();
        if(!StringUtils.isNullOrEmpty(text)) {
            Matcher prefixedMatcher = prefixedIdPattern.matcher(text);
            Matcher idMatcher = idPattern.matcher(text);
            // Text that looks like a PIN is not sent; the user is warned instead.
            if(prefixedMatcher.find() || idMatcher.find()) {
                // The toast is offset by one eighth of the screen height, for example 240 px on a
                // 1920 px tall display.
                int yOffset = activity.getResources().getDisplayMetrics().heightPixels / 8;
                activity.inputPanel.dismissLowerPanel();
                ActivityUtils.showActionToast(activity, activity.getString(R.string.channel_post_comment_PIN_in_comment),
                        "", (short) 5000, new ChannelPostSnackbarDismissListener(activity), 48, yOffset);
                // The text is left in the field so the user can edit out the match and send again.
                activity.commentInput.clearFocus();
            } else {
                // The field is cleared and the panel closed before the request is sent.
                activity.commentInput.setText("");
                activity.inputPanel.dismissLowerPanel();
                // The cookie is the channel uri plus a random UUID, so each send gets a distinct
                // key. The server's reply carrying this key reaches CommentSentCallback.
                String cookie = activity.channel.uri + UUID.randomUUID().toString();
                // An empty parentCommentId sends a top-level comment; otherwise the same request
                // is sent with the parent comment id attached, which makes it a reply.
                if(StringUtils.isNullOrEmpty(activity.parentCommentId)) {
                    Alaska.getBbmdsModel().send(MessageRequests.createComment(activity.getSuperChannelUri(), text, cookie, activity.postId));
                } else {
                    Alaska.getBbmdsModel().send(MessageRequests.createComment(activity.getSuperChannelUri(), text, cookie, activity.postId).withParentCommentId(activity.parentCommentId));
                }

                if(activity.commentsAdapter != null) {
                    activity.commentsAdapter.clearHighlight();
                }

                // Cleared after sending so the next comment starts out top level.
                activity.parentCommentId = "";
                // The callback is bound to this activity and then waits for the reply carrying the
                // cookie.
                RequestCallback callback = new CommentSentCallback(activity);
                callback.activity = activity;
                callback.listen(cookie, activity);
            }
        }
    }

    static void showJoinChannelToast(ViewChannelPostActivity activity) {
        ActivityUtils.cancelCurrentToast();
        // The Toast is built only to read its default gravity and offsets; the custom toast shown
        // instead lifts its y offset by the bottom margin dimension.
        Toast toast = new Toast(activity);
        String message = activity.getString(R.string.join_channel_image_toast_string);
        int gravity = toast.getGravity();
        int xOffset = toast.getXOffset();
        int yOffset = toast.getYOffset();
        ActivityUtils.showToast(activity, message, gravity, xOffset,
                activity.getResources().getDimensionPixelOffset(R.dimen.view_custom_toast_root_margin_bottom) + yOffset, 0);
    }

    /**
     * Always returns true; the flag it sets lasts until releaseResources clears it.
     */
    static boolean markCommentsLoaded(ViewChannelPostActivity activity) {
        activity.commentsLoaded = true;
        return true;
    }

    /**
     * Always returns true; once set, isAvailable reports false until releaseResources clears the
     * flag.
     */
    static boolean markPostRemoved(ViewChannelPostActivity activity) {
        activity.postRemoved = true;
        return true;
    }

    static void showPreviewPost(ViewChannelPostActivity activity) {
        // The preview JSON supplies postImages, postTitle and postContent; nothing is bound when
        // the extra is missing or empty.
        String previewData = activity.getIntent().getStringExtra("com.vallevik.ui.activities.extra_channel_post_preview_data");
        if(!StringUtils.isNullOrEmpty(previewData)) {
            try {
                JSONObject object = new JSONObject(previewData);
                object.optString("channelDisplayName");
                JSONArray array = object.optJSONArray("postImages");
                ArrayList<JSONObject> images = new ArrayList<>();
                if(array != null) {
                    // optJSONObject yields null for entries that are not objects, and those nulls
                    // are added to the image list as well.
                    for(int i = 0; i < array.length(); i++) {
                        images.add(array.optJSONObject(i));
                    }
                }

                String postContent = object.optString("postContent");
                // Preview posts are bound as not liked, with zero counts, no timestamp (a null
                // time hides it) and no report badge.
                activity.bindPost(images, object.optString("postTitle"), postContent, false, "0", "0", "0", null, false, 0L);
            } catch (JSONException ex) {
                // Malformed JSON is only logged, so the header stays empty.
                Logger.error(ex);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_channel_post_comment_view);
        getWindow();
        EmoticonPanelViewLayout root = (EmoticonPanelViewLayout)this.findViewById(R.id.channel_post_comment_root_view);
        this.commentListView = ((ChannelPostCommentListView)this.findViewById(R.id.channel_post_comment_listview));
        this.inputPanel = ((EmoticonInputPanel)this.findViewById(R.id.emoticon_input_panelinPost));
        root.setEmoticonInputPanel(this.inputPanel);
        this.inputPanel.setOnActionClickedListener(this.actionClickListener);
        this.toolbar = ((ChannelsMainToolbar)this.findViewById(R.id.channels_main_toolbar));
        this.setupToolbar(this.toolbar, "");
        this.toolbar.setChannelUri(this, this.getChannelUri());
        this.commentInput = this.inputPanel.getMessageInput();
        // The header is inflated with no parent and added to the list, so list positions are
        // shifted by the header count; onPrepareMenu subtracts that count before asking the
        // adapter for a view.
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_channel_post_headerrow, null);
        this.postTitleView = ((LinkifyTextView)headerView.findViewById(R.id.post_title_overlay));
        this.postBodyView = ((LinkifyTextView)headerView.findViewById(R.id.post_body));
        this.postBodyView.setOnClickListener(new ChannelPostBarClickListener(this));
        this.postTimestampView = ((TextView)headerView.findViewById(R.id.post_timestamp));
        this.commentsCountView = ((TextView)headerView.findViewById(R.id.post_comments_count));
        this.hypesCountView = ((TextView)headerView.findViewById(R.id.post_hypes_count));
        this.postImageView = ((ObservingImageView)headerView.findViewById(R.id.post_image));
        this.commentsButton = ((ImageButton)headerView.findViewById(R.id.post_comments_button));
        this.hypesButton = ((ImageButton)headerView.findViewById(R.id.post_hypes_button));
        this.reportedIcon = ((ImageView)headerView.findViewById(R.id.post_reported));
        this.reportedCountView = ((TextView)headerView.findViewById(R.id.post_reported_count));
        this.readButton = ((ImageButton)headerView.findViewById(R.id.post_read_button));
        this.readCountView = ((TextView)headerView.findViewById(R.id.post_read_count));
        this.hypesButton.setOnClickListener(new ChannelPostActionClickListener(this));
        this.commentListView.addHeaderView(headerView);
        this.messageBar = this.findViewById(R.id.channel_posts_comments_message_bar);
        this.messageBar.setVisibility(View.GONE);
        this.progressBar = ((ProgressBar)this.findViewById(R.id.channel_posts_comments_progress_bar));
        this.messageImageView = ((ImageView)this.findViewById(R.id.channel_posts_comments_message_image));
        this.messageTextView = ((TextView)this.findViewById(R.id.channel_posts_comments_message_text));
        this.commentsDisabledView = ((TextView)this.findViewById(R.id.comments_disabled));
        // Starts as an empty string so sendComment treats the first comment as top level.
        this.parentCommentId = "";
        this.postObserver = new ChannelPostObserver(this);
        this.selectionHelper = new MultiChoiceActionMode<>(this, this, this.commentListView, R.id.channels_main_toolbar);
        // Plain item clicks are disabled; comments are picked through the selection helper created
        // just above.
        this.commentListView.setOnItemClickListener(null);
        this.postId = this.getIntent().getStringExtra("PostKey");
        // Built after postId is read, because it is derived from it.
        this.channelPostKey = this.getChannelUri() + ' ' + ChannelHelper.stripFirstWord(this.postId);
        this.previewMode = this.getIntent().getBooleanExtra("com.vallevik.ui.activities.extra_channel_post_preview", false);
        this.sharedPostTextId = this.getIntent().getStringExtra("com.vallevik.ui.activities.shared_channel_post_text_id");
        // The comments observer is only created here; it is activated in onResume.
        this.commentsObserver = new LoadChannelPostTask(this, this.postId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the reply target and the lower panel mode survive recreation; the post and comments
        // come back through the observers.
        outState.putString("ParentCommentID", this.parentCommentId);
        outState.putSerializable("LowerPanelMode", this.lowerPanelMode);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // A bundle without this key leaves parentCommentId null rather than empty.
        this.parentCommentId = state.getString("ParentCommentID");
        this.lowerPanelMode = (LowerPanelMode)state.getSerializable("LowerPanelMode");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The input field's listeners are cleared and the panel released; both fields are null
        // afterwards, so no callback may use them after destroy.
        this.commentInput.setOnFocusChangeListener(null);
        this.commentInput.addTextChangedListener(null);
        this.commentInput.setOnKeyListener(null);
        this.commentInput = null;
        this.inputPanel.setImageWorker(null);
        this.inputPanel.setStickerPickerListener(null);
        this.inputPanel.setOnCartClickedListener(null);
        this.inputPanel.release();
        this.inputPanel.removeAllViews();
        this.inputPanel = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The startComment extra opens the keyboard only when no panel mode was saved; a saved
        // mode takes priority and reopens with the stored reply target.
        if(this.getIntent().getBooleanExtra("startComment", false) && this.lowerPanelMode == null) {
            this.showCommentInput(this.parentCommentId);
        } else if(this.lowerPanelMode != null) {
            this.showLowerPanel(this.parentCommentId, this.lowerPanelMode);
        }

        // Refresh is stopped again in releaseResources, so it runs only while the activity is
        // resumed.
        this.toolbar.startRefresh();
        if(this.postObserver != null) {
            this.postObserver.activate();
        }

        if(this.commentsObserver != null) {
            this.commentsObserver.activate();
        }

        // The list is redrawn on each resume so the rows reflect any changes made while the
        // activity was paused.
        if(this.commentsAdapter != null) {
            this.commentsAdapter.notifyDataSetChanged();
        }

        // While this post is shown, channel notifications are cancelled and the viewed post id is
        // recorded; releaseResources sets it back to null.
        Alaska.getChannelNotificationManager().cancelNotifications();
        Alaska.getChannelNotificationManager().clearUnreadCount();
        Alaska.getChannelNotificationManager().setViewedPostId(this.postId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.releaseResources();
    }

    private void releaseResources() {
        // Both flags are cleared so each resume starts with no removed or loaded state left over
        // from before.
        this.postRemoved = false;
        this.commentsLoaded = false;
        this.toolbar.stopRefresh();
        if(this.commentsObserver != null) {
            this.commentsObserver.dispose();
        }

        if(this.feedObserver != null) {
            this.feedObserver.dispose();
        }

        if(this.postObserver != null) {
            this.postObserver.dispose();
        }

        Alaska.getChannelNotificationManager().setViewedPostId((String)null);
        // The panel mode must be read before dismissLowerPanel, or the mode saved for the next
        // resume would be lost.
        this.lowerPanelMode = this.inputPanel.getLowerPanelMode();
        this.inputPanel.dismissLowerPanel();
        if(this.selectionHelper != null) {
            this.selectionHelper.finishActionMode();
        }

    }

    /**
     * Opens the comment source for channelPostKey, starts the feed observer once, and attaches a
     * new adapter on every call. bindPost calls it only while commentsSource is null. Any
     * exception is only logged, which leaves the earlier adapter, if any, in place.
     */
    final void loadComments() {
        JSONObject request = new JSONObject();

        try {
            request.put("id", this.channelPostKey);
            this.commentsSource = Alaska.getBbmdsModel().openChannelPostComment(this.channelPostKey, true);
            if(this.feedObserver == null) {
                this.feedObserver = new CommentsFeedObserver(this);
                this.feedObserver.activate();
            }

            this.commentsAdapter = new ChannelCommentAdapter(this.commentsSource, this.channel, this.postId, this.previewMode, this);
            this.commentListView.setAdapter(this.commentsAdapter);
        } catch (Exception ex) {
            Logger.error("error in searching: " + ex, new Object[0]);
        }

    }

    private void showLowerPanel(String parentComment, LowerPanelMode lowerPanelMode) {
        (new Handler()).postDelayed(new SetLowerPanelRunnable(this, lowerPanelMode), 200L);
        this.parentCommentId = parentComment;
        // A non-empty parent id puts the list into replying state; an empty id leaves that flag as
        // it is.
        if(!parentComment.isEmpty()) {
            this.commentListView.isReplying = true;
        }

    }

    /**
     * Opens the keyboard panel; an empty key means a top-level comment.
     */
    public final void showCommentInput(String parentCommentKey) {
        this.showLowerPanel(parentCommentKey, LowerPanelMode.Keyboard);
    }

    final void toggleLike() {
        // Sends the opposite of postData.isLiked, so postData must be set. Nothing in this method
        // changes the button; the header changes only when bindPost runs again.
        boolean isLiking = !this.postData.isLiked;
        LikeRequest request = MessageRequests.createLike(super.getChannelUri(), isLiking, this.postId);
        Alaska.getBbmdsModel().send(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A repost result that arrives before the channel is loaded is deferred to
        // PendingRepostTask through ActionListener; otherwise it is handled at once.
        if(requestCode == 0 && resultCode == 1) {
            if(this.channel == null) {
                ActionListener.schedule(new PendingRepostTask(this, data));
            } else {
                ChannelHelper.handleRepostIntent(data, this, this.channel);
            }
        }

        if(requestCode == 100) {
            // Contacts are shared only on RESULT_OK.
            if(resultCode == RESULT_OK) {
                ChannelHelper.shareToSelectedContacts(this, data);
            }
        }
    }

    final void bindPost(List<JSONObject> images, String postTitle, String postBody, boolean liked, String numberOfLikes, String numberOfComments, String numberOfViews, String postTime, boolean isReportedPost, long numberOfReportedPosts) {
        // Image layout runs only on the first bind. The scaled height is height / width × screen
        // width; for an 800×600 image on a 1080 px screen it is 810. If the maximum height were
        // 700, the height would be capped at 700 and the width set to 800 × 700 / 600 = 933.
        if(this.imageInfo == null) {
            if(images != null && images.size() > 0) {
                this.imageInfo = PostImageHelper.createImageInfo(images, super.getChannelUri(), this.postId);
                if(this.imageInfo != null && !StringUtils.isNullOrEmpty(this.imageInfo.previewUri)) {
                    PostImageInfo displayMetrics = this.imageInfo;
                    int widthPixels = this.getResources().getDisplayMetrics().widthPixels;
                    int ratio = (int) ((float)displayMetrics.height / (float)displayMetrics.width * (float)widthPixels);
                    int max_height = ImageUtils.getMaxImageHeight((Context)this);
                    if(ratio > max_height) {
                        this.postImageView.getLayoutParams().height = max_height;
                        this.postImageView.getLayoutParams().width = displayMetrics.width * max_height / displayMetrics.height;
                    } else {
                        this.postImageView.getLayoutParams().height = ratio;
                        this.postImageView.getLayoutParams().width = widthPixels;
                    }

                    // The image is loaded at the size chosen above, so the request fits the view.
                    displayMetrics.load(this.postImageView, null, this.postImageView.getLayoutParams().width, this.postImageView.getLayoutParams().height, this.sharedPostTextId);
                    this.postImageView.setLimitedLengthAnimation(false);
                    this.postImageView.setOnClickListener(new PostListClickListener(this, images));
                } else {
                    this.postImageView.setVisibility(View.GONE);
                }
            } else {
                this.postImageView.setVisibility(View.GONE);
            }
        }

        // An empty or null title hides the title view; a later bind with a title shows it again.
        if(StringUtils.isNullOrEmpty(postTitle)) {
            this.postTitleView.setVisibility(View.GONE);
        } else {
            this.postTitleView.setVisibility(View.VISIBLE);
            this.postTitleView.setText(postTitle);
        }

        this.postBodyView.setText(postBody, TextView.BufferType.SPANNABLE);
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        // Empty count strings are shown as "0", formatted with the default locale's number format.
        this.hypesCountView.setText(StringUtils.formatNumber(numberOfLikes.isEmpty()?"0":numberOfLikes, numberFormat));
        this.hypesButton.setImageResource(liked?R.drawable.ic_feeds_like_selected:R.drawable.ic_feeds_like);
        // Forces onPrepareOptionsMenu to run again, so the like and unlike items follow the new
        // state.
        this.invalidateOptionsMenu();
        // The comment count is updated only when comments are enabled and the read count only for
        // the owner; both checks need channel to be non-null.
        if(this.channel.commentsEnabled) {
            this.commentsCountView.setText(StringUtils.formatNumber(numberOfComments.isEmpty()?"0":numberOfComments, numberFormat));
        }

        if(this.channel.isOwner) {
            this.readCountView.setText(StringUtils.formatNumber(numberOfViews.isEmpty()?"0":numberOfViews, numberFormat));
        }

        if(postTime != null) {
            this.postTimestampView.setVisibility(View.VISIBLE);
            // postTime is in milliseconds and is converted to seconds; for example "1500" gives 1,
            // while "999" gives 0 and leaves the timestamp text empty. A non-numeric string throws
            // NumberFormatException.
            Long postSeconds = Long.valueOf(postTime) / 1000L;
            this.postTimestampView.setText(postSeconds.longValue() > 0L ? DateTimeUtils.formatLong(this, postSeconds.longValue()) : "");
        } else {
            this.postTimestampView.setVisibility(View.GONE);
        }

        ChannelHelper.updateBadgeCount(this.channel, numberOfReportedPosts, isReportedPost, this.reportedIcon, this.reportedCountView);
        // Comments are opened only once: when the user is subscribed, comments are enabled and no
        // source is open yet.
        if(this.dataStore.getChannel(super.getChannelUri()).isSubscribed && this.commentsSource == null && this.channel.commentsEnabled) {
            this.loadComments();
        }

    }

    @Override
    public final boolean isAvailable() {
        // A removed post is never available; otherwise preview mode is enough, or else the base
        // class decides.
        return !this.postRemoved && (this.previewMode || super.isAvailable());
    }

    @Override
    public final void finishActivity() {
        // Hides the input panel, shows the removed text when the post was removed, and then
        // releases the observers as onPause does.
        super.finishActivity();
        this.inputPanel.setVisibility(View.GONE);
        if(this.postRemoved) {
            ((TextView)this.findViewById(R.id.view_channel_removed_overlay_text)).setText(this.getString(R.string.post_removed));
        }

        this.releaseResources();
    }

    @Override
    public final String getChannelUri() {
        return super.getChannelUri();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open lower panel and drops the reply target and highlight; only
        // when no panel was open does the activity itself go back.
        if(this.inputPanel.dismissLowerPanel()) {
            if(this.commentsAdapter != null) {
                this.commentsAdapter.clearHighlight();
            }

            this.parentCommentId = "";
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.channels_view_post_menu_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if(menu != null) {
            // Item visibility is set later by the scheduled task, so the menu may first appear
            // with its inflated defaults.
            ActionListener.schedule(new PostMenuVisibilityUpdater(this, menu));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()) {
            case R.id.button_like:
            case R.id.button_unlike:
            case R.id.menu_like:
            case R.id.menu_unlike:
                this.toggleLike();
                return true;
            case R.id.button_repost:
            case R.id.menu_repost:
                // The repost preview uri comes from the post's images; a post without images is
                // reposted with a null image uri.
                List<JSONObject> hubs1 = this.postData.images;
                String imagePreviewUri = null;
                if(hubs1 != null && hubs1.size() > 0) {
                    PostImageInfo hubs = PostImageHelper.createImageInfo(hubs1, this.channel.uri, this.postId);
                    imagePreviewUri = hubs.previewUri;
                }

                ChannelHelper.pickChannelToRepost(this, this.postData.title, this.postData.content, imagePreviewUri, this.postId);
                return true;
            case R.id.menu_share:
                ChannelHelper.shareChannelPost(this, super.getChannelUri(), this.postId);
                return true;
            case R.id.menu_report_post:
                ChannelHelper.showReportPostDialog(this, super.getChannelUri(), this.postId);
                return true;
            case R.id.menu_remove_report_post:
                ChannelHelper.sendPostReport(super.getChannelUri(), this.postId);
                return true;
            case R.id.menu_join:
                ChannelImageLoader.joinChannel(this.channel, this, null, ChannelType.SocialInvitation);
                return true;
            case R.id.menu_preview:
                ChannelHelper.joinChannel(this, super.getChannelUri(), com.google.common.base.Optional.of(ChannelType.SocialInvitation));
                return true;
            default:
                // Unknown items are logged and passed on to the base class.
                Logger.error("Unexpected other menu selected", new Object[0]);
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final boolean onMenuItemClicked(MenuItem menuItem, ArrayList selectedComments, ActionMode mode) {
        boolean handled = false;
        // Every action needs exactly one selected comment; any other count returns false and
        // leaves the action mode open.
        if(selectedComments.size() != 1) {
            return handled;
        } else {
            ChannelComment selectedComment = (ChannelComment)selectedComments.get(0);
            switch(menuItem.getItemId()) {
                case R.id.actionmode_menu_channel_block_subscriber:
                    ChannelHelper.showBlockSubscriberDialog(this, selectedComment, this.channel, this.postId);
                    this.selectionHelper.finishActionMode();
                    handled = true;
                    break;
                case R.id.actionmode_menu_channel_copy_comment:
                    ChannelHelper.copyChannelPin(this, this, selectedComment.text);
                    this.selectionHelper.finishActionMode();
                    handled = true;
                    break;
                case R.id.actionmode_menu_channel_delete_comment:
                    ChannelHelper.showDeleteCommentDialog(super.getChannelUri(), this.postId, selectedComment.id, this);
                    this.selectionHelper.finishActionMode();
                    handled = true;
                    break;
                case R.id.actionmode_menu_channel_reply_comment:
                    // With replies disabled the input is not opened, but the position is still
                    // recorded and the action mode still ends.
                    if(!this.channel.repliesDisabled) {
                        this.showCommentInput(selectedComment.id);
                    }

                    this.selectedCommentPosition = this.selectionHelper.selectedPosition;
                    this.selectionHelper.finishActionMode();
                    handled = true;
                    break;
                case R.id.actionmode_menu_channel_report_comment:
                    // A comment the user has already reported gets sendChannelReport, matching the
                    // remove-complaint label from onPrepareMenu; otherwise the report dialog is
                    // shown.
                    if(selectedComment.reported) {
                        ChannelHelper.sendChannelReport(super.getChannelUri(), this.postId, selectedComment.id);
                    } else {
                        ChannelHelper.showReportCommentDialog(this, super.getChannelUri(), this.postId, selectedComment.id);
                    }

                    this.selectionHelper.finishActionMode();
                    handled = true;
            }

            return handled;
        }
    }

    @Override
    public final void onPrepareMenu(ActionMode mode, Menu menu, ArrayList markedForDeletion) {
        // With nothing selected the menu is left unchanged. Otherwise it is cleared and rebuilt
        // only for a subscribed user outside preview mode, so other users get an empty menu.
        int numComments = markedForDeletion.size();
        if(numComments > 0) {
            menu.clear();
            ChannelInfo channelInfo = Alaska.getBbmdsModel().getChannel(super.getChannelUri());
            if(channelInfo.isSubscribed && !this.previewMode) {
                // Single choice mode keeps at most one comment selected, which the one-comment
                // actions rely on.
                this.selectionHelper.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
                if(numComments == 1) {
                    ChannelComment selected = (ChannelComment)markedForDeletion.get(0);
                    if(selected != null) {
                        mode.getMenuInflater().inflate(R.menu.actionmode_channel_viewpost, menu);
                        this.selectionHelper.setTitle(selected.userName);
                        // Ids with more than two space-separated parts get no reply action. For
                        // example, "a b c" has three parts, so its reply item is hidden.
                        if(selected.id.split(" ").length > 2) {
                            menu.findItem(R.id.actionmode_menu_channel_reply_comment).setVisible(false);
                        } else {
                            if(this.commentsAdapter != null) {
                                this.commentsAdapter.hideReplyView();
                                // The adapter holds no header row, the list's position counts them.
                                int pos = this.selectionHelper.selectedPosition - this.commentListView.getHeaderViewsCount();
                                // A row view is built for the selected position so the adapter can
                                // highlight it.
                                View v = this.commentsAdapter.getView(pos, (View)null, this.commentListView);
                                if(v != null) {
                                    this.commentsAdapter.highlightPost(v, this.selectionHelper.selectedPosition);
                                }
                            }

                        }

                        // Owners get delete, plus block when the comment is neither from the owner
                        // nor from an already blocked user; other users get a single report item
                        // whose label shows whether they already reported it.
                        if(channelInfo.isOwner) {
                            menu.add(0, R.id.actionmode_menu_channel_delete_comment, 0, this.getString(R.string.delete_comment)).setIcon(R.drawable.ic_delete);
                            if(!selected.fromChannelOwner && !selected.isBlocked) {
                                menu.add(0, R.id.actionmode_menu_channel_block_subscriber, 0, String.format(this.getString(R.string.channel_block_subscriber), new Object[]{selected.userName})).setIcon(R.drawable.ic_meeting_decline);
                            }
                        } else if(selected.reported) {
                            menu.add(0, R.id.actionmode_menu_channel_report_comment, 0, this.getString(R.string.channel_post_secondary_slidemenu_remove_complaint)).setIcon(R.drawable.ic_header_channel_report);
                        } else {
                            menu.add(0, R.id.actionmode_menu_channel_report_comment, 0, this.getString(R.string.channel_post_comment_report)).setIcon(R.drawable.ic_header_channel_report);
                        }
                    }
                }

            }
        }
    }

    /**
     * Lets the static sendComment reach the base class's channel uri through an instance method.
     */
    private String getSuperChannelUri() {
        return super.getChannelUri();
    }
}
