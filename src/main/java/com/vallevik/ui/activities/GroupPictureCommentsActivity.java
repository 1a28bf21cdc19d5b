/*
 * Shows one group picture, named by the "pictureUri" extra, with its comment thread, and lets the
 * user comment, like or unlike, delete, share, save or set the picture as something. onCreate
 * reads the launch extras, builds the comment adapter from the groups model and hands the activity
 * to small listener classes; the static helpers take that activity as an argument so those
 * listeners can drive its fields. Requests go out by casting the groups model to
 * ChatRequestSender. The model listeners and the comment adapter are started in onResume and
 * stopped in onPause, and the hide timer is restarted on resume and cancelled on pause, running
 * PictureCommentsTimerTask 4000 ms after each restart.
 */
package com.vallevik.ui.activities;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.main.groups.GroupsMainToolbar;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.ContactInfo;
import com.vallevik.groups.GroupPicture;
import com.vallevik.groups.GroupPictureComment;
import com.vallevik.groups.PictureCommentRequest;
import com.vallevik.groups.PictureCommentsReadRequest;
import com.vallevik.groups.PictureDeleteRequest;
import com.vallevik.groups.PictureLikeRequest;
import com.vallevik.groups.PictureReadRequest;
import com.vallevik.groups.PictureUnlikeRequest;
import com.vallevik.events.ActionListener;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.EditTextLimiter;
import com.vallevik.ui.EmoticonInputPanel;
import com.vallevik.ui.EmoticonPanelViewLayout;
import com.vallevik.ui.PanelHost;
import com.vallevik.ui.SendEditText;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.DateUtils;
import com.vallevik.util.FileUtils;
import com.vallevik.util.TimeUtils;
import com.vallevik.util.UiHelper;
import com.vallevik.util.image.ImageLoader;
import com.vallevik.util.image.ImageUtils;
import com.vallevik.util.chatexit.KeyStateAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity for displaying a group picture.
 */
public class GroupPictureCommentsActivity extends GroupActivity {

    /**
     * Timer for the task scheduled on create.
     */
    private Timer timer = new Timer();

    /**
     * Timer restarted by {@link #restartHideTimer()}.
     */
    private Timer hideTimer;

    /**
     * Image view.
     */
    ImageView pictureView;

    /**
     * image like icon.
     */
    ImageView likeIcon;

    /**
     * Rectangle palette for showing description.
     */
    LinearLayout descriptionLayout;

    /**
     * Rectangle palette for showing roll count.
     */
    TextView rollCountText;

    /**
     * Rectangle palette for showing date added.
     */
    TextView dateAddedText;

    /**
     * Rectangle palette for showing description.
     */
    TextView captionText;

    /**
     * Current picture's number in the group.
     */
    int pictureNumber;

    /**
     * Group's total pictures number.
     */
    int groupSize;

    /**
     * Current picture's uri.
     */
    String pictureUri;

    /**
     * Task scheduled on create.
     */
    private TimerTask hideTask;

    /**
     * Duration of the fade-in animation in milliseconds.
     * */
    private static final int ANIMATION_DURATION = 1500;

    /**
     * Handler created for the comment context menu.
     */
    private KeyStateAction actionHandler;

    /**
     * Current view's picture object.
     */
    GroupPicture picture;

    /**
     * Comment text copied from the context menu.
     */
    String commentText;

    /**
     * Title text.
     */
    String title;

    /**
     * Handler of the thread that created the activity.
     */
    final Handler handler = new Handler();

    /**
     * The message input field.
     */
    SendEditText messageInput;

    /**
     * The emoticon input panel.
     */
    EmoticonInputPanel emoticonPanel;

    /**
     * Layout adapter for comments.
     */
    CommentListAdapter commentAdapter;

    /**
     * Comments list layout.
     */
    ListView commentList;

    /**
     * Image fetcher/cacher/loader/displayer.
     */
    ImageLoader imageLoader;

    /**
     * Whether the delete action is shown in the options menu.
     */
    boolean canDelete = false;

    /**
     * Flag for keeping track of keyboard displaying state.
     */
    boolean keyboardShown = false;

    /**
     * Toolbar.
     */
    GroupsMainToolbar toolbar;

    /**
     * TextView for showing comment count.
     * */
    TextView commentCountText;

