/*
 * Runs a private chat screen for the single conversation named by the intent's "conversation_uri"
 * extra. It composes and sends text, file, quote, context and timed (timebomb) messages, and shows
 * the conversation in a RecyclerView fed by MessageListAdapter. onCreate builds the image loaders,
 * the input panel, the message list and a location client. onResume takes up shared files, text
 * and context ids from the intent and activates listeners, which onPause disposes after saving the
 * typed draft. A set of fields (pendingAttachment, attachmentPath, contextContentId,
 * contextContentType, undoPending, editingText, quoteObject) decides which kind of message
 * sendMessage builds, and the static helpers take the activity as an argument and act on those
 * same fields. finish asks for confirmation unless a preference turns the dialog off.
 */
package com.vallevik.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import android.support.design.widget.Snackbar;
import com.vallevik.events.EventListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Conversation;
import com.vallevik.model.Contact;
import com.vallevik.model.DeliveryStatus;
import com.vallevik.model.FileTransfer;
import com.vallevik.model.Message;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.MessageState;
import com.vallevik.model.MessageType;
import com.vallevik.model.PermissionType;
import com.vallevik.model.SecureSession;
import com.vallevik.model.SessionState;
import com.vallevik.events.ActionListener;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.LifecycleListener;
import com.vallevik.permissions.PermissionRequester;
import com.vallevik.ui.AttachmentView;
import com.vallevik.ui.EditTextLimiter;
import com.vallevik.ui.EmoticonInputPanel;
import com.vallevik.ui.EmoticonPanelViewLayout;
import com.vallevik.ui.PanelHost;
import com.vallevik.ui.QuickShareBaseView;
import com.vallevik.ui.QuickShareVoicenoteView;
import com.vallevik.ui.adapter.ItemViewType;
import com.vallevik.ui.adapter.MessageListAdapter;
import com.vallevik.ui.dialogs.CheckBoxDialog;
import com.vallevik.ui.dialogs.InfoDialogFragment;
import com.vallevik.ui.messages.CallActionListener;
import com.vallevik.ui.messages.MessageViewModel;
import com.vallevik.ui.messages.StickerClickCallback;
import com.vallevik.ui.views.MessageContextInfo;
import com.vallevik.ui.views.QuickActionAttachmentsView;
import com.vallevik.ui.views.QuickActionAttachment;
import com.vallevik.ui.widget.TechTipDialog;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.FileUtils;
import com.vallevik.util.HttpLoader;
import com.vallevik.util.ImageSize;
import com.vallevik.util.LocationFinder;
import com.vallevik.util.ObservableValue;
import com.vallevik.util.OrientationHelper;
import com.vallevik.util.TriState;
import com.vallevik.util.image.FadeTransition;
import com.vallevik.util.image.ImageLoader;
import com.vallevik.util.image.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen window is marked secure in onCreate. Leaving normally goes through a confirmation
 * dialog in finish, which finishActivity and finishWithoutConfirmation bypass.
 */
public class PrivateConversationActivity extends BaliChildActivity {
    /**
     * Shared by every instance of the activity. It is set true in onResume and false in onPause,
     * and isActive reports it.
     */
    private static boolean active = false;
    BbmdsModel bbmdsModel;
    /**
     * These four tasks are created in onCreate only when the conversation URI is present, and
     * onDestroy disposes them.
     */
    BackgroundTask<Conversation> conversationSource;
    String conversationUri;
    com.google.android.gms.common.api.GoogleApiClient googleApiClient;
    String mCallId;
    private ImageLoader stickerLoader;
    private ImageLoader thumbnailLoader;
    private ImageLoader adLoader;
    /**
     * Keyed by the conversation URI. sendMessage resets it after each send and onPause cancels it.
     * A lastRunTime of -1 means it has not run, which isTimeoutActionRecent treats as not recent.
     */
    DelayedAction timeoutAction;
    /**
     * Written to the saved instance state and read back in onCreate, so a camera result (request
     * code 7) can still find the photo after the activity is recreated.
     */
    Uri cameraFileUri;
    private OrientationHelper orientationHelper;
    public EmoticonInputPanel inputPanel;
    /**
     * Set with savedOrientation by lockOrientation. While it is false, savedOrientation holds -1.
     */
    boolean orientationLocked;
    protected BackgroundTask<Boolean> backgroundState;
    protected BackgroundTask<Boolean> foregroundState;
    protected BackgroundTask<com.google.common.base.Optional<Contact>> participantsSource;
    protected ObservableValue<Integer> orientationValue;
    private RecyclerView messageList;
    private LinearLayoutManager layoutManager;
    MessageListAdapter messageAdapter;
    AttachmentView attachmentView;
    View typingView;
    Snackbar undoBar;
    String draftText;
    /**
     * The path shown in the attachment preview. It is saved across recreation and picks the undo
     * message in showUndoDelete, while pendingAttachment is the path that sendMessage actually
     * sends.
     */
    private String attachmentPath;
    EditText messageInput;
    private String contextContentId;
    String contextUserUri;
    private String contextContentType;
    private String editingText;
    /**
     * True between a delete that offers undo and the next clearPendingAttachment. While it is
     * true, sendMessage skips the quote and attachment branches and sends plain text.
     */
    boolean undoPending = false;
    boolean waitingForLocationPermission;
    boolean isScrolling;
    private JSONObject quoteObject = null;
    /**
     * Observable send-enabled flag, recomputed by updateSendEnabled whenever the attachment
     * visibility changes.
     */
    ObservableValue<Boolean> contentState = new ObservableValue(Boolean.valueOf(false));
    final Handler mainHandler = new Handler();
    boolean tipShown = false;
    /**
     * Empty or null means there is nothing to attach. clearPendingAttachment stores "" rather than
     * null, and TextUtils.isEmpty treats both the same.
     */
    private String pendingAttachment = null;
    private FileTransfer pendingFileTransfer = null;
    boolean contextResolved = false;
    private boolean reloadPending = false;
    /**
     * Each listener is built once with this activity and stays registered with its view or client
     * until onStop or onDestroy removes it.
     */
    private final PanelHost actionClickListener = new PrivateConversationPanelHost(this);
    private final com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionListener = new PrivateConversationConnectionCallbacks(this);
    private final com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionCallbacks = new ConnectionFailedListener(this);
    final EventListener conversationListener = new PrivateChatConversationListener(this);
    private final EventListener eventListener = new PrivateChatEventListener(this);
    private final CallActionListener callActionListener = new PrivateChatCallActionListener(this);
    private final ActionListener actionListener = new PrivateChatStateMonitor(this);
    /**
     * Non-null while a delayed undo-bar dismissal is queued on mainHandler. This keeps
     * dispatchTouchEvent from queuing a second one, and onDestroy removes it.
     */
    Runnable pendingRunnable = null;
    int savedOrientation = -1;
    private final StickerClickCallback stickerClickCallback = new PrivateChatStickerClickCallback(this);
    private final TextWatcher messageWatcher = new PrivateConversationTextWatcher(this);
    private LifecycleListener chatLifecycle = new ContactStatusUpdater(this);
    private LifecycleListener sessionLifecycle = new PrivateChatSessionLifecycle(this);