    /**
     * Listener for the emoticon panel's actions.
     */
    private final PanelHost actionClickListener = new PictureCommentActionListener(this);

    /**
     * Listens for picture updates.
     */
    private final LifecycleListener pictureListener = new PictureCommentsPictureObserver(this);

    /**
     * Listens for commentary updates.
     */
    private final LifecycleListener commentsListener = new PictureCommentsListObserver(this);

    /**
     * Listens for like actions done on picture.
     */
    private final ActionListener likeListener = new PictureCommentsLikeObserver(this);

    /**
     * Listens for delete actions done on picture.
     */
    private final ActionListener deleteListener = new PictureCommentsDeleteObserver(this);

    /**
     * Sends the typed comment for the current picture and clears the input.
     */
    static void sendComment(GroupPictureCommentsActivity activity) {
        // Trimming means whitespace-only input sends nothing and leaves the field as it is;
        // otherwise the list is made visible so the new comment can be seen, the request carries
        // the current pictureUri, and the field is cleared only after the request has been sent.
        String text = activity.messageInput.getText().toString().trim();
        if (!text.isEmpty()) {
            activity.commentList.setVisibility(View.VISIBLE);
            ((ChatRequestSender) Alaska.getGroupsModel())
                    .send(new PictureCommentRequest(text, activity.pictureUri));
            activity.messageInput.setText("");
        }
    }

    /**
     * Shows or hides the input panel, the description and the toolbar; the comment list is hidden.
     */
    static void showOverlay(GroupPictureCommentsActivity activity, boolean visible) {
        // Only emoticonPanel is null-checked here; descriptionLayout, commentList and messageInput
        // are used directly, so this must run after onCreate has assigned them and before
        // onDestroy clears messageInput.
        if (activity.emoticonPanel != null) {
            // An open lower panel is dismissed whichever way visible points, so it never stays
            // open while the overlay changes.
            if (activity.emoticonPanel.hasLowerPanel()) {
                activity.emoticonPanel.dismissLowerPanel();
            }
            activity.emoticonPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        activity.descriptionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The comment list is hidden for both values of visible; this method never brings it back.
        activity.commentList.setVisibility(View.GONE);
        activity.messageInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        activity.animateToolbar(visible);
    }

    /**
     * Shows or hides the toolbar of the given activity.
     */
    static void showToolbar(GroupPictureCommentsActivity activity, boolean show) {
        activity.animateToolbar(show);
    }

    /**
     * Whether the message input holds text.
     */
    static boolean hasInput(GroupPictureCommentsActivity activity) {
        // True when the field holds text, as judged by ActivityUtils.isEmpty.
        return !ActivityUtils.isEmpty(activity.messageInput);
    }

    /**
     * Builds the "added" line: time for today, yesterday, or the number of days ago.
     */
    static String getDateAddedText(GroupPictureCommentsActivity activity) {
        // The sender's display name is used in all three branches, so the contact lookup is done
        // once up front.
        ContactInfo sender = Alaska.getGroupsModel().getGroupContact(activity.picture.senderUri);
        long now = System.currentTimeMillis();
        // The picture timestamp is in seconds and TimeUtils and DateUtils work in milliseconds, so
        // it is multiplied by 1000.
        long addedTime = activity.picture.timestamp * 1000L;
        // The day count truncates and then adds one: a picture added 3.5 days ago gives now minus
        // addedTime of 302400000 ms, divided by 86400000 gives 3, plus 1 gives 4.
        if (TimeUtils.isToday(addedTime)) {
            // The today string receives the formatted time of day and the sender name; the
            // yesterday string receives only the sender name.
            return String.format(activity.getResources().getString(R.string.group_picture_added_today),
                    DateUtils.formatDateTime(activity, activity.picture.timestamp * 1000L, 257),
                    sender.displayName);
        } else if (TimeUtils.isYesterday(addedTime)) {
            return String.format(activity.getResources().getString(R.string.group_picture_added_yesterday),
                    sender.displayName);
        } else {
            return String.format(activity.getResources().getString(R.string.group_picture_added_days),
                    Long.valueOf((now - addedTime) / 86400000L + 1L), sender.displayName);
        }
    }

    /**
     * Marks the picture and its comments as read when either is unread.
     */
    static void markPictureRead(GroupPictureCommentsActivity activity) {
        // Both read requests are sent together when either flag is set, even if only one of them
        // is set.
        if (activity.picture.unread || activity.picture.hasNewComments) {
            ((ChatRequestSender) Alaska.getGroupsModel())
                    .send(new PictureReadRequest(activity.pictureUri));
            ((ChatRequestSender) Alaska.getGroupsModel())
                    .send(new PictureCommentsReadRequest(activity.pictureUri));
        }
    }

    /**
     * Sets up the views and listeners.
     *
     * @param savedInstanceBundle Saved state, if any.
     */
    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        // Order matters below: the toolbar, comment list and emoticon panel must be found before
        // the listeners and helpers that use them are attached.
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_group_picture_comments);
        final EmoticonPanelViewLayout commentsRootView = (EmoticonPanelViewLayout) this
                .findViewById(R.id.activity_group_picture_comments_root);
        final Intent callerIntent = this.getIntent();
        pictureUri = callerIntent.getStringExtra("pictureUri");