    // Pins the screen to its current orientation until unlockOrientation is called.
    static void lockOrientation(PrivateConversationActivity activity) {
        // The guard stops a second lock from saving the already locked value, so unlock returns to
        // what was requested before the first lock. Only portrait, reverse portrait, landscape and
        // reverse landscape are reapplied. Any other value leaves the request as it was but still
        // counts as locked.
        if (!activity.orientationLocked) {
            // Saved before the first lock changes anything. For example, an unspecified request
            // (-1) is stored here and put back by unlockOrientation, even after several lock
            // calls.
            activity.savedOrientation = activity.getRequestedOrientation();
            int orientation = ActivityUtils.getScreenOrientation(activity);
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
            activity.orientationLocked = true;
        }
    }

    /**
     * Does nothing when unlocked. Otherwise it restores the saved request and resets the saved
     * value to -1 for the next lock.
     */
    static void unlockOrientation(PrivateConversationActivity activity) {
        if (activity.orientationLocked) {
            activity.setRequestedOrientation(activity.savedOrientation);
            activity.savedOrientation = -1;
            activity.orientationLocked = false;
        }
    }

    /**
     * Clears the flag and returns false so a caller can use it directly as a boolean result.
     */
    static boolean clearUndoPending(PrivateConversationActivity activity) {
        activity.undoPending = false;
        return false;
    }

    static void showAttachmentView(PrivateConversationActivity activity) {
        // Goes through setAttachmentVisible, so the send-enabled state is also recomputed.
        activity.setAttachmentVisible(true);
    }

    /**
     * Calls the superclass finish directly, skipping the back-out confirmation dialog in this
     * class's finish override.
     */
    static void finishWithoutConfirmation(PrivateConversationActivity activity) {
        activity.callSuperFinish();
    }

    static void startFilePicker(PrivateConversationActivity activity) {
        // Request code 5 comes back through onActivityResult, which hands the "all_path" string
        // array to attachFiles.
        activity.startActivityForResult(ActivityUtils.createPickImageIntent(activity), 5);
    }

    static void shareLocation(PrivateConversationActivity activity, Location location) {
        activity.reverseGeocode(location);
    }

    static QuickShareBaseView createLocationShareView(PrivateConversationActivity activity) {
        // Builds a quick-share view with one entry, a location item whose action is
        // PrivateChatShareLocationAction.
        QuickActionAttachmentsView view = new QuickActionAttachmentsView(activity);
        view.addAttachment(new QuickActionAttachment(R.drawable.selector_quick_attachment_location,
                R.string.attach_list_location, new PrivateChatShareLocationAction(activity)));
        return view;
    }

    /**
     * Switches the input hint text and hint color between the protected-chat wording and the
     * normal prompt.
     */
    static void setProtectedHint(PrivateConversationActivity activity, boolean enabled) {
        if (enabled) {
            activity.messageInput.setHint(R.string.hint_protected_enabled_chat);
            activity.messageInput.setHintTextColor(activity.getResources().getColor(R.color.protected_text_color));
            EditText input = activity.messageInput;
            activity.getResources().getColor(R.color.protected_text_color);
        } else {
            activity.messageInput.setHint(R.string.conversation_enter_a_message);
            activity.messageInput.setHintTextColor(activity.getResources()
                    .getColor(R.color.BB10EditNoBox_hint_color));
            EditText input = activity.messageInput;
            activity.getResources().getColor(R.color.listItemTitle);
        }
    }

    static QuickShareBaseView createVoiceNoteShareView(PrivateConversationActivity activity) {
        // Builds the voice-note quick-share view and routes its recording events to
        // VoiceNoteRecordingListener.
        QuickShareVoicenoteView view = new QuickShareVoicenoteView(activity);
        view.setVoiceNoteActionsListener(new VoiceNoteRecordingListener(activity));
        return view;
    }

    // Uses the last known location, or waits for a fix while showing a progress dialog.
    static void shareCurrentLocation(PrivateConversationActivity activity) {
        Location location;
        // Prefers the fused location provider when the Play services client is connected.
        // Otherwise it asks LocationManager for its best provider, where false means disabled
        // providers can also be chosen.
        if (activity.googleApiClient.isConnected()) {
            location = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(activity.googleApiClient);
        } else {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            location = locationManager.getLastKnownLocation(locationManager.getBestProvider(new Criteria(), false));
        }
        // Either source can return null, for example when no fix is cached yet. In that case the
        // progress dialog is shown and LocationFinderCallback waits for a fresh fix.
        if (location != null) {
            activity.reverseGeocode(location);
        } else {
            ProgressDialog dialog = new ProgressDialog(activity, 2);
            LocationFinder requester = new LocationFinderCallback(activity, dialog);
            dialog.setMessage(activity.getString(R.string.location_service_acquiring));
            dialog.show();
            // The wait is bounded by the quick_action_location_timeout integer resource.
            requester.findLocation(activity.getApplicationContext(),
                    activity.getResources().getInteger(R.integer.quick_action_location_timeout));
        }
    }

    static boolean isTimeoutActionRecent(PrivateConversationActivity activity) {
        // True only when the action has run and did so less than 30000 ms ago. For example, with
        // lastRunTime 1000, a clock of 30999 gives true and 31000 gives false.
        return activity.timeoutAction != null && activity.timeoutAction.lastRunTime != -1L
                && activity.timeoutAction.lastRunTime + 30000L > System.currentTimeMillis();
    }

    static void showPrivateChatTip(PrivateConversationActivity activity) {
        TechTipDialog tipDialog = new TechTipDialog(activity,
                R.string.private_chat, R.string.private_chat_tutorial_description,
                R.drawable.tooltip_privacy);
        // Closes the emoticon or attachment lower panel first so the tip is anchored on the
        // window's decor view without the panel over it.
        activity.inputPanel.dismissLowerPanel();
        tipDialog.show(activity.getWindow().getDecorView());
        // Records that the tip was shown under the key "has_shown_private_chat_tip". apply writes
        // it asynchronously.
        SharedPreferences.Editor editor = Alaska.getDefaultSharedPreferences().edit();
        editor.putBoolean("has_shown_private_chat_tip", true);
        editor.apply();
    }

    static Runnable clearPendingRunnable(PrivateConversationActivity activity) {
        // Returns null so the caller can assign the result in the same expression.
        activity.pendingRunnable = null;
        return null;
    }

    static Snackbar clearUndoBar(PrivateConversationActivity activity) {
        // Only drops the reference. Dismissing the bar is left to the caller or to onDestroy.
        activity.undoBar = null;
        return null;
    }