        // Nothing is set up without a picture uri
        if (ActivityUtils.finishIfFalse(this, (pictureUri != null && !pictureUri
                .isEmpty()),
                "GroupPictureCommentsActivity invoked without group picture uri")) {
            // Returning here leaves every view field null, which is why onDestroy checks
            // commentList before touching the views.
            return;
        }

        imageLoader = UiHelper.createImageLoader(this);

        // The extra is zero-based and the stored number is one-based, so pictureIndex 0 gives
        // pictureNumber 1.
        pictureNumber = callerIntent.getExtras().getInt("pictureIndex") + 1;
        groupSize = callerIntent.getExtras().getInt("pictureGroupSize");
        boolean showComments = callerIntent.getExtras().getBoolean("pictureGroupShowComments");

        // pictureListener is started here as well as in onResume, so picture updates are received
        // before the first resume.
        pictureListener.activate();

        pictureView = (ImageView) findViewById(R.id.pic_to_comment);
        toolbar = (GroupsMainToolbar) findViewById(R.id.main_toolbar);
        setupToolbar(toolbar, "");
        toolbar.setGroupUri(this.groupUri);
        toolbar.setHeaderClickListener(new PictureCommentsHeaderClickListener(this));
        pictureView.setOnClickListener(new PictureCommentsImageClickListener(this));

        likeIcon = (ImageView) this.findViewById(R.id.pic_liking);

        // The adapter is fed the model's comments for this pictureUri and is started and stopped
        // with the activity's resume and pause.
        commentAdapter = new CommentListAdapter(this, Alaska.getGroupsModel()
                .getPictureComments(pictureUri));
        commentList = (ListView) this.findViewById(R.id.pic_comment_list);
        this.commentList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        this.commentList.setAdapter(commentAdapter);
        // Selecting the last row opens the list at its end, and the always-scroll transcript mode
        // keeps it there as comments arrive; with no comments the position passed is -1.
        this.commentList.setSelection(commentAdapter.getCount() - 1);
        this.commentList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The pictureGroupShowComments extra decides whether the thread is visible on open.
        this.commentList.setVisibility((showComments) ? ListView.VISIBLE : ListView.GONE);
        // Registering the list makes a long press on a row call onCreateContextMenu with that
        // row's position.
        this.registerForContextMenu(this.commentList);

        // View elements initialization
        emoticonPanel = (EmoticonInputPanel) findViewById(R.id.emoticon_input_panel);

        // Commentary handling
        this.commentList.setOnItemClickListener(new PictureCommentsItemClickListener(this));

        // A tap on the root view is routed to its own listener, separate from the picture tap set
        // above.
        commentsRootView.setOnClickListener(new PictureCommentsRootClickListener(this));

        emoticonPanel.setOnActionClickedListener(actionClickListener);
        commentsRootView.setEmoticonInputPanel(emoticonPanel);
        commentsRootView.setLowerPanelVisibilityListener(
                new PictureCommentsPanelVisibilityListener(this));