    public static boolean isActive() {
        return active;
    }

    public PrivateConversationActivity() {
        // Passes MainActivity.class to the BaliChildActivity constructor.
        super(MainActivity.class);
    }

    final void markConversationRead() {
        // messageList is null before the views exist and after onDestroy, so this does nothing in
        // those states.
        if (this.messageList != null) {
            int unreadCount = this.messageAdapter.getItemCount();
            // Scrolls to the newest item. For example, 5 items scroll to position 4 and then
            // update the avatar cache for this conversation. An empty list does neither.
            if (unreadCount > 0) {
                this.messageList.scrollToPosition(unreadCount - 1);
                this.bbmdsModel.updateAvatarCache(this.conversationUri);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.conversation_private, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.conversation_menu_delete:
                // Opens the end-chat warning. The positive listener is set on the fragment
                // returned by the chained button setters, and PrivateChatEndDialogListener acts on
                // confirmation.
                InfoDialogFragment endChatDialog = InfoDialogFragment.newInstance(this, true);
                endChatDialog.setTitleRes(R.string.conversation_activity_end_chat_warning_title);
                endChatDialog.setFirstLineRes(R.string.conversation_activity_end_chat_warning_message);
                endChatDialog.setNegativeButtonRes(R.string.cancel_narrowbutton).setPositiveButtonRes(R.string.slide_menu_end_chat).positiveListener = new PrivateChatEndDialogListener(this);
                endChatDialog.showWithTransaction();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    final boolean isLastItemVisible() {
        // With no list, layout manager or adapter, or with zero items, nothing counts as visible.
        if (this.messageList == null || this.layoutManager == null || this.messageAdapter == null || this.messageAdapter.getItemCount() <= 0) {
            return false;
        }
        try {
            // For example, with 10 items the last one is visible when findLastVisibleItemPosition
            // returns 9 or more. It returns -1 when nothing is laid out, and any exception from
            // the layout manager also gives false.
            if (this.layoutManager.findLastVisibleItemPosition() >= this.messageAdapter.getItemCount() - 1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        // The URI is read again on every resume. The rest of onResume runs only when finishIfFalse
        // returns false for the presence check.
        this.conversationUri = getIntent().getStringExtra("conversation_uri");
        if (!ActivityUtils.finishIfFalse(this, this.conversationUri != null && !this.conversationUri.isEmpty(), "No conversation URI specified in Intent")) {
            String[] imagePaths = getIntent().getStringArrayExtra("image_path_upload_list");
            // Extras are removed once used so a later resume of the same intent does not attach
            // the images again.
            if (imagePaths != null && imagePaths.length > 0) {
                attachFiles(imagePaths);
                getIntent().removeExtra("image_path_upload_list");
            }
            this.orientationHelper.start();
            this.chatLifecycle.activate();
            // The input may grow to about 4.3 lines plus top and bottom padding. For example, 8 px
            // padding and a 40 px line height give 16 + (int)172.0 = 188 px.
            this.messageInput.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.conversation_message_input_box_padding) * 2 + ((int) (((float) this.messageInput.getLineHeight()) * 4.3f)));
            this.messageInput.setOnFocusChangeListener(new PrivateConversationFocusListener(this));
            this.actionListener.activate();
            // The extras are checked in order of precedence: a picture wins and also discards any
            // shared text, then shared text, then a context content id.
            if (getIntent().getStringExtra("picturePath") != null && !getIntent().getStringExtra("picturePath").isEmpty()) {
                attachFile(getIntent().getStringExtra("picturePath"));
                getIntent().removeExtra("picturePath");
                getIntent().removeExtra("sharedText");
            } else if (getIntent().getStringExtra("sharedText") != null && !getIntent().getStringExtra("sharedText").isEmpty()) {
                // Clearing the field and then appending leaves the cursor after the shared text.
                this.messageInput.setText("");
                this.messageInput.append(getIntent().getStringExtra("sharedText"));
                getIntent().removeExtra("sharedText");
            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("contextContentId"))) {
                this.contextContentId = getIntent().getStringExtra("contextContentId");
                getIntent().removeExtra("contextContentId");
                if (!TextUtils.isEmpty(getIntent().getStringExtra("contextUserUri"))) {
                    this.contextUserUri = getIntent().getStringExtra("contextUserUri");
                    getIntent().removeExtra("contextUserUri");
                } else if (!TextUtils.isEmpty(getIntent().getStringExtra("contextUserPin"))) {
                    // With no user URI, a PIN is resolved asynchronously by
                    // ContactResolveListener. Unlike the URI, the PIN extra is not removed here.
                    String contextUserPin = getIntent().getStringExtra("contextUserPin");
                    if (!TextUtils.isEmpty(contextUserPin)) {
                        new ContactResolveListener(this, contextUserPin).activate();
                    }
                }
                if (!TextUtils.isEmpty(getIntent().getStringExtra("contextContentType"))) {
                    this.contextContentType = getIntent().getStringExtra("contextContentType");
                    getIntent().removeExtra("contextContentType");
                }
            }
            Alaska.getNotificationHandler().clearNotifications();
            Logger.userAction("close", "Conversation");
            this.sessionLifecycle.activate();
            // The flag is cleared before the refresh so the work runs once per request.
            if (this.reloadPending) {
                this.reloadPending = false;
                if (!(this.bbmdsModel == null || this.conversationUri == null || this.conversationUri.isEmpty())) {
                    this.bbmdsModel.updateAvatarCache(this.conversationUri);
                }
            }
            // Paired with the removeListener call in onPause, so the listener is registered only
            // while the screen is resumed.
            Alaska.getBbmdsModel().dataManager.connection.addListener(this.eventListener);
            // Schedules PrivateChatTipCondition through ActionListener rather than showing the tip
            // here.
            ActionListener.schedule(new PrivateChatTipCondition(this));
        }
    }

    final void dismissUndoBar() {
        // Acts only when an undo is pending and a bar exists. Besides closing the bar, it gives up
        // the undo by clearing the pending attachment and context state.
        if (this.undoPending && this.undoBar != null) {
            this.undoBar.dismiss();
            clearPendingAttachment();
        }
    }

    public final void sendMessage() {
        String message = this.messageInput.getText().toString();
        // Nothing is sent when there is no pending attachment and the text is blank after
        // trimming. For example, "   " with no file returns without clearing the input.
        if (!(TextUtils.isEmpty(this.pendingAttachment) && message.trim().isEmpty())) {
            // A quote is sent only when quote mode is set, no undo is pending and quoteObject was
            // built, using the current input text for this conversation.
            boolean quote = "contextContentType_quote".equals(this.contextContentType) && !this.undoPending && this.quoteObject != null;
            if (quote) {
                this.bbmdsModel.send(MessageRequests.createContextMessage(this.messageInput.getText().toString(), this.conversationUri, MessageType.Quote).withQuote(this.quoteObject));
                clearPendingAttachment();
            } else if (!TextUtils.isEmpty(this.pendingAttachment) && !this.undoPending) {
                if (this.inputPanel.isTimebombValueSet()) {
                    this.bbmdsModel.sendEphemeralView(message, this.pendingAttachment, com.google.common.collect.Lists.newArrayList(new String[]{this.conversationUri}), this.inputPanel.getTimebombCount());
                } else {
                    this.bbmdsModel.sendAttachment(message, this.pendingAttachment, com.google.common.collect.Lists.newArrayList(new String[]{this.conversationUri}));
                }
                this.pendingAttachment = null;
                clearPendingAttachment();
            } else if (this.messageInput.getText().length() != 0) {
                if (TextUtils.isEmpty(this.contextContentId) || this.undoPending) {
                    if (this.inputPanel.isTimebombValueSet()) {
                        this.bbmdsModel.sendEphemeralPost(message, this.conversationUri, this.inputPanel.getTimebombCount());
                    } else {
                        this.editingText = null;
                        this.bbmdsModel.send(MessageRequests.createTextMessage(message, com.google.common.collect.Lists.newArrayList(new String[]{this.conversationUri})));
                    }
                } else {
                    // Context messages go to contextUserUri, with the type parsed from
                    // contextContentType and the stored content id attached.
                    this.bbmdsModel.send(MessageRequests.createContextMessage(message, this.contextUserUri, MessageType.parse(this.contextContentType)).withContextId(this.contextContentId));
                }
            }
            // Clearing the input also fires messageWatcher. The timeout action is then reset and
            // the list scrolls to the newest message.
            this.messageInput.setText("");
            if (this.timeoutAction != null) {
                this.timeoutAction.reset();
            }
            markConversationRead();
            if (!TextUtils.isEmpty(this.contextContentId)) {
                // Blanks rather than nulls. Both read as empty to the TextUtils.isEmpty checks
                // that choose the send branch.
                this.contextContentId = "";
            }
            if (!TextUtils.isEmpty(this.contextContentType)) {
                this.contextContentType = "";
            }
            setAttachmentVisible(false);
        }
    }

    /**
     * A cancelled gesture also ends the viewing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Releasing the finger ends the viewing of a held ephemeral message.
        if ((this.messageAdapter.highlightHandler.isLoading.get().booleanValue() || this.messageAdapter.highlightHandler.isShowing.get().booleanValue()) && (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP)) {
            // Both flags are set false before EphemeralImageActivity.stop, so a second release
            // event in the same gesture finds them already cleared.
            Logger.userAction("Ephemeral message released", ConversationActivity.class);
            this.messageAdapter.highlightHandler.isLoading.set(Boolean.valueOf(false));
            this.messageAdapter.highlightHandler.isShowing.set(Boolean.valueOf(false));
            EphemeralImageActivity.stop(this);
        }
        // The check runs only while an undo bar is shown and no dismissal is already queued, so at
        // most one timeout is pending.
        if (this.undoBar != null && this.pendingRunnable == null) {
            // The bar's bounds are its on-screen origin plus its measured size. ev.getRawX and
            // ev.getRawY are also screen coordinates, so the two compare directly.
            int[] undoBarPos = new int[2];
            this.undoBar.getView().getLocationOnScreen(undoBarPos);
            float undoLeft = (float) undoBarPos[0];
            float undoTop = (float) undoBarPos[1];
            float undoRight = undoLeft + ((float) this.undoBar.getView().getMeasuredWidth());
            float undoBottom = undoTop + ((float) this.undoBar.getView().getMeasuredHeight());
            float x = ev.getRawX();
            float y = ev.getRawY();
            // A touch outside the undo bar dismisses it after a delay.
            if (x < undoLeft || x > undoRight || y < undoTop || y > undoBottom) {
                // For example, with the bar at (0, 1700) and a size of 1080 x 150, a touch at y =
                // 1600 lies outside and queues the timeout.
                this.pendingRunnable = new PrivateChatUndoTimeout(this);
                // The dismissal waits 3000 ms. The event still passes on to the normal dispatch
                // below.
                this.mainHandler.postDelayed(this.pendingRunnable, 3000);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE: keeps the private chat out of screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (savedInstanceState != null) {
            // Restored before anything else so the camera result can find its file after
            // recreation, even if the URI check below finishes the activity.
            this.cameraFileUri = (Uri) savedInstanceState.getParcelable("parcelable_camera_file_uri");
        }
        this.bbmdsModel = Alaska.getBbmdsModel();
        setContentView(R.layout.activity_private_conversation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        // The title bar layout is inflated straight into the toolbar. It supplies the typing
        // indicator and the private-chat icon that opens the tip.
        View titleBarView = getLayoutInflater().inflate(R.layout.view_private_chat_titlebar, toolbar);
        ImageView privateChatIcon = (ImageView) titleBarView.findViewById(R.id.private_chat_icon);
        this.typingView = titleBarView.findViewById(R.id.text_is_typing);
        privateChatIcon.setOnClickListener(new PrivateChatTipClickListener(this));
        setupToolbar(toolbar, "");
        EmoticonPanelViewLayout emoticonParent = (EmoticonPanelViewLayout) findViewById(R.id.conversation_root);
        getWindow();
        this.conversationUri = getIntent().getStringExtra("conversation_uri");
        // When the URI is missing, the activity finishes and the fields set below stay null.
        // onPause checks messageInput and onDestroy checks messageList for that case.
        if (!ActivityUtils.finishIfFalse(this, !TextUtils.isEmpty(this.conversationUri), "No conversation URI specified in Intent")) {
            this.conversationSource = new ConversationLoadTask(this);
            this.backgroundState = new RecallAvailabilityTask(this);
            this.foregroundState = new RecallPermissionTask(this);
            this.participantsSource = new ParticipantLookupTask(this);
            // Starts from the current configuration and is updated in onConfigurationChanged.
            this.orientationValue = new ObservableValue(Integer.valueOf(getResources().getConfiguration().orientation));
            this.timeoutAction = new DelayedAction(this.conversationUri, 0);
            FadeTransition transition = new FadeTransition();
            // One transition instance, starting at 25% opacity, is shared by the thumbnail and
            // sticker loaders.
            transition.setStartAlpha(0.25f);
            this.thumbnailLoader = new ImageLoader(this, 200);
            this.thumbnailLoader.fadeInEnabled = false;
            this.thumbnailLoader.diskCacheEnabled = false;
            this.thumbnailLoader.setTransition(transition);
            // Used by the adapter as its channel cache, with the default sponsor image shown while
            // loading.
            this.adLoader = new ImageLoader(this, -1);
            this.adLoader.diskCacheEnabled = false;
            this.adLoader.setLoadingImage(R.drawable.default_sponsor_ad);
            // 604800 seconds: one week
            HttpLoader stickerFetcher = new HttpLoader(this, this, true, 604800, ImageSize.MEDIUM);
            int stickerHeight = getResources().getDimensionPixelSize(R.dimen.conversation_sticker_message_height);
            // Sticker images are sized twice the sticker height by the height. For example, a 120
            // px height gives 240 x 120.
            this.stickerLoader = new ImageLoader(this, stickerHeight * 2, stickerHeight);
            this.stickerLoader.setLoader(stickerFetcher);
            this.stickerLoader.setLoadingImage(R.drawable.sticker_placeholder_thumbnail);
            this.stickerLoader.fadeInEnabled = false;
            this.stickerLoader.diskCacheEnabled = false;
            this.stickerLoader.setTransition(transition);
            this.inputPanel = (EmoticonInputPanel) findViewById(R.id.emoticon_input_panel);
            this.inputPanel.setHasStickerPicker(true);
            this.inputPanel.setImageWorker(this.stickerLoader);
            this.inputPanel.setStickerPickerListener(new StickerSelectionListener(this));
            this.inputPanel.setOnCartClickedListener(new OpenStoreClickListener(this));
            this.inputPanel.setKeyboardEnterAsNewLineOverrideAllowed(true);
            this.inputPanel.setOnActionClickedListener(this.actionClickListener);
            // The message field belongs to the input panel, so it can be read only after the panel
            // is found.
            this.messageInput = this.inputPanel.getMessageInput();
            emoticonParent.setEmoticonInputPanel(this.inputPanel);
            emoticonParent.setLowerPanelVisibilityListener(new PrivateConversationVisibilityListener(this));
            // The client is only built here. onStart registers its callbacks and connects, and
            // onStop disconnects.
            this.googleApiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this).addApi(com.google.android.gms.location.LocationServices.API).addConnectionCallbacks(this.connectionListener).addOnConnectionFailedListener(this.connectionCallbacks).build();
            this.messageInput.addTextChangedListener(this.messageWatcher);
            // The input is limited to 2000 characters.
            EditTextLimiter.setMaxLength(this.messageInput, 2000);
            this.messageList = (RecyclerView) findViewById(R.id.list_messages);
            this.layoutManager = new LinearLayoutManager(this);
            this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Stacking from the end keeps a short conversation against the bottom of the list,
            // next to the input.
            this.layoutManager.setStackFromEnd(true);
            this.messageList.setLayoutManager(this.layoutManager);
            this.messageAdapter = new MessageListAdapter(this, this.layoutManager, this.messageList, this.bbmdsModel, this.conversationUri);
            // The adapter receives the call and sticker callbacks and all three loaders. onDestroy
            // nulls the loader references before releasing the adapter.
            this.messageAdapter.messageHelper = this.callActionListener;
            this.messageAdapter.groupChat = false;
            this.messageAdapter.textHelper = this.stickerClickCallback;
            this.messageAdapter.pictureCache = this.thumbnailLoader;
            this.messageAdapter.sharedItemCache = this.stickerLoader;
            this.messageAdapter.channelCache = this.adLoader;
            this.messageList.setAdapter(this.messageAdapter);
            this.messageList.setOnScrollListener(new PrivateConversationScrollListener(this));
            emoticonParent.setOnRootTouchListener(new PrivateConversationLongPressListener(this, this.messageList));
            // The saved attachment is restored only now, because attachFile needs inputPanel and
            // thumbnailLoader to exist.
            if (savedInstanceState != null) {
                this.attachmentPath = savedInstanceState.getString("attachment_path");
                if (this.attachmentPath != null) {
                    attachFile(this.attachmentPath);
                }
            }
            this.orientationHelper = new OrientationHelper(this);
            Alaska.getBbmdsModel().refreshConversations();
        }
    }

    @Override
    protected void onStop() {
        // Mirrors onStart. Disconnecting and unregistering here leaves one registration for each
        // start.
        if (this.googleApiClient != null) {
            this.googleApiClient.disconnect();
            this.googleApiClient.unregisterConnectionCallbacks(this.connectionListener);
            this.googleApiClient.unregisterConnectionFailedListener(this.connectionCallbacks);
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.googleApiClient != null) {
            this.googleApiClient.registerConnectionCallbacks(this.connectionListener);
            this.googleApiClient.registerConnectionFailedListener(this.connectionCallbacks);
            this.googleApiClient.connect();
        }
    }

    private void reverseGeocode(Location location) {
        // A null location is ignored. Otherwise ReverseGeocodeTask runs with the model, the
        // conversation URI and the application context.
        if (location != null) {
            new ReverseGeocodeTask(bbmdsModel, conversationUri, getApplicationContext()).execute(new Location[]{location});
        }
    }

    @Override
    public void onPause() {
        int i;
        active = false;
        // The early return covers an activity that finished in onCreate before its views were
        // built.
        if (this.messageInput == null) {
            super.onPause();
            return;
        }
        this.bbmdsModel.dataManager.connection.removeListener(this.eventListener);
        this.orientationHelper.stop();
        this.chatLifecycle.dispose();
        // Saves the typed text and timebomb count as a draft, sent to the model as a
        // "conversation" list change.
        String inputText = this.messageInput.getText().toString();
        JSONObject draftMsg = new JSONObject();
        List<JSONObject> drafts = new LinkedList();
        try {
            draftMsg.put("conversationUri", this.conversationUri);
            JSONObject draftContents = new JSONObject();
            draftContents.put("message", inputText == null ? "" : inputText);
            int timebombCount = this.inputPanel.getTimebombCount();
            // Counts of zero or below are stored as 0. For example, 5 gives viewTime 5 and -1
            // gives 0.
            if (timebombCount > 0) {
                i = timebombCount;
            } else {
                i = 0;
            }
            draftContents.put("viewTime", i);
            draftMsg.put("draft", draftContents);
            drafts.add(draftMsg);
            this.bbmdsModel.send(MessageRequests.listChange(drafts, "conversation"));
        } catch (JSONException ex) {
            Logger.error(ex);
        }
        this.timeoutAction.cancel();
        this.sessionLifecycle.dispose();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a queued undo-bar timeout so it does not run after the activity is destroyed.
        if (this.pendingRunnable != null) {
            this.mainHandler.removeCallbacks(this.pendingRunnable);
        }
        if (this.undoBar != null) {
            this.undoBar.dismiss();
        }
        // Clears any keep-screen-on flag set on this window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (this.stickerLoader != null) {
            this.stickerLoader.release(this);
            this.stickerLoader = null;
        }
        if (this.thumbnailLoader != null) {
            this.thumbnailLoader.release(this);
            this.thumbnailLoader = null;
        }
        if (this.adLoader != null) {
            this.adLoader.release(this);
            this.adLoader = null;
        }
        // messageList is null only when onCreate finished early or the views were already
        // released. This block needs every view and task that onCreate creates alongside it.
        if (this.messageList != null) {
            this.messageList.setOnTouchListener(null);
            this.messageList.setOnScrollListener(null);
            this.messageList.setOnLongClickListener(null);
            this.messageAdapter.pictureCache = null;
            this.messageAdapter.sharedItemCache = null;
            this.messageAdapter.channelCache = null;
            this.inputPanel.setStickerPickerListener(null);
            this.inputPanel.setOnCartClickedListener(null);
            // Loader references are dropped from the adapter before it is released, and every
            // field is nulled so no callback reaches released views.
            this.messageAdapter.release();
            this.messageAdapter = null;
            this.messageList = null;
            this.messageInput.setOnFocusChangeListener(null);
            this.messageInput.removeTextChangedListener(this.messageWatcher);
            this.messageInput.setOnKeyListener(null);
            this.messageInput = null;
            this.inputPanel.setImageWorker(null);
            this.inputPanel.setStickerPickerListener(null);
            this.inputPanel.setOnCartClickedListener(null);
            this.inputPanel.release();
            this.inputPanel.removeAllViews();
            this.inputPanel = null;
            this.conversationSource.dispose();
            this.backgroundState.dispose();
            this.foregroundState.dispose();
            this.participantsSource.dispose();
        }
        // Stops a still-open ephemeral image viewer, which otherwise would outlive the chat that
        // opened it.
        if (EphemeralImageActivity.isActive()) {
            EphemeralImageActivity.stop(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("TPA: onActivityResult: " + resultCode + " req: " + requestCode + " data: " + data);
        super.onActivityResult(requestCode, resultCode, data);
        Logger.verbose("onActivityResult", PrivateConversationActivity.class);
        // -1 is Activity.RESULT_OK. Cancelled or failed results are ignored for every request
        // code.
        if (resultCode == -1) {
            String stickerTransferId;
            switch (requestCode) {
                case 3:
                    // Request 3 returns a bitmap in the "data" extra, which becomes the user's
                    // display picture.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap picture = (Bitmap) extras.getParcelable("data");
                        try {
                            // The file goes in the temp directory and is named after the current
                            // user's regId, so each attempt overwrites the same path.
                            String picturePath = FileUtils.getTempDirectory(this) + File.separator + this.bbmdsModel.getCurrentUser().regId + ".jpg";
                            Bitmap bitmap = ImageUtils.resizeAvatar(picture);
                            int quality = 100;
                            // Lowers the JPEG quality until the display picture is under 32 KB.
                            while (bitmap != null) {
                                File file = new File(picturePath);
                                // Every pass deletes and recreates the file before compressing. A
                                // failed delete, create or compress ends the loop without sending
                                // anything.
                                if (file.exists() && !file.delete()) {
                                    Logger.error("file delete failed: " + picturePath, new Object[0]);
                                    break;
                                }
                                if (!file.createNewFile()) {
                                    Logger.error("file creation failed: " + picturePath, new Object[0]);
                                    break;
                                }
                                FileOutputStream stream = new FileOutputStream(file);
                                boolean compressed;
                                try {
                                    compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                                } finally {
                                    stream.close();
                                }
                                if (!compressed) {
                                    break;
                                }
                                // For example, quality 100 gives 50 KB and quality 90 gives 35 KB,
                                // but quality 80 gives 30 KB, below 32768 bytes, so the avatar is
                                // sent.
                                if (file.length() < 32768L) {
                                    this.bbmdsModel.send(MessageRequests.setAvatar(picturePath, "image/jpeg"));
                                    ActivityUtils.showToast((Context) this,
                                            getString(R.string.setas_activity_bbm_picture_updated));
                                    break;
                                }
                                quality -= 10;
                            }
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                    break;
                case 4:
                    String filePath = data.getStringExtra("extra_selected_file_path");
                    // Request 4 accepts a file transfer. A transfer stored in pendingFileTransfer
                    // wins over the id passed back in the result extras.
                    if (this.pendingFileTransfer == null) {
                        stickerTransferId = data.getStringExtra("extra_active_file_transfert_id");
                    } else {
                        stickerTransferId = this.pendingFileTransfer.id;
                    }
                    this.bbmdsModel.send(MessageRequests.acceptFileTransfer(stickerTransferId, filePath));
                    break;
                case 5:
                    if (data != null) {
                        attachFiles(data.getStringArrayExtra("all_path"));
                    }
                    break;
                case 7:
                    if (this.cameraFileUri != null) {
                        try {
                            // Request 7 resolves the camera file from the URI saved before the
                            // camera was launched. It drops any undo state and closes the lower
                            // panel before attaching.
                            String cameraAttachFile = FileUtils.getPathFromUri(this, this.cameraFileUri);
                            dismissUndoBar();
                            this.inputPanel.dismissLowerPanel();
                            attachFile(cameraAttachFile);
                        } catch (IOException e) {
                            Logger.error(e);
                        }
                    }
                    break;
                case 10:
                    // Request 10 comes back from the sticker store and opens the emoticon search
                    // on the purchased pack's id.
                    String purchasedStickerPackId = data.getStringExtra("purchasedStickerPackId");
                    this.inputPanel.searchEmoticons(purchasedStickerPackId);
                    break;
                default:
                    break;
            }
        }
    }

    private void attachFiles(String[] filePaths) {
        // A null array is ignored and an empty one does nothing.
        if (filePaths != null) {
            if (filePaths.length > 0) {
                this.inputPanel.dismissLowerPanel();
            }
            // A single path gets the preview and send flow of attachFile. A null single entry is
            // skipped.
            if (filePaths.length == 1) {
                if (filePaths[0] != null) {
                    dismissUndoBar();
                    attachFile(filePaths[0]);
                }
            } else if (this.inputPanel.isTimebombValueSet()) {
                for (String path : filePaths) {
                    if (path != null) {
                        this.bbmdsModel.sendEphemeralView("", path, com.google.common.collect.Lists.newArrayList(new String[]{this.conversationUri}), this.inputPanel.getTimebombCount());
                    }
                }
                this.mainHandler.postDelayed(new PrivateChatTimebombUploadRunnable(this), 200);
            } else {
                for (String path2 : filePaths) {
                    if (path2 != null) {
                        this.bbmdsModel.sendAttachment("", path2, com.google.common.collect.Lists.newArrayList(new String[]{this.conversationUri}));
                    }
                }
            }
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
    }

    private void attachFile(String filePath) {
        File file = null;
        if (filePath != null) {
            file = new File(filePath);
        }
        // A null path or a missing file does nothing, not even the scroll.
        if (file != null && file.exists()) {
            // Images may be up to 20 MB, other files up to 16 MB.
            if (FileUtils.isImage(file.getPath()) && file.length() > 20971520L) {
                showErrorDialog(String.format(getString(R.string.conversation_file_image_transfer_canceled_dialog_too_large), new Object[]{file.getName()}));
            } else if (FileUtils.isImage(file.getPath()) || file.length() <= 16777216L) {
                this.inputPanel.hideAttachment();
                this.attachmentView = new AttachmentView(this);
                this.attachmentView.setCancelButtonOnClickListener(new PrivateChatAttachmentCancelListener(this));
                // Both fields are set, so sendMessage sends this path and onSaveInstanceState can
                // restore the preview.
                this.pendingAttachment = filePath;
                this.attachmentPath = filePath;
                int placeholderImage = FileUtils.getIconResource(filePath);
                // Images load a thumbnail, with the file-type icon shown while loading. Other
                // files show only the icon.
                if (FileUtils.isImage(filePath)) {
                    this.thumbnailLoader.setLoadingImage(placeholderImage);
                    this.thumbnailLoader.loadImage(filePath, this.attachmentView.getThumbnail());
                } else {
                    this.attachmentView.getThumbnail().setImageResource(placeholderImage);
                }
                this.attachmentView.setPrimaryText(file.getName());
                this.attachmentView.setSecondaryText(FileUtils.formatSize(this, file.length()));
                setAttachmentVisible(true);
            } else {
                showErrorDialog(String.format(getString(R.string.conversation_file_transfert_canceled_dialog_too_large), new Object[]{file.getName()}));
            }
            // Runs for both accepted and rejected files, so the newest message stays in view.
            markConversationRead();
        }
    }

    private void showErrorDialog(String message) {
        // The error dialog has only an OK button and cannot be cancelled.
        InfoDialogFragment infoDialog = InfoDialogFragment.newInstance(this, false);
        infoDialog.setTitleRes(R.string.conversation_file_transfert_canceled_dialog_title);
        infoDialog.setFirstLine(message);
        infoDialog.setNegativeButtonRes(R.string.ok);
        infoDialog.cancelable = false;
        infoDialog.showWithTransaction();
    }

    protected final void showUndoDelete() {
        // The undo flag is set before anything else, so the send branches change even when no bar
        // is shown.
        this.undoPending = true;
        setAttachmentVisible(false);
        this.inputPanel.dismissLowerPanel();
        String message = getString(R.string.conversation_button_toast_ref_content_deleted);
        // An attachment gets the attachment-deleted text. An edit with no attachment returns
        // without any bar. Anything else gets the context-deleted text.
        if (!TextUtils.isEmpty(this.attachmentPath)) {
            message = getString(R.string.conversation_button_toast_attachment_deleted);
        } else if (this.editingText != null) {
            return;
        }
        this.undoBar = ActivityUtils.showUndoSnackbar(this, message, getString(R.string.conversation_button_toast_undo), new PrivateChatUndoListener(this));
    }

    protected final void clearPendingAttachment() {
        // Resets every piece of compose state: the attachment, the context target, the undo flag
        // and the edit text. Note that pendingAttachment becomes "" and not null.
        this.attachmentPath = null;
        this.pendingAttachment = "";
        this.contextContentId = null;
        this.contextUserUri = null;
        this.undoPending = false;
        this.editingText = null;
        setAttachmentVisible(false);
    }

    private void setAttachmentVisible(boolean visible) {
        // Recomputed first, so callers must change pendingAttachment or the input text before
        // calling this.
        updateSendEnabled();
        if (visible) {
            this.inputPanel.showAttachment(this.attachmentView);
        } else {
            this.inputPanel.hideAttachment();
        }
    }

    private void recallMessage(Message message) {
        // The recall request is addressed by this conversation's URI and the message id, and the
        // recall is also recorded with the event tracker.
        long messageId = message.id;
        this.bbmdsModel.send(MessageRequests.recallMessage(this.conversationUri, messageId));
        Alaska.getEventTracker().recordRecallMessage(message);
    }

    @Override
    public final boolean isAvailable() {
        // NO means unavailable. YES requires the secure session to be in STATE_ESTABLISHED. Any
        // other privateMode value counts as available.
        Conversation colorScheme = this.bbmdsModel.getConversation(this.conversationUri);
        return colorScheme.privateMode != TriState.NO && (colorScheme.privateMode != TriState.YES || new SecureSession(colorScheme.secureSession).state == SessionState.STATE_ESTABLISHED);
    }

    @Override
    public final void finishActivity() {
        // Bypasses the confirmation dialog in this class's finish.
        super.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera URI is always written, null included. The attachment path is written only
        // when a preview exists, and onCreate reattaches it.
        outState.putParcelable("parcelable_camera_file_uri", this.cameraFileUri);
        if (this.attachmentPath != null) {
            outState.putString("attachment_path", this.attachmentPath);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // In landscape the action bar is hidden while a lower panel is open, to leave room for it.
        // Portrait always shows it.
        this.orientationValue.set(Integer.valueOf(configuration.orientation));
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.inputPanel.hasLowerPanel()) {
                getSupportActionBar().hide();
            } else {
                getSupportActionBar().show();
            }
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getSupportActionBar().show();
        }
    }

    final void updateSendEnabled() {
        boolean enabled;
        // Send is enabled when there is text, or when the pending attachment is an image. For
        // example, empty text with "a.jpg" enables it, while empty text with "a.pdf" does not.
        if (TextUtils.isEmpty(this.messageInput.getText().toString())) {
            enabled = !TextUtils.isEmpty(this.pendingAttachment) && FileUtils.isImage(this.pendingAttachment);
        } else {
            enabled = true;
        }
        this.contentState.set(Boolean.valueOf(enabled));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MessageContextInfo contextMenuInfo = (MessageContextInfo) menuInfo;
        int position = contextMenuInfo.position;
        // The menu position is turned into a view model through the adapter, which supplies the
        // read state, recall state and delivery status used below.
        MessageViewModel item = this.messageAdapter.buildItem(position);
        Message message = item.message;
        ItemViewType[] values = ItemViewType.values();
        // contextMenuInfo.viewType must be a valid ItemViewType ordinal. Recall and edit appear only
        // for outgoing messages that are unread, not recalled and not failed.
        switch (values[contextMenuInfo.viewType]) {
            case ITEM_VIEW_TYPE_TEXT_OUTGOING:
                if (!(item.isRead || MessageState.Recalled.equals(message.recallState) || DeliveryStatus.Failed.equals(message.deliveryStatus))) {
                    menu.add(0, R.id.slide_menu_item_options_recall_message, 0, R.string.context_menu_recall_message);
                    menu.add(0, R.id.slide_menu_item_options_edit, 0, R.string.conversation_message_edit_title);
                }
                // falls through: outgoing text messages can also be resent
            case ITEM_VIEW_TYPE_TEXT_INCOMING:
                if (DeliveryStatus.Failed.equals(message.deliveryStatus)) {
                    menu.add(0, R.id.slide_menu_item_options_resend_message, 0, R.string.context_menu_resend_message);
                    break;
                }
                break;
            case ITEM_VIEW_TYPE_VOICE_NOTE_INCOMING:
            case ITEM_VIEW_TYPE_VOICE_NOTE_OUTGOING:
                menu.setHeaderTitle(R.string.voicenote);
                menu.add(0, R.id.slide_menu_item_options_play_voice_note, 0, R.string.slide_menu_play_in_media_player);
                break;
        }
        // Independent of the first switch: every text item, with or without context, gets the
        // message header and a quote entry.
        switch (values[contextMenuInfo.viewType]) {
            case ITEM_VIEW_TYPE_TEXT_OUTGOING:
            case ITEM_VIEW_TYPE_TEXT_INCOMING:
            case ITEM_VIEW_TYPE_TEXT_WITH_CONTEXT_INCOMING:
            case ITEM_VIEW_TYPE_TEXT_WITH_CONTEXT_OUTGOING:
                menu.setHeaderTitle(R.string.message);
                menu.add(0, R.id.slide_menu_item_options_quote_message, 0, R.string.context_menu_quote_message);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info carries the adapter position, so the message is rebuilt from the adapter.
        int position = ((MessageContextInfo) item.getMenuInfo()).position;
        Message message = this.messageAdapter.buildItem(position).message;
        switch (item.getItemId()) {
            case R.id.slide_menu_item_options_edit:
                Logger.userAction("edit message", getClass());
                // Editing and recalling need foregroundState to be true. Otherwise a permission is
                // requested and false is returned.
                if (this.foregroundState.get().booleanValue()) {
                    // Clears old compose state first, then shows the edit preview with a cancel
                    // button that clears it again.
                    clearPendingAttachment();
                    this.attachmentView = new AttachmentView(this);
                    this.attachmentView.setCancelButtonOnClickListener(new ClearAttachmentClickListener(this));
                    this.editingText = message.content;
                    this.attachmentView.setPrimaryText(Alaska.getInstance().getString(R.string.conversation_message_editing, new Object[]{message.content}));
                    this.messageInput.setText(message.content);
                    // Editing recalls the original message and puts its text back into the input.
                    recallMessage(message);
                    this.messageInput.setSelection(this.messageInput.getText().length());
                    // The keyboard panel opens 200 ms later through ShowKeyboardPanelRunnable.
                    this.mainHandler.postDelayed(new ShowKeyboardPanelRunnable(this), 200);
                    setAttachmentVisible(true);
                    markConversationRead();
                    break;
                }
                PermissionRequester.request(PermissionType.EDIT, this);
                return false;
            case R.id.slide_menu_item_options_play_voice_note:
                Logger.userAction("play voice note", PrivateConversationActivity.class);
                FileTransfer ft = this.bbmdsModel.getFileTransfer(message.fileTransferId);
                // Plays only when the transfer is fully downloaded. AudioPlayerActivity gets the
                // file, its MIME type and the suggested file name.
                if (ft.downloaded == TriState.YES) {
                    Intent intent = new Intent(PrivateConversationActivity.this, AudioPlayerActivity.class);
                    intent.setDataAndType(Uri.fromFile(new File(ft.path)), ft.mimeType);
                    intent.putExtra("extra_suggested_filename", ft.suggestedFilename);
                    startActivity(intent);
                }
                break;
            case R.id.slide_menu_item_options_quote_message:
                Logger.userAction("quote message", ConversationActivity.class);
                // clearPendingAttachment also clears undoPending, which lets sendMessage take the
                // quote branch once the quote object is built below.
                clearPendingAttachment();
                this.attachmentView = new AttachmentView(this);
                this.attachmentView.setCancelButtonOnClickListener(new ClearAttachmentClickListener(this));
                this.attachmentView.setPrimaryText(getString(R.string.quote_message_label, new Object[]{message.content}));
                this.messageInput.setSelection(this.messageInput.getText().length());
                this.mainHandler.postDelayed(new ShowKeyboardPanelSecondaryRunnable(this), 200);
                // This marker, together with a non-null quoteObject, sends the next message as a
                // quote.
                this.contextContentType = "contextContentType_quote";
                this.quoteObject = new JSONObject();
                Contact contact = Alaska.getBbmdsModel().getUser(message.senderUri);
                try {
                    // The quote stores the sender's display name, the text and the timestamp as a
                    // string. A JSON error is only logged, which leaves the object partly filled.
                    this.quoteObject.put("source", contact.displayName);
                    this.quoteObject.put("text", message.content);
                    this.quoteObject.put("timestamp", Long.toString(message.timestamp));
                } catch (JSONException ex) {
                    Logger.error(ex, "error generating quote object", new Object[0]);
                }
                setAttachmentVisible(true);
                break;
            case R.id.slide_menu_item_options_recall_message:
                Logger.userAction("recall message", PrivateConversationActivity.class);
                if (this.foregroundState.get().booleanValue()) {
                    recallMessage(message);
                } else {
                    PermissionRequester.request(PermissionType.RECALL, this);
                    return false;
                }
                break;
            case R.id.slide_menu_item_options_resend_message:
                Logger.userAction("resend message", PrivateConversationActivity.class);
                long messageId = message.id;
                // Resends the failed message by conversation URI and id, and confirms with a
                // toast.
                this.bbmdsModel.send(MessageRequests.resendMessage(this.conversationUri, messageId));
                ActivityUtils.showToast((Context) this, getString(R.string.message_resent));
                break;
        }
        // The superclass decides the return value for every handled case except a denied edit or
        // recall.
        return super.onContextItemSelected(item);
    }

    @Override
    public void finish() {
        // Unless the preference hides it, a dialog with a "don't ask again" checkbox appears
        // instead of finishing. DeleteConfirmListener acts on OK.
        if (!Alaska.getPreferences().isHidePrivateChatBackoutAlert()) {
            CheckBoxDialog checkBoxDialog = CheckBoxDialog.newInstance(this);
            checkBoxDialog.setTitleRes(R.string.private_chat);
            checkBoxDialog.setFirstLine(getString(R.string.private_chat_back_out_dialog_text, new Object[]{Integer.valueOf(1)}));
            checkBoxDialog.setFirstText(R.string.private_chat_back_out_dialog_dont_ask_me_again);
            checkBoxDialog.setNegativeButtonRes(R.string.cancel_narrowbutton);
            checkBoxDialog.setPositiveButtonRes(R.string.ok);
            checkBoxDialog.positiveListener = new DeleteConfirmListener(this, checkBoxDialog);
            checkBoxDialog.showWithTransaction();
            return;
        }
        super.finish();
    }

    /**
     * Lets the static helper finishWithoutConfirmation reach the superclass finish.
     */
    private void callSuperFinish() {
        super.finish();
    }
}