        // The input field belongs to the emoticon panel, so the panel must be looked up before
        // this line.
        messageInput = this.emoticonPanel.getMessageInput();
        float lineHeight = messageInput.getLineHeight();
        // The field can grow to about 4.3 lines plus padding on both sides; with a 40 px line
        // height and 8 px padding that is 172 + 16 = 188 px.
        messageInput.setMaxHeight((int) (lineHeight * 4.3f)
                + (getResources().getDimensionPixelSize(R.dimen.conversation_message_input_box_padding) * 2));
        messageInput.setOnKeyListener(new PictureCommentsKeyListener(this));
        // Comments are capped at 256 characters.
        EditTextLimiter.setMaxLength(messageInput, 256);

        descriptionLayout = (LinearLayout) findViewById(R.id.pic_image_description_layout);
        rollCountText = (TextView) findViewById(R.id.pic_roll_count_text);
        dateAddedText = (TextView) findViewById(R.id.pic_date_added_text);
        captionText = (TextView) findViewById(R.id.pic_caption_text);

        // The count text fades in over ANIMATION_DURATION, 1500 ms, and fill-after keeps it fully
        // opaque once the animation ends.
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(ANIMATION_DURATION);
        fadeInAnimation.setFillAfter(true);

        rollCountText.startAnimation(fadeInAnimation);

        // The field initializer already creates the timer, so this only matters if it was cleared;
        // any earlier task is cancelled before a new one is scheduled.
        if (timer == null) {
            timer = new Timer();
        }
        if (hideTask != null) {
            hideTask.cancel();
        }

        hideTask = new PictureCommentsStartTask(this);
        // The task runs once, 4000 ms later, on the Timer's own thread rather than the main
        // thread.
        timer.schedule(hideTask, 4000);

        commentCountText = (TextView) findViewById(R.id.group_pic_comment_count);
        commentCountText.setOnClickListener(new PictureCommentsCountClickListener(this));
        // The toolbar starts slid out of view.
        animateToolbar(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the create-time timer stops its task if it has not fired yet.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;

        hideTask = null;
        // A null commentList means onCreate returned early, so the remaining views were never
        // assigned.
        if (commentList == null) {
            return;
        }
        commentList.setOnItemClickListener(null);
        commentList.setOnItemLongClickListener(null);
        pictureView.setOnTouchListener(null);
        messageInput.setOnFocusChangeListener(null);
        messageInput.addTextChangedListener(null);
        messageInput.setOnKeyListener(null);

        messageInput = null;
        // The panel's helpers and listeners are detached before release so it keeps no references
        // to this activity.
        emoticonPanel.setImageWorker(null);
        emoticonPanel.setStickerPickerListener(null);
        emoticonPanel.setOnCartClickedListener(null);
        emoticonPanel.release();
        emoticonPanel.removeAllViews();
        emoticonPanel = null;
        if (toolbar != null) {
            toolbar.release();
            toolbar = null;
        }

        pictureView.setImageDrawable(null);
        likeIcon.setImageDrawable(null);

        // imageLoader is null when onCreate returned before creating it.
        if (imageLoader != null) {
            imageLoader.stop();
            imageLoader.release(this);
            imageLoader = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notification handler gets this picture's uri with "picture" appended as its active
        // conversation, and the matching call in onPause clears it.
        Alaska.getNotificationHandler().setActiveConversation(pictureUri + "picture");
        // Each resume restarts the 4000 ms hide countdown.
        restartHideTimer();
        pictureListener.activate();
        commentsListener.activate();
        likeListener.activate();
        commentAdapter.start();
        toolbar.toolbarUpdater.activate();
        Alaska.getNotificationHandler().clearNotifications();

    }

    @Override
    protected void onPause() {
        // deleteListener is disposed here too, although it is only activated from the delete menu
        // item.
        commentsListener.dispose();
        pictureListener.dispose();
        likeListener.dispose();
        deleteListener.dispose();
        if (emoticonPanel != null) {
            emoticonPanel.dismissLowerPanel();
        }
        // actionHandler exists only after a comment's context menu has been opened.
        if (actionHandler != null) {
            actionHandler.dispose();
        }
        commentAdapter.stop();
        cancelHideTimer();
        toolbar.toolbarUpdater.dispose();
        super.onPause();
        // The active conversation is cleared after super.onPause, so notifications for this
        // picture are no longer treated as being on screen.
        Alaska.getNotificationHandler().setActiveConversation((String) null);
    }

    /**
     * Deletes a picture from group.
     *
     * @param gallery Flag sent along with the delete request.
     */
    public final void deletePicture(boolean gallery) {
        ((ChatRequestSender) Alaska.getGroupsModel()).send(
                new PictureDeleteRequest(gallery, pictureUri));
        // The toast and finish happen straight after the request is sent, without waiting for the
        // model to confirm the delete.
        ActivityUtils.showToast((Context) this,
                getString(R.string.picture_deleted));
        this.finish();
    }

    /**
     * Restarts the delayed task timer.
     */
    final void restartHideTimer() {
        // A cancelled java.util.Timer cannot schedule again, so each restart cancels the old Timer
        // and creates a new one.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = new Timer();
        hideTimer.schedule(new PictureCommentsTimerTask(this), 4000L);
    }

    /**
     * Copies a file to share.jpg on the external storage.
     *
     * @param path The path of the file to be shared
     * @return The file where the file has been copied to, or null when external storage is not mounted
     *         or the copy fails.
     */
    private static File copyToShareFile(String path) {
        // The copy always goes to the same share.jpg and overwrites any earlier one. It returns
        // null when external storage is not mounted, or when an I/O error occurs, which is
        // logged.
        File sourceFile = new File(path);
        File shareFile = null;

        // Without mounted external storage shareFile stays null and the method returns null before
        // opening any stream.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            shareFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/share.jpg");
        }
        if (shareFile == null) {
            return null;
        }

        FileChannel src = null;
        FileChannel dst = null;
        try {
            // transferTo copies the whole source, from position 0 for src.size() bytes, into the
            // share file.
            src = new FileInputStream(sourceFile).getChannel();
            dst = new FileOutputStream(shareFile).getChannel();
            src.transferTo(0, src.size(), dst);
        } catch (FileNotFoundException e) {
            Logger.error(e);
            return null;
        } catch (IOException e) {
            Logger.error(e);
            return null;
        } finally {
            // Both channels are closed on every path, success or failure, and a failure while
            // closing is only logged.
            try {
                if (src != null) {
                    src.close();
                }
                if (dst != null) {
                    dst.close();
                }
            } catch (IOException e) {
                Logger.error(e);
            }
        }

        return shareFile;
    }

    /**
     * Create menu on long press.
     *
     * @param menu     Context menu to be created.
     * @param v        The view that the context menu is created for.
     * @param menuInfo Extra information about the item for which the context menu should be shown.
     *                 This information will vary depending on the class of v.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The cast holds because the only view registered for context menus is the comment
        // ListView.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        final int position = info.position;
        GroupPictureComment mentry =
                        commentAdapter.getItem(position);

        ContactInfo sender = Alaska.getGroupsModel()
                .getGroupContact(mentry.senderUri);

        // Any handler from an earlier long press is disposed, so at most one is active at a time.
        if (actionHandler != null) {
            actionHandler.dispose();
        }
        actionHandler = new PictureCommentsContextAction(this, sender, Alaska.getBbmdsModel(),
                position, menu);
        actionHandler.activate();

        // The copy item is added last; onContextItemSelected copies the commentText field as it
        // stands when the item is chosen.
        menu.add(0,
                R.id.actionmode_menu_item_groups_comment_copy, 0,
                R.string.group_picture_copy_comment);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every item, including copy, is also passed to the superclass.
        switch (item.getItemId()) {
            case R.id.actionmode_menu_item_groups_comment_copy:
                ActivityUtils.copyToClipboard(this,
                        ClipData.newPlainText("simple text", commentText));
                ActivityUtils.showToast((Context) this, getString(R.string.message_copied));
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem deleteButton = menu.findItem(R.id.picture_group_contextual_delete);
        // The delete item is shown only when canDelete is true.
        if (deleteButton != null) {
            deleteButton.setVisible(canDelete);
        }
        final MenuItem likeButton = menu.findItem(R.id.picture_like_menu);
        if (likeButton != null) {
            int icon;
            String localizedString;
            // picture must already be set when the menu is prepared; its liked flag decides
            // whether the item offers like or unlike.
            if (picture.liked) {
                localizedString = getString(R.string.group_unlike_picture);
                icon = R.drawable.ic_menu_unlike;
            } else {
                localizedString = getString(R.string.group_like_picture);
                icon = R.drawable.ic_menu_like;
            }
            likeButton.setTitle(localizedString);
            likeButton.setIcon(icon);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.group_picture_comment_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        // intent and fileLaunchPath are only used by the share case.
        String fileLaunchPath = "";
        switch (item.getItemId()) {
            case R.id.picture_group_contextual_delete:
                Logger.info("ActionMode bottom Item Clicked", GroupPictureCommentsActivity.class);
                // Nothing is deleted here; activating deleteListener hands the delete flow over to
                // that listener.
                deleteListener.activate();
                break;

            case R.id.picture_share_menu:
                intent = new Intent();

                // The path comes from the model's record of the picture in this group, not from
                // the picture field.
                fileLaunchPath = Alaska.getGroupsModel()
                        .getGroupPicture(pictureUri, groupUri).imagePath;

                File shareFile = GroupPictureCommentsActivity.copyToShareFile(fileLaunchPath);
                // When the copy fails no share intent is sent and the item still counts as
                // handled.
                if (shareFile == null) {
                    break;
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                // Besides the standard stream extra, the intent carries the file uri as a string,
                // the groupUri and the pictureUri.
                intent.putExtra("picturePath", Uri.fromFile(shareFile).toString());
                intent.putExtra("groupUri", groupUri);
                intent.putExtra("pictureUri", pictureUri);
                intent.setType("image/jpeg");
                if (shareFile != null) {
                    startActivity(Intent
                            .createChooser(intent,
                                    getResources().getText(R.string.group_share_picture)));
                }
                break;

            case R.id.picture_like_menu:
                // The item toggles: a liked picture sends an unlike, otherwise a like with a
                // localized message.
                if (picture.liked) { // for disliking the picture
                    ((ChatRequestSender) Alaska.getGroupsModel())
                            .send(new PictureUnlikeRequest(pictureUri));
                } else {
                    ((ChatRequestSender) Alaska.getGroupsModel())
                            .send(new PictureLikeRequest(
                                    pictureUri)
                                    .setMessage(this
                                            .getResources()
                                            .getString(R.string.group_likes_this_picture)));
                }
                break;

            case R.id.picture_save_menu:
                // Without mounted external storage the save item does nothing.
                if (Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())) {
                    ImageUtils.saveToGallery(picture.imagePath, this,
                            ImageUtils.getMimeType(picture.imagePath));
                }
                break;
            case R.id.picture_set_as_menu:
                if (!TextUtils.isEmpty(picture.imagePath)) {
                    intent = new Intent(this, SetAsActivity.class);
                    String sourcePath = picture.imagePath;
                    String path;

                    try {
                        // The temporary path is chosen by whether the source is a GIF; if making
                        // it or copying fails, the original path is passed instead.
                        path = ImageUtils.createTempImagePath(this,
                                TextUtils.equals(ImageUtils.getMimeType(sourcePath), "image/gif"));
                        FileUtils.copy(sourcePath, path);
                    } catch (Exception e) {
                        Logger.error("temporary file copy failed for group picture setas", e);
                        path = sourcePath;
                    }

                    intent.putExtra("extra_image_path", path);
                    startActivity(intent);
                }
                break;

            case R.id.picture_group_settings_menu:
                UiHelper.openGroupSettings(this, groupUri);
                break;

            default:
                // Unknown items return false so they are left to other handlers.
                return false;

        }
        return true;
    }

    /**
     * Toolbar animation.
     *
     * @param show Whether it's a hidding animation or a revealing one.
     */
    private void animateToolbar(final boolean show) {
        // Show/hide toolbar with animation
        if (show) {
            // Showing slides the toolbar back to its resting position; hiding slides it up by its
            // own height, so a 168 px toolbar ends at -168.
            toolbar.animate()
                    .translationY(0.0f)
                    .setInterpolator(new DecelerateInterpolator(2.0f))
                    .start();
        } else {
            toolbar.animate()
                    .translationY(-toolbar.getHeight())
                    .setInterpolator(new AccelerateInterpolator(2.0f));
        }
    }

    /**
     * If the timer has already been scheduled, cancel it so that it won't trigger.
     */
    final void cancelHideTimer() {
        // Cancelling and nulling the timer means the task cannot fire while paused;
        // restartHideTimer builds a new one on resume.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = null;
    }

}
