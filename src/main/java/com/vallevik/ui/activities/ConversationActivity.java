/*
 * Runs the chat screen for one conversation, whose URI comes from the launching Intent's
 * conversation_uri extra. onCreate builds the views, the background value tasks, the image loaders
 * and the message list adapter. onResume reads one-shot extras such as shared files, shared text
 * and referenced content, then starts the observers and connection listeners; onPause stops them
 * and saves the unsent text as a draft, and onDestroy releases views and tasks. The compose state
 * is shared by attachFile, sendMessage, showUndoDelete and clearPendingAttachment: a pending file
 * path, ad id, cloud pick, quote object and context fields, and sendMessage picks its send path
 * from them. The options menu and the per-message context menu send their actions to the
 * BbmdsModel service.
 */
package com.vallevik.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.vallevik.Alaska;
import com.vallevik.AppContext;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdType;
import com.vallevik.analytics.EventTracker;
import com.vallevik.bali.ui.channels.ChannelsMainToolbar;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import android.support.design.widget.Snackbar;
import com.vallevik.call.BlockChecker;
import com.vallevik.call.CallListener;
import com.vallevik.events.ActionListener;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.DataSource;
import com.vallevik.events.LifecycleListener;
import com.vallevik.events.NotConnectedException;
import com.vallevik.meetings.MeetingLauncher;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Conversation;
import com.vallevik.model.Contact;
import com.vallevik.model.ContactFeature;
import com.vallevik.model.ContentType;
import com.vallevik.model.TextMessageContext;
import com.vallevik.model.TextMessageContextType;
import com.vallevik.model.ConversationRequest;
import com.vallevik.model.DeliveryStatus;
import com.vallevik.model.FileTransfer;
import com.vallevik.model.ImageSource;
import com.vallevik.model.KeyExchangeState;
import com.vallevik.model.Message;
import com.vallevik.model.UserKeyExchange;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.MessageState;
import com.vallevik.model.MessageType;
import com.vallevik.model.PendingInvite;
import com.vallevik.model.PermissionType;
import com.vallevik.model.Picture;
import com.vallevik.model.PingRequest;
import com.vallevik.model.PrivateChatLauncher;
import com.vallevik.model.ConversationAction;
import com.vallevik.model.SharedAdRequest;
import com.vallevik.model.helpers.ParticipantHelper;
import com.vallevik.messaging.helpers.MessageRequest;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.permissions.PermissionRequester;
import com.vallevik.receiver.ScreenOnListener;
import com.vallevik.receiver.ScreenOnReceiver;
import com.vallevik.events.EventListener;
import com.vallevik.ui.AttachmentView;
import com.vallevik.ui.AvatarPicker;
import com.vallevik.ui.ConversationBase;
import com.vallevik.ui.EditTextLimiter;
import com.vallevik.ui.EmoticonInputPanel;
import com.vallevik.ui.EmoticonPanelViewLayout;
import com.vallevik.ui.PanelHost;
import com.vallevik.ui.LowerPanelMode;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.ui.QuickShareBaseView;
import com.vallevik.ui.QuickShareVoicenoteView;
import com.vallevik.ui.SendEditText;
import com.vallevik.ui.adapter.ItemViewType;
import com.vallevik.ui.adapter.MessageListAdapter;
import com.vallevik.ui.dialogs.InfoDialogFragment;
import com.vallevik.ui.dialogs.ShareResultCallback;
import com.vallevik.ui.dialogs.ProtectedKeyExchangeDialog;
import com.vallevik.ui.messages.ChannelInviteListener;
import com.vallevik.ui.messages.CallEventBubble;
import com.vallevik.ui.messages.MessageActionListener;
import com.vallevik.ui.messages.CallActionListener;
import com.vallevik.ui.messages.MessageViewModel;
import com.vallevik.ui.messages.StickerClickCallback;
import com.vallevik.ui.views.MessageContextInfo;
import com.vallevik.ui.views.PhoneContactAddOrBlock;
import com.vallevik.ui.views.QuickActionAttachment;
import com.vallevik.ui.views.QuickActionAttachmentsView;
import com.vallevik.ui.voice.activities.InCallActivity;
import com.vallevik.ui.widget.TechTipDialog;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ConversationChecks;
import com.vallevik.util.FileUtils;
import com.vallevik.util.HttpLoader;
import com.vallevik.util.ImageSize;
import com.vallevik.util.LocationFinder;
import com.vallevik.util.ObservableValue;
import com.vallevik.util.OrientationHelper;
import com.vallevik.util.StringUtils;
import com.vallevik.util.ThumbnailUtils;
import com.vallevik.util.TriState;
import com.vallevik.util.chatexit.ChatExitAction;
import com.vallevik.util.image.FadeTransition;
import com.vallevik.util.image.ImageLoader;
import com.vallevik.util.image.ImageUtils;
import com.vallevik.util.location.RealtimeLocationSession;
import com.vallevik.util.sharing.ShareUtils;
import com.vallevik.util.vcard.ContactCard;
import com.vallevik.util.vcard.ContactCardUtils;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.rim.bbm.BbmMediaCallService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationActivity extends BaliChildActivity
{
    public static final String referencedUpdateType = MessageType.ReferencedBbmRecentUpdate.toString();
    /**
     * String forms of two message types. partnerAppContentType is compared with contextContentType
     * in onResume, sendMessage and showUndoDelete to spot a pending partner-app message.
     */
    public static final String partnerAppContentType = MessageType.PartnerAppContent.toString();

    /**
     * Banner holding the add and block buttons, looked up in onCreate. updateInviteBanner switches
     * it between VISIBLE and GONE.
     */
    PhoneContactAddOrBlock phoneContactAddOrBlock;

    View phoneContactAddBlockArea;

    TextView phoneContactText;

    Button phoneContactAddButton;
    /**
     * Layout manager for Message List
     */
    private LinearLayoutManager messageLayoutManager;

    /**
     * Preview row for whatever the composer holds. attachFile, a cloud pick (request 8), a quote
     * and an edit each replace it with a new instance. setAttachmentVisible(true) hands it to
     * inputPanel, so it must be assigned before that call.
     */
    AttachmentView attachmentView;
    /**
     * Reusable Snackbar for undo operations
     */
    Snackbar undoSnackbar;

    /**
     * Set by sendMessage when the recall tip is due but a lower panel is open. In that case the
     * panel is hidden instead of showing the tip at once.
     */
    boolean pendingRecallTip;

    String cachedText;

    /**
     * Path of the attached local file. onSaveInstanceState saves it, onCreate reattaches it, and
     * clearPendingAttachment nulls it. showUndoDelete uses its emptiness to pick the toast text.
     */
    private String attachmentPath;

    private EditTextLimiter textLengthLimiter;

    SendEditText messageInput;

    /**
     * Referenced-content context, taken from the launch extras in onResume or set by the quote
     * action. sendMessage picks its send path from contextContentType and blanks these fields
     * after any send that gets past its first guard.
     */
    String contextContentId;

    String contextUserUri;

    String contextContentType;

    /**
     * showUndoDelete moves partnerAppText into savedPartnerAppText, and the trimmed input into
     * savedDraftText, before it clears them, so the undo snackbar callback has something to
     * restore.
     */
    String partnerAppText;

    String savedPartnerAppText;

    /**
     * Map read from the launch extra contextContentType_partnerAppContent. sendMessage reads
     * appId, appMessage, appContext, receiverUri, displayName and the two clickable keys from it,
     * then sets it to null.
     */
    HashMap<String, String> partnerAppExtras;

    String savedDraftText;

    DataSource<ImageSource> contactPhoto;

    private EmoticonPanelViewLayout rootLayout;

    private ActionListener attachmentsObserver;

    /**
     * Assigned from the content of the message chosen for editing. While it is non-null and no
     * file, cloud pick or partner content is pending, showUndoDelete returns without a snackbar.
     * clearPendingAttachment and a plain text send reset it.
     */
    private String editingMessageId;

    private ActionListener shareObserver;

    com.dropbox.chooser.android.DbxChooser dropboxChooser;

    /**
     * lockOrientation sets this flag and saves the requested orientation in previousOrientation.
     * unlockOrientation restores that value and clears the flag.
     */
    boolean orientationLocked;

    BbmdsModel conversationService;

    /**
     * Conversation record for conversationUri. Its participants list enforces the 30-member share
     * limit, fills the invite exclusion list and sizes the participant count sent to the event
     * tracker.
     */
    BackgroundTask<Conversation> participantsObservable;
    /**
     * The URI of the conversation
     */
    String conversationUri;

    com.google.android.gms.common.api.GoogleApiClient googleApiClient;

    String shareText;

    private ImageLoader stickerImageWorker;

    private ImageLoader thumbnailImageWorker;

    ImageLoader sponsorImageWorker;

    /**
     * Created in onCreate for this conversation. isTypingRecent reads its lastRunTime, sendMessage
     * resets it and onPause cancels it.
     */
    DelayedAction typingNotifier;

    /**
     * Target of a camera capture. It is saved across recreation under parcelable_camera_file_uri
     * and turned into a path and attached when request 7 returns.
     */
    Uri cameraFileUri;

    private OrientationHelper callStateMonitor;

    /**
     * Built in onCreate for this conversation. onResume adds its listener, starts a fresh session
     * id and activates its observer; onPause undoes the listener and the observer.
     */
    RealtimeLocationSession realtimeLocationSession;

    private ScreenOnReceiver screenOnReceiver;

    View protectedHintPanel;

    TextView protectedHintText;

    ProtectedKeyExchangeDialog keyExchangePanel;

    boolean pendingScroll;

    boolean pendingRefresh;
    /**
     * The chat view
     */
    public RecyclerView messageList;
    /**
     * The adapter for the chat view
     */
    public MessageListAdapter messageAdapter;

    SharedPreferences preferences;

    public EmoticonInputPanel inputPanel;

    /**
     * Lazily computed background values, each built in onCreate from a small helper class and read
     * with get(). Some callers catch NotConnectedException from get(). onDestroy disposes every
     * BackgroundTask field declared here.
     */
    protected BackgroundTask<Boolean> isGroupObservable;

    protected BackgroundTask<Boolean> isChannelObservable;

    protected BackgroundTask<Boolean> isBlockedObservable;

    protected BackgroundTask<Boolean> isLockedObservable;

    protected BackgroundTask<Boolean> isCallActiveObservable;

    protected BackgroundTask<Boolean> isRegisteredObservable;

    protected BackgroundTask<Boolean> isEditSupportedObservable;

    protected BackgroundTask<Boolean> isKeyExchangedObservable;

    protected BackgroundTask<com.google.common.base.Optional<Contact>> currentRecipientObservable;

    protected BackgroundTask<com.google.common.base.Optional<com.vallevik.iceberg.IcebergContact>> ephemeralMessagesObservable;

    protected BackgroundTask<Boolean> isContactObservable;

    protected BackgroundTask<List<String>> participantsObservableList;

    protected BackgroundTask<com.google.common.base.Optional<PendingInvite>> conversationInfoObservable;

    protected ObservableValue<Integer> orientationObservable;

    ChannelsMainToolbar channelToolbar;

    /**
     * True from showUndoDelete until clearPendingAttachment runs. While it is set, sendMessage
     * skips the quote, ad, file, cloud-pick and partner-app paths, and context text falls back to
     * a plain send. dismissUndoBar acts only when it is set.
     */
    boolean isUndoPending = false;
    /**
     * Activity observable for ephemeral messages
     */
    final ObservableValue<com.google.common.base.Optional<ConversationBase>> ephemeralObservable =
            new ObservableValue<>(com.google.common.base.Optional.<ConversationBase>absent());

    /**
     * Written only by updateSendEnabled. It is true when there is text and no visible attachment,
     * or when the pending file is an image.
     */
    ObservableValue<Boolean> canSendObservable = new ObservableValue<>(false);

    /**
     * Main-thread handler for the ping reset, undo delay and timebomb reset runnables. onPause
     * removes the ping callback and onDestroy removes the undo callback.
     */
    final Handler uiHandler = new Handler();

    boolean hasSeenTip = false;

    private String pendingFilePath = null;

    String pendingAdId = null;

    String pendingTransferId = null;
    /**
     * Holds JSON data for quote attachment.
     */
    private JSONObject quoteObject = null;

    FileTransfer activeFileTransfer = null;

    private com.dropbox.chooser.android.DbxChooser.Result pendingAttachment = null;

    /**
     * Cache used by isAvailable. It becomes true once the service reports that the conversation
     * exists, and from then on a NO answer makes isAvailable return false.
     */
    private boolean isProtectedCached = false;

    boolean initialLoadDone = false;

    /**
     * Ping window: pingCount is the number of pings since the window began, and lastPingTime is
     * the uptime in milliseconds of the latest one. The ping menu action reads and updates both.
     */
    int pingCount = 0;

    long lastPingTime = 0L;

    /**
     * Set by initKeyExchange once the hint panel views are bound.
     */
    boolean protectedHintInitialized = false;

    /**
     * Last value stored by updateProtectedState. It starts false.
     */
    boolean protectedState = false;

    boolean hintEnabled = true;

    boolean panelExpanded = false;

    boolean isScrolling = false;

    /**
     * Handed to the screen-on receiver that onCreate registers.
     */
    private final ScreenOnListener screenOnListener = new ScreenOnHandler(this);

    boolean needsRefresh = false;

    private final PanelHost inputActionListener = new QuickShareCallbacks(this);

    private final com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks googleConnectionCallbacks = new GoogleApiConnectionCallbacks(this);

    private final com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener googleConnectionFailedListener =
            new GoogleApiConnectionListener(this);

    /**
     * Listener objects created once per activity, each holding a back reference. The connection
     * listeners are added in onResume and removed in onPause. The LifecycleListener observers are
     * activated in onResume and disposed in onPause, so new ones must be paired the same way.
     */
    final EventListener conversationEventListener = new ConversationEventHandler(this);

    private final EventListener conversationDataListener = new MessageRecallListener(this);

    final ActionListener messageSentObservable = new MessageSentMonitor(this);

    private final ActionListener referenceObservable = new ReferencedContentMonitor(this);

    Handler scrollHandler = new ScrollHandler(this);

    /**
     * Holds the contact picked when request 2 returns; onActivityResult sets contact and confirmed
     * before activating it, and onDestroy disposes it.
     */
    private final ContactSelectionTask selectionListener = new ContactSelectionTask(this);

    private final ActionListener pickerObservable = new TimebombMessageLoader(this);

    /**
     * Posted 60 s after each sent ping, replacing any earlier posting.
     */
    private final Runnable pingRunnable = new PingResetRunnable(this);

    /**
     * Non-null while a delayed undo action is posted. dispatchTouchEvent posts a new one only when
     * this is null, and onDestroy removes it.
     */
    Runnable undoRunnable = null;

    /**
     * -1 means no orientation is saved. lockOrientation fills it and unlockOrientation resets it.
     */
    int previousOrientation = -1;

    private final EmailChatTask emailHandler = new EmailChatTask(this);

    private final CallActionListener conversationChangeListener = new ConversationMessageHandler(this);

    private final StickerClickCallback contextMenuCallback = new ConversationActionDispatcher(this);

    private final ChannelInviteListener channelInviteListener = new ConversationInvitationListener(this);

    private final MessageActionListener bbmMessageCallback = new ConversationUpdateListener(this);

    private final LifecycleListener toolbarStateObserver = new ConversationToolbarUpdater(this);

    private final CallListener callEventListener = new ConversationCallListener(this);

    private final LifecycleListener conversationStateObserver = new ConversationStateUpdater(this);

    private final LifecycleListener inviteButtonObserver = new InviteButtonUpdater(this);

    private final LifecycleListener groupStateObserver = new StickerPanelUpdater(this);

    private final LifecycleListener menuStateObserver = new ConversationRefreshTask(this);

    private final LifecycleListener protectedStateObserver = new ProtectedStateObserver(this);

    private final TextWatcher textWatcher = new MessageInputWatcher(this);

    Handler typingHandler = new TypingHandler(this);

    final Handler tdHandler = new TpaInvokeHandler(this);

    private final CopyChatTask clipboardAction = new CopyChatTask(this);

    private LifecycleListener keyExchangeObserver = new KeyExchangeObserver(this);

    boolean firstLoad = true;

    /**
     * Latest key exchange record for the recipient. isProtectedContact is true only when this is
     * non-null and its exchange is active.
     */
    UserKeyExchange protectedContact = null;

    /**
     * Set once autoSharePassphrase has shared a generated passphrase. The private
     * updateKeyExchangeHint then shares again only when forceUpdate is true.
     */
    boolean hasAutoPassphrase = false;

    /**
     * Given to every ProtectedKeyExchangeDialog built in initKeyExchange.
     */
    ShareResultCallback keyExchangeCallback = new ForwardResultCallback(this);

    public void gotoSend(View view) {
        // Looks the input and the send button up by resource name at runtime. It fills the input
        // from the AutoText preference, which gives an empty string when unset, then fires the
        // button's click handler, so the normal send path runs on that text.
        EditText editText = (EditText) findViewById(getResources().getIdentifier("message_input_text", "id", getPackageName()));
        editText.setText(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("AutoText", ""));
        ImageButton buttn = (ImageButton) findViewById(getResources().getIdentifier("send_button", "id", getPackageName()));
        buttn.performClick();
    }

    /**
     * Stores the current protected state and reports whether it changed.
     */
    boolean updateProtectedState()
    {
        // protectedState starts false, so the first call returns true only when the chat is
        // protected. For example, false then true returns true; a second true returns false.
        boolean protectedChat = isProtectedChat();
        boolean changed;
        if (protectedState != protectedChat)
        {
            protectedState = protectedChat;
            changed = true;
        }
        else
        {
            changed = false;
        }
        return changed;
    }

    void showChannelBlocked()
    {
        // Acts only while the overlay is still GONE, so repeated calls change nothing. The first
        // call shows the blocked text, hides the action bar and lower panel, and changes the soft
        // input mode.
        View view = findViewById(R.id.channel_blocked);
        if (view != null && view.getVisibility() == View.GONE)
        {
            view.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.view_channel_removed_overlay_text))
                    .setText(getResources().getString(R.string.channel_blocked_overlay_msg));
            getSupportActionBar().hide();
            inputPanel.hideLowerPanel();
            getWindow().setSoftInputMode(6);
        }
    }

    void updateInputHint()
    {
        // Protected groups get the protected hint text and color; every other chat gets the normal
        // prompt and hint color.
        if (isProtectedGroup())
        {
            messageInput.setHint(R.string.hint_protected_enabled_chat);
            messageInput.setHintTextColor(getResources().getColor(R.color.protected_text_color));
            SendEditText text = messageInput;
            getResources().getColor(R.color.protected_text_color);
        }
        else
        {
            messageInput.setHint(R.string.conversation_enter_a_message);
            messageInput.setHintTextColor(getResources().getColor(R.color.BB10EditNoBox_hint_color));
            SendEditText text = messageInput;
            getResources().getColor(R.color.listItemTitle);
        }
    }

    void initKeyExchange(Contact contact)
    {
        // Must run before updateProtectedHint, which uses protectedHintPanel and
        // protectedHintText. The dialog is rebuilt for the given contact on every call.
        keyExchangePanel = new ProtectedKeyExchangeDialog(this, keyExchangeCallback, contact);
        protectedHintPanel = findViewById(R.id.protected_hint_panel);
        protectedHintText = (TextView) findViewById(R.id.protected_hint_text);
        protectedHintText.setOnClickListener(new ProtectedHintClickListener(this));
        protectedHintInitialized = true;
    }

    void showFilteredKeyExchange(UserKeyExchange record)
    {
        // Routes to the private updateKeyExchangeHint with filtering on. When auto passphrase is
        // off and a record is given, the record is not applied while the recipient is in, or
        // pending, a voice call.
        updateKeyExchangeHint(false, record, true);
    }

    void showKeyExchange(boolean forceUpdate, UserKeyExchange record)
    {
        // Same route without filtering. When auto passphrase is on and the record is null, a
        // passphrase is shared instead of setting a record.
        updateKeyExchangeHint(forceUpdate, record, false);
    }

    void updateProtectedHint(boolean showHint, UserKeyExchange record, Contact contact)
    {
        // Showing the hint replaces the whole input panel and changes the soft input mode. Hiding
        // it brings the input panel back.
        if (showHint)
        {
            inputPanel.hideLowerPanel();
            getWindow().setSoftInputMode(19);
            inputPanel.setVisibility(View.GONE);
            protectedHintPanel.setVisibility(View.VISIBLE);
            protectedHintText.setVisibility(View.VISIBLE);
            String hint;
            // With auto passphrase on, the text is always 'waiting to join' with the contact name.
            // Otherwise: no record or an inactive exchange gives the share prompt. An initiator
            // gets one of two waiting texts, chosen by whether the state is Progressing, and the
            // other side gets 'waiting to join'. Both join cases need contact to be non-null.
            if (!isAutoPassphraseEnabled())
            {
                if (record == null || !ConversationChecks.isExchangeActive(record))
                {
                    hint = getResources().getString(R.string.key_exchange_hint_share);
                }
                else if (record.isInitiator)
                {
                    hint = record.state == KeyExchangeState.Progressing
                            ? getResources().getString(R.string.key_exchange_hint_waiting_passphrase_confirmation)
                            : getResources().getString(R.string.key_exchange_hint_waiting_to_enter_passphrase);
                }
                else
                {
                    hint = getResources().getString(R.string.key_exchange_hint_waiting_to_join, contact.displayName);
                }
            }
            else
            {
                hint = getResources().getString(R.string.key_exchange_hint_waiting_to_join, contact.displayName);
            }
            protectedHintText.setText(hint);
        }
        else
        {
            inputPanel.setVisibility(View.VISIBLE);
            protectedHintPanel.setVisibility(View.GONE);
            protectedHintText.setVisibility(View.GONE);
        }
    }

    void startKeyExchange()
    {
        // Forced update with no record. With auto passphrase on, a passphrase is shared even if
        // one was shared before; otherwise the panel receives a null record.
        updateKeyExchangeHint(true, null, false);
    }

    /**
     * @return true if the user typed within the last 30 seconds
     */
    boolean isTypingRecent()
    {
        // -1 marks 'never run'. Example: a last run at 100000 ms, checked at 125000 ms, gives
        // 130000 > 125000, so true; checked at 131000 ms it is false.
        return typingNotifier != null && typingNotifier.lastRunTime != -1L
               && typingNotifier.lastRunTime + 30000L > System.currentTimeMillis();
    }

    void showTimedMessageTip()
    {
        TechTipDialog tip = new TechTipDialog(this, R.string.ephemeral_tech_tip_title,
                R.string.ephemeral_tech_tip_body, R.drawable.timed_message_tooltip);
        // The lower panel is hidden first so the tip shows over the decor view. The seen flag is
        // written with apply, which is asynchronous.
        inputPanel.hideLowerPanel();
        tip.show(getWindow().getDecorView());
        SharedPreferences.Editor editor = Alaska.getDefaultSharedPreferences().edit();
        editor.putBoolean("has_shown_timed_message_tips", true);
        editor.apply();
    }

    void lockOrientation()
    {
        // The guard keeps repeated calls from overwriting the first saved orientation. Each of the
        // four fixed orientations is requested again as itself; any other value changes nothing
        // but still marks the screen as locked.
        if (!orientationLocked)
        {
            previousOrientation = getRequestedOrientation();
            int orientation = ActivityUtils.getScreenOrientation(this);
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
            else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
            orientationLocked = true;
        }
    }

    void unlockOrientation()
    {
        // Does nothing unless lockOrientation ran first. It restores the saved request and resets
        // the marker to -1.
        if (orientationLocked)
        {
            setRequestedOrientation(previousOrientation);
            previousOrientation = -1;
            orientationLocked = false;
        }
    }

    void dismissUndoAndNotify()
    {
        // Same dismissal as dismissUndoBar. messageSentObservable is activated on every call, even
        // when no undo is pending.
        if (isUndoPending && undoSnackbar != null)
        {
            undoSnackbar.dismiss();
            clearPendingAttachment();
        }
        messageSentObservable.activate();
    }

    boolean isProtectedPending()
    {
        // True while the chat needs protection and no active exchange record is known yet.
        return isProtectedChat() && !isProtectedContact();
    }

    void blockOrLeave(boolean block)
    {
        // Block sends a chat action. Leave removes this conversation's entry from the
        // 'conversation' list. Location sharing for the URI then stops; if building the JSON
        // throws, the send and the stop are both skipped and only the error is logged.
        try
        {
            if (block)
            {
                conversationService.send(MessageRequests.chatAction(ConversationAction.Block, conversationUri));
            }
            else
            {
                ArrayList<JSONObject> list = com.google.common.collect.Lists.newArrayList(new JSONObject[] {
                        new JSONObject().put("conversationUri", conversationUri) });
                conversationService.send(MessageRequests.listRemove(list, "conversation"));
            }
            ShareUtils.stopSharing(conversationUri);
        }
        catch (JSONException e)
        {
            Logger.error(e);
        }
    }

    boolean canShareToGroup()
    {
        boolean canShare = false;
        // Only groups are limited. Example: a group of 31 gets the toast with 30 and false; a
        // group of 30, or any one-to-one chat, gets true.
        if (isGroupObservable.get() && participantsObservable.get().participants.size() > 30)
        {
            ActivityUtils.showToast(this,
                    getResources().getString(R.string.conversation_share_max_participants, Integer.valueOf(30)),
                    Gravity.CENTER, 0, 0, 0);
        }
        else
        {
            canShare = true;
        }
        return canShare;
    }

    void openMediaPicker()
    {
        // Request code 5. onActivityResult passes the all_path array from the result to
        // attachFiles.
        startActivityForResult(ActivityUtils.createPickImageIntent(this), 5);
    }

    void viewProfile(String userUri)
    {
        Intent intent = new Intent(this, ViewProfileActivity.class);
        intent.putExtra("user_uri", userUri);
        // The boolean extra tells the profile screen that a conversation is already on the back
        // stack.
        intent.putExtra("conversation_on_stack", Boolean.valueOf(true));
        startActivity(intent);
    }

    boolean isKeyExchangeActive(Contact contact)
    {
        // && binds tighter than ||, so this is true for any protected chat, or when the contact
        // awaits confirmation and the key exchange panel is showing.
        return isProtectedChat() || ConversationChecks.isAwaitingConfirmation(contact) && isKeyExchangeShowing();
    }

    boolean canShareToGroup(boolean showToast)
    {
        boolean canShare = false;
        // Same 30-participant limit as the overload above, but the caller decides whether the
        // limit toast appears.
        if (isGroupObservable.get() && participantsObservable.get().participants.size() > 30)
        {
            if (showToast)
            {
                ActivityUtils.showToast(this,
                        getResources().getString(R.string.conversation_share_max_participants, Integer.valueOf(30)),
                        Gravity.CENTER, 0, 0, 0);
            }
        }
        else
        {
            canShare = true;
        }
        return canShare;
    }

    QuickShareBaseView createVoiceNoteView()
    {
        QuickShareVoicenoteView view = new QuickShareVoicenoteView(this);
        // The view is built fresh on each call, with its own listener holding this activity.
        view.setVoiceNoteActionsListener(new VoiceNoteListener(this));
        return view;
    }

    void shareCurrentLocation()
    {
        Location location;
        // The fused provider is used only while the client is connected, which happens after
        // connect in onStart. Otherwise the best enabled-or-not provider's last known fix is used.
        if (googleApiClient.isConnected())
        {
            location = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        }
        else
        {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            location = locationManager.getLastKnownLocation(locationManager.getBestProvider(new Criteria(), false));
        }
        if (location != null)
        {
            reverseGeocode(location);
        }
        else
        {
            // With no cached fix, a progress dialog stays up while LocationFinder searches, within
            // the timeout from the integer resource. The callback gets the dialog.
            ProgressDialog dialog = new ProgressDialog(this, 2);
            LocationFinder finder = new LocationResultCallback(this, dialog);
            dialog.setMessage(getString(R.string.location_service_acquiring));
            dialog.show();
            finder.findLocation(getApplicationContext(), getResources().getInteger(R.integer.quick_action_location_timeout));
        }
    }

    void showAttachment()
    {
        setAttachmentVisible(true);
    }

    public ConversationActivity()
    {
        super(MainActivity.class);
    }

    void sendPingRequest()
    {
        // Sends straight away, without the three-per-minute limit that the ping menu item applies.
        conversationService.send(new PingRequest(com.google.common.collect.Lists.newArrayList(new String[] { conversationUri })));
    }

    void markConversationRead()
    {
        if (messageList != null)
        {
            // With an empty list nothing is scrolled and the conversation is not marked read.
            // Otherwise it jumps to the newest item before marking read.
            int itemCount = messageAdapter.getItemCount();
            if (itemCount > 0)
            {
                messageList.scrollToPosition(itemCount - 1);
                conversationService.markRead(conversationUri);
            }
        }
    }

    /**
     * Shows or hides the banner for adding or blocking the recipient.
     */
    void updateInviteBanner(boolean visible)
    {
        phoneContactAddOrBlock.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Show a confirm dialog for whether the user really wants to do a particular action such as leaving or blocking
     * from the menu.
     *
     * @param isBlock
     *            true when blocking was selected.
     */
    private void showConfirmDialog(boolean isBlock)
    {
        // offerToBlock is true only for a one-to-one conversation whose recipient has an active or
        // pending call. isGroupChat stays false when not connected. ChatExitAction gets both
        // flags, isBlock and a completion callback built from the same values.
        boolean offerToBlock = false;
        boolean isGroupChat = false;
        try
        {
            isGroupChat = isGroupObservable.get();
        }
        catch (NotConnectedException nce)
        {
        }

        final com.google.common.base.Optional<Contact> currentRecipient = currentRecipientObservable.get();
        final Conversation colorScheme = conversationService.getConversation(conversationUri);
        BlockChecker blockChecker = BlockChecker.getInstance(this);
        if (!Conversation.isGroup(colorScheme) && currentRecipient.isPresent()
            && (blockChecker.hasActiveCallWith(currentRecipient.orNull())
                || blockChecker.hasPendingCallWith(currentRecipient.orNull())))
        {
            offerToBlock = true;
        }

        new ChatExitAction(this, isGroupChat, offerToBlock, isBlock,
                        new ConversationCompletionCallback(this, offerToBlock, blockChecker, isBlock)).activate();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Channel chats keep the menu exactly as inflated.
        if (isChannelObservable.get()) {
            return true;
        }
        // Protected chats hide the default group. Until an exchange is active the protected group
        // shows, with its title set to retry or share depending on auto passphrase. Delete is
        // shown either way.
        if (isProtectedChat())
        {
            menu.setGroupVisible(R.id.default_menu, false);
            if (!isProtectedContact())
            {
                menu.setGroupVisible(R.id.protected_menu, true);
                MenuItem keyExchange = menu.findItem(R.id.protected_key_exchange);
                keyExchange.setTitle(getString((isAutoPassphraseEnabled()) ? R.string.autopassphrase_retry : R.string.share_passphrase_title));
            }
            menu.findItem(R.id.conversation_menu_delete).setVisible(true);
        } else {
            MenuItem voiceCallMenuItem = menu.findItem(R.id.bbm_voice_menu);
            MenuItem inviteMoreMenuItem = menu.findItem(R.id.bbm_invitemore);
            inviteMoreMenuItem.setEnabled(true);
            // The voice item shows only when voice is supported and the chat is not a group.
            // During an active call its icon changes and invite-more is disabled.
            boolean isVoiceCallSupported = BlockChecker.getInstance(this).isVoiceSupported() && !isGroupObservable.get();
            if (isVoiceCallSupported) {
                voiceCallMenuItem.setVisible(true);
                if (isCallActiveObservable.get()) {
                    voiceCallMenuItem.setIcon(R.drawable.ic_voice_call_calling);
                    inviteMoreMenuItem.setEnabled(false);
                } else {
                    voiceCallMenuItem.setIcon(R.drawable.ic_voice_call);
                }
            } else {
                voiceCallMenuItem.setVisible(false);
            }
            if (isRegisteredObservable.get())
            {
                if (!isContactObservable.get())
                {
                    MenuItem privateChatMenuItem = menu.findItem(R.id.bbm_private_chat_menu);
                    privateChatMenuItem.setVisible(true);
                    // A non-empty private chat URI means one already exists. The item is then
                    // disabled and moved into the overflow.
                    if (!TextUtils.isEmpty(conversationService.privateChatLauncher.conversationUri.get())){
                        privateChatMenuItem.setEnabled(false);
                        menu.findItem(R.id.bbm_private_chat_menu).setIcon(R.drawable.ic_private_chat);
                        privateChatMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                    }
                }
                menu.findItem(R.id.conversation_menu_delete).setVisible(true);
                menu.findItem(R.id.conversation_menu_leave).setVisible(false);
            }

            // Runs after the registered block, so in groups leave and block win over delete.
            if (isGroupObservable.get())
            {
                menu.findItem(R.id.conversation_menu_block).setVisible(true);
                menu.findItem(R.id.conversation_menu_delete).setVisible(false);
                menu.findItem(R.id.conversation_menu_leave).setVisible(true);
            }

            // An active realtime location session adds its viewer item and moves private chat into
            // the overflow.
            if (realtimeLocationSession.isActive())
            {
                menu.findItem(R.id.bbm_glympes_menu).setVisible(true);
                menu.findItem(R.id.bbm_private_chat_menu).setIcon(R.drawable.ic_private_chat);
                menu.findItem(R.id.bbm_private_chat_menu).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
            if (isRegisteredObservable.get() && participantsObservable
                    .get().protectedChat) {
                menu.findItem(R.id.reset_protected_chat).setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        if (isChannelObservable.get())
        {
            // Which menu is inflated depends on the channel flag, read synchronously here.
            // onPrepareOptionsMenu then adjusts items that only exist in the common menu.
            getMenuInflater().inflate(R.menu.conversation_channel, menu);
        }
        else
        {
            getMenuInflater().inflate(R.menu.conversation_common, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each handled item returns true. Unknown ids fall to the base class.
        switch (item.getItemId())
        {
            case R.id.menu_bbm_meetings:
                MeetingLauncher.launch(this);
                return true;
            case R.id.conversation_menu_copy:
                Logger.info("on copy chat selected", ConversationActivity.class);
                clipboardAction.activate();
                return true;

            case R.id.conversation_menu_email:
                Logger.info("email chat onItemClick", ConversationActivity.class);
                emailHandler.activate();
                return true;

            case R.id.conversation_menu_delete:
            case R.id.conversation_menu_leave:
                // Delete and leave share one confirm dialog with isBlock false; the block item
                // passes true.
                showConfirmDialog(false);
                return true;

            case R.id.bbm_glympes_menu:
            {
                String uri = conversationUri;
                Intent glympseIntent = new Intent(this, GlympseViewerActivity.class);
                glympseIntent.putExtra("EXTRA_CONV_URI", uri);
                // Request code 9. onActivityResult opens the quick share panel when the viewer
                // returns OPEN_QUICK_SHARE_COMPONENT.
                startActivityForResult(glympseIntent, 9);
                return true;
            }

            case R.id.bbm_voice_menu:
            {
                com.google.common.base.Optional<Contact> contactHolder = currentRecipientObservable.get();
                // Needs a recipient and a registered chat, otherwise nothing happens and true is
                // returned.
                if (contactHolder.isPresent() && isRegisteredObservable.get()) {
                    BlockChecker blockChecker = BlockChecker.getInstance(this);

                    // A call is allowed when one with this contact is active or pending, or when
                    // no call is running and mobile calls are allowed or the device is on Wi-Fi.
                    boolean canMakeCall = blockChecker.hasActiveCallWith(contactHolder.get()) ||
                                          blockChecker.hasPendingCallWith(contactHolder.get()) ||
                                          (!blockChecker.isInCall() && (preferences.getBoolean("allow_mobile_calls", true) ||
                                                                 callStateMonitor.isOnWifi()));

                    // The item's enabled flag doubles as the result of the check above.
                    item.setEnabled(canMakeCall);
                    if (item.isEnabled()) {
                        // Another call already running blocks a new one with a toast.
                        if (!isCallActiveObservable.get() && blockChecker.isInCall()) {
                            ActivityUtils.showToast(this, getString(R.string.voicecall_already_in_call), Gravity.CENTER, 0, 0, 1);
                            return true;
                        }
                        if (!isCallActiveObservable.get()) {
                            // When isContactObservable is true, a dialog asking the user to add
                            // the contact is shown instead of dialing.
                            if (isContactObservable.get()) {
                                AlertDialog.Builder dialog = new
                                        AlertDialog.Builder(this);
                                dialog.setMessage(R.string.voicecall_must_add_as_contact);
                                dialog.setTitle(R.string.voicecall_must_add_as_contact_title);
                                dialog.setPositiveButton(R.string.button_ok, null);
                                dialog.create().show();
                                return true;
                            }
                            item.setIcon(R.drawable.ic_voice_call_calling);

                            // The listener is added before dialing so call events reach this
                            // screen. onPause removes it.
                            blockChecker.addListener(callEventListener);
                            Contact contact = contactHolder.get();
                            // Only a voice-capable contact is dialed. Otherwise only the icon and
                            // listener changes above take effect.
                            if (contact != null && contact.voiceCapable == TriState.YES) {
                                int callResult;
                                // A busy phone uses the local code 19, which maps to the 'other
                                // phone call' text below.
                                if (blockChecker.phoneState.isBusy()) {
                                    callResult = 19;
                                } else {
                                    // callState and remoteUri are set before makeCall. Any nonzero
                                    // result then resets the call and picks an error text.
                                    blockChecker.callState.set(Integer.valueOf(2));
                                    blockChecker.remoteUri.set(contact.uri);
                                    BbmMediaCallService.MakeCallResult result = blockChecker.mediaService.get()
                                            .makeCall(contact.pin, contact.displayName, false);
                                    blockChecker.callId = result.newCallId;
                                    callResult = result.error;
                                }
                                if (callResult != 0) {
                                    blockChecker.resetCall();
                                    final String message;
                                    // Several codes share one text. Example: 3 gives 'contact
                                    // unavailable' and 12 gives 'service unavailable'. Unlisted
                                    // codes are shown with their number.
                                    switch (callResult) {
                                        case 2:
                                        case 3:
                                        case 4:
                                        case 16:
                                            message = blockChecker.context.getString(R.string.call_error_contact_is_unavailable, MessageUtils.getDisplayName(contact));
                                            break;
                                        case 5:
                                            message = blockChecker.context.getString(R.string.call_error_network_unavailable);
                                            break;
                                        case 8:
                                            message = blockChecker.context.getString(R.string.call_error_calling_over_cell_disabled_by_user);
                                            break;
                                        case 9:
                                            message = blockChecker.context.getString(R.string.call_error_insufficient_network_coverage);
                                            break;
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 13:
                                        case 14:
                                        case 17:
                                            message = blockChecker.context.getString(R.string.call_error_service_unavailable);
                                            break;
                                        case 19:
                                            message = blockChecker.context.getString(R.string.call_error_other_phone_call_found);
                                            break;
                                        default:
                                            message = blockChecker.context.getString(R.string.call_error_unable_to_connect, Integer.valueOf(callResult));
                                            break;
                                    }
                                    if (message != null) {
                                        ActivityUtils.showToast(blockChecker.context, message, Gravity.CENTER, 0, 0, 1);
                                    }
                                }
                            }
                            return true;
                        }
                        // With a call already active, the item opens the in-call screen for this
                        // contact instead.
                        Intent intentInCall = new Intent(this, InCallActivity.class);
                        intentInCall.putExtra("user_uri", contactHolder.get().uri);
                        Logger.info("Open in call activity", ConversationActivity.class);
                        startActivity(intentInCall);
                        return true;
                    }
                    // Reached when the check above fails. The toast says mobile calling is
                    // disabled when mobile calls are off and the device is not on Wi-Fi, and
                    // 'already in call' otherwise.
                    boolean onWifi = false;
                    try {
                        onWifi = callStateMonitor.isOnWifi();
                    } catch (NotConnectedException nce) {
                    }
                    final String userMessage;
                    if (!preferences.getBoolean("allow_mobile_calls", true) && !onWifi) {
                        userMessage = getString(R.string.call_error_calling_over_cell_disabled_by_user);
                    } else {
                        userMessage = getString(R.string.voicecall_already_in_call);
                    }
                    if (!TextUtils.isEmpty(userMessage)) {
                        ActivityUtils.showToast(this, userMessage, Gravity.CENTER, 0, 0, 1);
                    }
                }
                return true;
            }

            case R.id.bbm_private_chat_menu:
                {
                    com.google.common.base.Optional<Contact> contactHolder = currentRecipientObservable.get();
                    if (isRegisteredObservable.get() && contactHolder.isPresent()) {
                        // Without the private chat permission, only a permission request is made.
                        if (!Alaska.getBbmdsModel().getPermissionState(PermissionType.PRIVATECHAT.toString()).granted) {
                            PermissionRequester.request(PermissionType.PRIVATECHAT, this);
                        } else {
                            Contact contact = contactHolder.get();
                            // If the peer lacks private chat support, a toast appears and an
                            // invite text is sent into this conversation.
                            if (!contact.hasFeature(ContactFeature.PrivateChatSupported)) {
                                ActivityUtils.showToast(R.string.private_chat_other_party_not_support);
                                conversationService.send(MessageRequests.createTextMessage
                                        (getString(R.string.private_chat_request_invite_bubble_message),
                                                Collections.singletonList(conversationUri)));
                                return true;
                            }
                            PrivateChatLauncher privateChatLauncher = conversationService.privateChatLauncher;
                            String peerId = contact.uri;
                            if (!TextUtils.isEmpty(peerId)) {
                                // If the launcher already tracks this peer, its existing private
                                // conversation is opened. Otherwise a new one is requested with a
                                // random id and this peer as its only participant.
                                if (TextUtils.equals(privateChatLauncher.peerUri, peerId)) {
                                    Intent intent_to_private_chat = new Intent(privateChatLauncher.context, PrivateConversationActivity.class);
                                    intent_to_private_chat.putExtra("conversation_uri",
                                            privateChatLauncher.conversationUri.get());
                                    intent_to_private_chat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    privateChatLauncher.context.startActivity(intent_to_private_chat);
                                } else {
                                    String privateChatConversationUri = "bbmpim://conversation/private_" + MessageUtils.generateRandomId();
                                    Alaska.getBbmdsModel().send(MessageRequests.createConversationRequest(
                                            privateChatConversationUri, ParticipantHelper.buildParticipants(null, Collections.singletonList(peerId))));
                                }
                            }
                        }
                    }
                }
                return true;

            case R.id.bbm_invitemore:
            {
                Logger.info("InviteMore onItemClick", ConversationActivity.class);
                final Intent inviteMoreIntent = new Intent(this, SelectContactActivity.class);
                try {
                    // Current participants are excluded from the picker. Without a connection the
                    // list is simply left out.
                    ArrayList<String> excluded = com.google.common.collect.Lists.newArrayList(participantsObservable.get().participants);
                    inviteMoreIntent.putStringArrayListExtra("com.vallevik.excludedcontacts", excluded);
                } catch (NotConnectedException nce) {
                }
                inviteMoreIntent.putExtra("com.vallevik.showifbusy", true);
                // Protected groups also let the picker show protected contacts. Request code 1
                // adds the picked contacts in onActivityResult.
                if (isProtectedGroup()) {
                    inviteMoreIntent.putExtra("com.vallevik.showifprotected", true);
                    inviteMoreIntent.putExtra("com.vallevik.showprotectedcontacts", 2);
                }
                startActivityForResult(inviteMoreIntent, 1);
                return true;
            }

            case R.id.conversation_menu_ping:
            {
                Logger.info("ping onItemClick", ConversationActivity.class);
                boolean doSend = false;
                // Trace: three taps in a row all send, and a fourth within 60 s of the last is
                // dropped. After more than 60 s, the count and time reset and the tap sends,
                // leaving the count at 1.
                long elapsedTime = SystemClock.uptimeMillis() - lastPingTime;
                // At most three pings per minute
                if (pingCount < 3) {
                    doSend = true;
                } else if (elapsedTime > 60 * 1000) {
                    pingCount = 0;
                    lastPingTime = 0;
                    doSend = true;
                }
                if (doSend) {
                    BbmdsModel service = conversationService;
                    ArrayList<String> recipients = com.google.common.collect.Lists.newArrayList(new String[] { conversationUri });
                    service.send(new PingRequest(recipients));
                    pingCount++;
                    lastPingTime = SystemClock.uptimeMillis();
                    uiHandler.removeCallbacks(pingRunnable);
                    uiHandler.postDelayed(pingRunnable, 60 * 1000);
                }
                return true;
            }

            case R.id.conversation_menu_block:
                showConfirmDialog(true);
                return true;

            case R.id.reset_protected_chat:
            case R.id.protected_key_exchange:
                Logger.info("key exchange selected", ConversationActivity.class);
                // Both items force a fresh key exchange with no record, the same as
                // startKeyExchange.
                updateKeyExchangeHint(true, null, false);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void leaveConversation()
    {
        // Marks the conversation read on the way out, unless there is no service or no URI. Back
        // presses and quick replies leave through here.
        if (conversationService != null && !TextUtils.isEmpty(conversationUri))
        {
            conversationService.markRead(conversationUri);
        }
        navigateUp();
    }

    @Override
    public void onBackPressed()
    {
        leaveConversation();
    }

    final boolean isLastItemVisible()
    {
        if ((messageList != null) && (messageLayoutManager != null) && (messageAdapter != null))
        {
            if (messageAdapter.getItemCount() > 0)
            {
                try
                {
                    // Any exception from the layout manager is swallowed and the result is false.
                    int i = messageLayoutManager.findLastVisibleItemPosition();

                    if (i >= (messageAdapter.getItemCount() - 1))
                    {
                        return true;
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {

        super.onResume();

        // restore conversation URI
        conversationUri = getIntent().getStringExtra("conversation_uri");
        if (ActivityUtils.finishIfFalse(this, (conversationUri != null) && !conversationUri.isEmpty(), "No conversation URI specified in Intent"))
        {
            return;
        }

        // Files queued by the launcher are attached once; the extra is removed below.
        String[] uriPathList = getIntent().getStringArrayExtra("image_path_upload_list");
        if (uriPathList != null && uriPathList.length > 0) {
            attachFiles(uriPathList);
            // Remove the extra so that it is not handled again
            getIntent().removeExtra("image_path_upload_list");
        }

        // Mark this as the active time
        AppContext.getInstance().setActive(true);

        protectedStateObserver.activate();
        menuStateObserver.activate();
        groupStateObserver.activate();
        // Listeners and observers started here are stopped again in onPause.
        callStateMonitor.start();
        conversationStateObserver.activate();
        inviteButtonObserver.activate();
        // Caps the input at about 4.3 lines plus padding on both sides. Example: 12 px padding and
        // a 40 px line give 24 + 172 = 196 px.
        final int heightPadding = getResources().getDimensionPixelSize(R.dimen.conversation_message_input_box_padding) * 2;
        messageInput.setMaxHeight(heightPadding + (int) (messageInput.getLineHeight() * 4.3f));
        messageInput.setOnFocusChangeListener(new MessageInputFocusListener(this));
        pickerObservable.activate();

        //Share Handling
        if (getIntent().getStringExtra("picturePath") != null && !getIntent().getStringExtra("picturePath").isEmpty()) {
            attachFile(getIntent().getStringExtra("picturePath"));
            getIntent().removeExtra("picturePath");
            getIntent().removeExtra("sharedText");
        } else if (getIntent().getStringExtra("sharedText") != null && !getIntent().getStringExtra("sharedText").isEmpty()) {
            messageInput.setText("");
            messageInput.append(getIntent().getStringExtra("sharedText"));
            getIntent().removeExtra("sharedText");
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("contextContentId"))) {
            contextContentId = getIntent().getStringExtra("contextContentId");
            getIntent().removeExtra("contextContentId");
            if (!TextUtils.isEmpty(getIntent().getStringExtra("contextUserUri"))) {
                contextUserUri = getIntent().getStringExtra("contextUserUri");
                getIntent().removeExtra("contextUserUri");
            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("contextUserPin"))){
                String userPin = getIntent().getStringExtra("contextUserPin");
                if (!TextUtils.isEmpty(userPin)) {
                    new ContactReadyCheck(this, userPin).activate();
                }
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("contextContentType"))) {
                contextContentType = getIntent().getStringExtra("contextContentType");
                getIntent().removeExtra("contextContentType");
            }
            // The referenced-content monitor starts only when both the user URI and the content
            // type are known. sendMessage disposes it after sending.
            if (!TextUtils.isEmpty(contextUserUri) && !TextUtils.isEmpty(contextContentType))
            {
                referenceObservable.activate();
            }
        } else if (getIntent().getSerializableExtra("contextContentType_partnerAppContent") != null) {
            contextContentType = partnerAppContentType;
            partnerAppExtras = (HashMap<String, String>) getIntent().getSerializableExtra("contextContentType_partnerAppContent");
            getIntent().removeExtra("contextContentType_partnerAppContent");
            // A partner-app map starts a check based on its appId before sending is possible.
            if (partnerAppExtras != null) {
                String appId = partnerAppExtras.get("appId");
                MessageRequest request = new MessageRequest(appId);
                new ContactUtilsCheck(this, request).activate();
            }
        }
        Alaska.getNotificationHandler().clearNotifications();
        Alaska.getNotificationHandler().setActiveConversation(conversationUri);
        Logger.userAction("close", "Conversation");

        //Realtime location sessions
        RealtimeLocationSession session = this.realtimeLocationSession;
        session.model.dataManager.connection.addListener(session.listener);
        // Each resume starts a new session id. onPause removes the listener and disposes the
        // observer.
        session.sessionId = UUID.randomUUID().toString();
        session.model.send(MessageRequests.contextContentRequest(
                ContentType.RealtimeLocation.toString(), session.conversationUri, session.sessionId));
        session.observer.activate();

        toolbarStateObserver.activate();
        keyExchangeObserver.activate();

        // needsRefresh is read and cleared here; when it was set, the conversation is marked read
        // once more on return.
        if (needsRefresh) {
            needsRefresh = false;
            if (null != conversationService) {
                if ((null != conversationUri) && !conversationUri.isEmpty()) {
                    conversationService.markRead(conversationUri);
                }
            }
        }

        BlockChecker blockChecker = BlockChecker.getInstance(this);
        // The call listener is re-added only while a call is active.
        if (isCallActiveObservable.get()) {
            blockChecker.addListener(callEventListener);
        }

        conversationService.dataManager.connection
                .addListener(conversationDataListener);
        conversationService.dataManager.connection
                .addListener(conversationEventListener);

        // The tip check is scheduled to run later, not evaluated here.
        ActionListener.schedule(new ConversationTipsCondition(this));
    }


    /**
     * Dismiss the undo toasts after the message is confirmed arrived
     */
    final void dismissUndoBar()
    {
        // Only acts while an undo is pending. clearPendingAttachment then resets every compose
        // field, including isUndoPending.
        if (isUndoPending && undoSnackbar != null)
        {
            undoSnackbar.dismiss();
            clearPendingAttachment();
        }
    }

    public final void sendMessage()
    {
        // A share post needs a context id. A quote needs a quote object and no pending undo.
        // Partner-app content is recognised by its type alone.
        boolean isSharePostType = (contextContentId != null)
                && "contextContentType_sharePost".equals(contextContentType);
        boolean isQuote = "contextContentType_quote".equals(contextContentType) && !isUndoPending && quoteObject != null;
        boolean isPartnerAppMessage = contextContentType != null && partnerAppContentType.equals(contextContentType);
        String sendingMessage = messageInput.getText().toString();
        // Nothing is sent without a pending file, ad, cloud pick, non-blank text, share post or
        // partner-app content. A null pendingFilePath and the empty string set by
        // clearPendingAttachment both count as no file.
        if (!TextUtils.isEmpty(pendingFilePath) || (!TextUtils.isEmpty(pendingAdId))
                || pendingAttachment != null || !sendingMessage.trim().isEmpty()
                || isSharePostType  || isPartnerAppMessage)
        {
            boolean shouldShowRecallTip = false;

            if (isQuote)
            {
                // The quote goes out as a context message carrying quoteObject, and then the whole
                // compose state is cleared.
                String message = messageInput.getText().toString();
                conversationService.send(
                        MessageRequests.createContextMessage(message, conversationUri, MessageType.Quote).withQuote(quoteObject));
                clearPendingAttachment();
            }
            else if (!TextUtils.isEmpty(pendingAdId) && !isUndoPending)
            {
                // The ad is fetched by contextContentId while the request carries pendingAdId. If
                // the ad is not attachable, the whole send stops here, leaving the input and the
                // attachment as they are.
                Ad ad = Alaska.getAdsModel().getAd(contextContentId);
                if (ad.attachable != TriState.YES) {
                    return;
                }

                String text = messageInput.getText().toString();
                // An empty caption gets a default text: invites get the invite line, Display and
                // Channel subtypes get their own lines, and any other subtype gets an empty string
                // after an error is logged.
                if (TextUtils.isEmpty(text))
                {
                    if (ad.type == AdType.Invite) {
                        text = getString(R.string.sharead_sponsored_invite);
                    } else {
                        switch (ad.subtype) {
                            case Display:
                                text = getString(R.string.shared_sponsored_content);
                                break;

                            case Channel:
                                text = getString(R.string.sharead_sponsored_post);
                                break;

                            default:
                                // Unknown subtype
                                Logger.error("Failed to include default shared text because ad subtype is unrecognized; adId=" + ad.id + " subtype=" + ad.subtype.toString());
                                text = "";
                                break;
                        }
                    }
                }

                BbmdsModel service = this.conversationService;
                String adId = this.pendingAdId;
                List<String> participants = participantsObservable.get().participants;
                service.send(new SharedAdRequest(adId, text, participants));
                pendingAdId = null;
                clearPendingAttachment();
            }
            else if (!TextUtils.isEmpty(pendingFilePath) && !isUndoPending)
            {
                // A set timebomb sends the file as a timed view using the panel's count. Either
                // way the input text goes along as the caption.
                if (inputPanel.isTimebombValueSet())
                {
                    conversationService.sendEphemeralView(sendingMessage, pendingFilePath,
                                    com.google.common.collect.Lists.newArrayList(new String[] { conversationUri }),
                                    inputPanel.getTimebombCount());
                }
                else
                {
                    conversationService.sendAttachment(sendingMessage, pendingFilePath,
                                    com.google.common.collect.Lists.newArrayList(new String[] { conversationUri }));
                }

                pendingFilePath = null;
                clearPendingAttachment();
            }
            else if (pendingAttachment != null && !isUndoPending)
            {
                String caption = messageInput.getText().toString();
                // Example: caption "hi" gives "hi" and a newline before the link; an empty caption
                // gives only the link.
                String sendText = (!TextUtils.isEmpty(caption) ? caption + "\n" : caption)
                        + pendingAttachment.getLink().toString();

                final JSONArray thumbnails = ThumbnailUtils.buildThumbnails(pendingAttachment.getIcon(), pendingAttachment.getThumbnails());

                JSONObject extras = null;
                // If the chained puts throw, extras stays null and the message is sent without
                // data. A failure in a later put leaves a partly filled object.
                try {
                    extras = new JSONObject()
                        .put("size", pendingAttachment.getSize())
                        .put("url", pendingAttachment.getLink())
                        .put("filename", pendingAttachment.getName())
                        .put("thumbnails", thumbnails);

                    if (!TextUtils.isEmpty(caption)) {
                        extras.put("caption", caption);
                    }

                    // The MIME type is guessed from the file name's extension and added only when
                    // one is found.
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    String fileName = pendingAttachment.getName();
                    String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
                    String type = mime.getMimeTypeFromExtension(extension);

                    if (!TextUtils.isEmpty(type)) {
                        extras.put("contentType", type);
                    }

                } catch (JSONException e) {
                    Logger.debug(e);
                }

                conversationService.send(MessageRequests.createContextMessage(sendText,
                    conversationUri, MessageType.SharedUrl).withData(extras));

                clearPendingAttachment();
            }
            else if (isSharePostType)
            {
                if (contextContentType.equals("contextContentType_sharePost"))
                {
                    // Share posts are scheduled to be sent later by SharedChannelPostCondition.
                    ActionListener.schedule(new SharedChannelPostCondition(this));
                }
            }
            else if ((messageInput.getText().length() != 0) && (!isPartnerAppMessage))
            {
                // Referenced content goes to contextUserUri with the parsed context type and id.
                // Otherwise text goes to this conversation, timed or plain.
                if (!TextUtils.isEmpty(contextContentId) && !isUndoPending) {
                    conversationService.send(MessageRequests.createContextMessage(sendingMessage,
                            contextUserUri, MessageType.parse(contextContentType)).withContextId(contextContentId));
                } else {
                    if (inputPanel.isTimebombValueSet()) {
                        conversationService.sendEphemeralPost(sendingMessage,
                                conversationUri,
                                inputPanel.getTimebombCount());
                    } else {
                        // The recall tip is due only once, and only when isRegisteredObservable is
                        // true and isContactObservable is false.
                        shouldShowRecallTip = !preferences.getBoolean("has_shown_recall_message_tip", false) && isRegisteredObservable.get() && !isContactObservable.get();
                        if (editingMessageId != null && !isUndoPending) {
                           editingMessageId = null;
                        }
                        conversationService.send(MessageRequests.createTextMessage(sendingMessage,
                                com.google.common.collect.Lists.newArrayList(new String[] { conversationUri })));
                    }
                }
            } else {
                // Reached when the input is empty or partner-app content is set. Nothing is sent
                // if an undo is pending.
                if (isPartnerAppMessage && !isUndoPending) {
                    String appId = partnerAppExtras.get("appId");
                    String appMessage = partnerAppExtras.get("appMessage");
                    String appContext = partnerAppExtras.get("appContext");
                    String receiverUri = partnerAppExtras.get("receiverUri");
                    String message = messageInput.getText().toString().trim();
                    String nameText = partnerAppExtras.get("displayName");
                    String clickable_incoming = partnerAppExtras.get("incomingClickable");
                    String clickable_outgoing = partnerAppExtras.get("outgoingClickable");
                    String notification = TextUtils.isEmpty(nameText)? getString(R.string.partner_app_notification_message) : String.format(getString(R.string.partner_app_notification_name_message), nameText);

                    // Without a receiver URI in the map, the current recipient's URI is used when
                    // one is present.
                    if (TextUtils.isEmpty(receiverUri) && currentRecipientObservable.get().isPresent()) {
                        receiverUri = currentRecipientObservable.get().get().uri;
                    }

                    ActivityUtils.sendTpaMessage(conversationService, appId, appMessage, appContext, message,
                            receiverUri, notification, clickable_incoming, clickable_outgoing);

                    partnerAppExtras = null;
                    partnerAppText = null;
                }
            }

            // This cleanup runs after every branch except the ad abort. Context fields are blanked
            // to empty strings here, while clearPendingAttachment sets them to null.
            messageInput.setText("");
            if (typingNotifier != null)
            {
                typingNotifier.reset();
            }
            markConversationRead();

            if (!TextUtils.isEmpty(contextContentId)) {
                contextContentId = "";
            }
            if (!TextUtils.isEmpty(contextContentType)) {
                contextContentType = "";
                if (!TextUtils.isEmpty(contextUserUri)) {
                    referenceObservable.dispose();
                }
            }
            setAttachmentVisible(false);
            // With a lower panel open, the tip is deferred through pendingRecallTip and the panel
            // is hidden; otherwise the tip is shown at once.
            if (shouldShowRecallTip) {
                if (inputPanel.hasLowerPanel()) {
                    pendingRecallTip = true;
                    inputPanel.hideLowerPanel();
                } else {
                    showRecallTipOnce();
                }
            }
        }
    }

    private void saveVoiceNote(FileTransfer transfert)
    {
        final File src = new File(transfert.path);

        // Does nothing if the transfer file is missing.
        if (src.exists())
        {
            // Only the last path segment of the suggested name is kept. Empty, "." and ".." fall
            // back to the source file's name. Example: "notes/a.amr" becomes "a.amr" in the
            // external storage root.
            final String suggestedName = new File(transfert.suggestedFilename).getName();
            final String fileName = (suggestedName.isEmpty() || ".".equals(suggestedName) || "..".equals(suggestedName))
                    ? src.getName() : suggestedName;
            final File dst = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + fileName);
            InputStream in = null;
            OutputStream out = null;
            try
            {
                in = new FileInputStream(src);
                out = new FileOutputStream(dst);

                // Transfer bytes from in to out
                byte[] buf = new byte[2048];
                int len;
                // Copies through a 2 KB buffer until read returns no more data.
                while ((len = in.read(buf)) > 0)
                {
                    out.write(buf, 0, len);
                }
                in.close();
                out.flush();
                out.close();

                // The copy is made readable by everyone. A failure is only logged.
                if (!dst.setReadable(true, false)) {
                    Logger.error("unable to set file readable: " + dst);
                }

                ActivityUtils.showToast((Context) this, getString(R.string.conversation_successfully_saved_voice_note));
            }
            catch (Exception e)
            {
                ActivityUtils.showToast((Context) this, getString(R.string.conversation_unable_to_save_voice_note));
                Logger.error(e);
            }
            finally
            {
                // Runs on every path, so the streams are closed even after an exception.
                closeQuietly(in);
                closeQuietly(out);
            }
        }
    }

    private static void closeQuietly(Closeable stream)
    {
        // A null stream is ignored. A failed close is logged and not thrown.
        if (stream != null)
        {
            try
            {
                stream.close();
            }
            catch (IOException e)
            {
                Logger.error(e);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev)
    {
        // While an ephemeral item is loading or showing, lifting or cancelling the touch ends it
        // and stops the ephemeral image screen.
        if (messageAdapter.highlightHandler.isLoading.get() || messageAdapter.highlightHandler.isShowing.get())
        {
            if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP)
            {
                Logger.info("Ephemeral message released", ConversationActivity.class);
                messageAdapter.highlightHandler.isLoading.set(false);
                messageAdapter.highlightHandler.isShowing.set(false);
                EphemeralImageActivity.stop(this);
            }
        }

        // Restart undo delay when touching outside the snackbar
        if (undoSnackbar != null && undoRunnable == null)
        {
            int pos[] = new int[2];

            undoSnackbar.getView().getLocationOnScreen(pos);
            final float x = pos[0];
            final float y = pos[1];
            final int w = undoSnackbar.getView().getMeasuredWidth();
            final int h = undoSnackbar.getView().getMeasuredHeight();
            final float rawX = ev.getRawX();
            final float rawY = ev.getRawY();

            if (rawX < x || rawX > ((x) + w)
                || rawY < y || rawY > ((y) + h))
            {
                undoRunnable = new ConversationRefreshRunnable(this);
                uiHandler.postDelayed(undoRunnable, 3000);
            }
        }
        // The event always reaches the base class after these checks.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
        {
            // Restores the camera target so request 7 can still find the captured file after
            // recreation.
            cameraFileUri = (Uri) savedInstanceState.getParcelable("parcelable_camera_file_uri");
        }

        conversationService = Alaska.getBbmdsModel();
        MessageUtils.getOrLoadContactList();

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Mark this as the active time
        AppContext.getInstance().setActive(true);

        // Registered before the URI check below, so onDestroy unregisters it even when setup
        // stopped early.
        IntentFilter screenOnIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenOnReceiver = new ScreenOnReceiver();
        screenOnReceiver.listener = screenOnListener;
        registerReceiver(screenOnReceiver, screenOnIntentFilter);

        setContentView(R.layout.activity_conversation);

        Toolbar conversationHeader = (Toolbar) findViewById(R.id.main_toolbar);
        this.setSupportActionBar(conversationHeader);

        rootLayout = (EmoticonPanelViewLayout) findViewById(R.id.conversation_root);

        phoneContactAddOrBlock = (PhoneContactAddOrBlock) findViewById(R.id.bbm_phone_contact_add_block);
        phoneContactAddBlockArea = phoneContactAddOrBlock.findViewById(R.id.phone_contact_add_block_area);
        phoneContactText = (TextView) phoneContactAddOrBlock.findViewById(R.id.phone_contact_text);
        phoneContactAddButton = (Button) phoneContactAddOrBlock.findViewById(R.id.button_phone_contact_add);
        Button phoneContactBlockButton = (Button) phoneContactAddOrBlock.findViewById(R.id.button_phone_contact_block);

        getWindow();

        conversationUri = getIntent().getStringExtra("conversation_uri");
        // When the URI is missing or empty, setup ends here and the later fields stay null.
        // onDestroy handles that case through its messageLayoutManager check.
        if (ActivityUtils.finishIfFalse(this, (conversationUri != null) && !conversationUri.isEmpty(), "No conversation URI specified in Intent"))
        {
            return;
        }

        realtimeLocationSession = new RealtimeLocationSession(conversationService, conversationUri);

        // Field names and helper class names differ, for example isRegisteredObservable is a
        // SingleRecipientCheck. Read the helper to know what a value means.
        participantsObservable = new ConversationFetchTask(this);
        isCallActiveObservable = new ConversationBlockCheckTask(this);
        isLockedObservable = new CanSendCheck(this);
        isGroupObservable = new ChatIsMultiSupplier(this);
        isChannelObservable = new ChatFlagSupplier(this);
        isBlockedObservable = new CanInviteCheck(this);
        isRegisteredObservable = new SingleRecipientCheck(this);
        isKeyExchangedObservable = new RecallEnabledCheck(this);
        isEditSupportedObservable = new RecallSupportCheck(this);
        currentRecipientObservable = new RecipientContactSupplier(this);
        isContactObservable = new ChatSupportCheck(this);
        participantsObservableList = new MultiChatStickerList(this);
        ephemeralMessagesObservable = new ChatContactSupplier(this);
        conversationInfoObservable = new PendingInviteSupplier(this);
        // Starts with the current orientation; onConfigurationChanged updates it.
        orientationObservable = new ObservableValue<>(getResources().getConfiguration().orientation);

        typingNotifier = new DelayedAction(conversationUri, 0);

        // One fade transition, starting at 25% alpha, is shared by the thumbnail and sticker
        // loaders.
        final FadeTransition transition = new FadeTransition();
        transition.setStartAlpha(0.25f);

        // The thumbnail loader gets 200 as its size argument, with no fade-in and no disk cache.
        thumbnailImageWorker = new ImageLoader(this, 200);
        thumbnailImageWorker.fadeInEnabled = false;
        thumbnailImageWorker.diskCacheEnabled = false;
        thumbnailImageWorker.setTransition(transition);

        // The sponsor loader gets -1 as its size argument and a default sponsor image while
        // loading.
        sponsorImageWorker = new ImageLoader(this, -1);
        sponsorImageWorker.diskCacheEnabled = false;
        sponsorImageWorker.setLoadingImage(R.drawable.default_sponsor_ad);

        // Sticker loading into chat
        final HttpLoader loader = new HttpLoader(this, this, true, (7 * 24 * 60 * 60),
                        ImageSize.MEDIUM);
        final int stickerHeight = getResources().getDimensionPixelSize(
                        R.dimen.conversation_sticker_message_height);
        // Sticker images are sized twice as wide as the sticker height dimension.
        stickerImageWorker = new ImageLoader(this, stickerHeight * 2, stickerHeight);
        // The loader built above gets 7 * 24 * 60 * 60 = 604800 as its duration argument, one week
        // when counted in seconds.
        stickerImageWorker.setLoader(loader);
        stickerImageWorker.setLoadingImage(R.drawable.sticker_placeholder_thumbnail);
        stickerImageWorker.fadeInEnabled = false;
        stickerImageWorker.diskCacheEnabled = false;
        stickerImageWorker.setTransition(transition);

        inputPanel = (EmoticonInputPanel) findViewById(R.id.emoticon_input_panel);

        inputPanel.setImageWorker(stickerImageWorker);
        inputPanel.setStickerPickerListener(new StickerClickListener(this));
        inputPanel.setOnCartClickedListener(new CartClickListener(this));
        inputPanel.setKeyboardEnterAsNewLineOverrideAllowed(true);
        inputPanel.setOnActionClickedListener(inputActionListener);
        // The input view belongs to the panel, so it exists only after the panel is found.
        messageInput = inputPanel.getMessageInput();

        rootLayout.setEmoticonInputPanel(inputPanel);
        rootLayout.setLowerPanelVisibilityListener(new KeyboardVisibilityListener(this));

        dropboxChooser = new com.dropbox.chooser.android.DbxChooser("YOUR_DROPBOX_APP_KEY");

        // Built once here, connected in onStart and disconnected in onStop. Its callbacks are
        // registered and unregistered in the same pair.
        googleApiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this)
                .addApi(com.google.android.gms.location.LocationServices.API)
                .addConnectionCallbacks(googleConnectionCallbacks)
                .addOnConnectionFailedListener(googleConnectionFailedListener)
                .build();

        messageInput.addTextChangedListener(textWatcher);
        // Limits input to 2000 characters. The limiter is detached in onDestroy.
        this.textLengthLimiter = EditTextLimiter.setMaxLength(messageInput, 2000);

        messageList = (RecyclerView) findViewById(R.id.list_messages);

        messageLayoutManager = new LinearLayoutManager(this);
        messageLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps the newest messages at the bottom when the list is shorter
        // than the screen.
        messageLayoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(messageLayoutManager);

        // The adapter gets the message callbacks and the three image loaders. onDestroy clears the
        // loaders from it before release.
        messageAdapter = new MessageListAdapter(this, messageLayoutManager, messageList, conversationService, conversationUri);
        messageAdapter.messageHelper = conversationChangeListener;
        messageAdapter.channelInviteListener = channelInviteListener;
        messageAdapter.keyHelper = bbmMessageCallback;
        messageAdapter.textHelper = contextMenuCallback;
        messageAdapter.pictureCache = thumbnailImageWorker;
        messageAdapter.sharedItemCache = stickerImageWorker;
        messageAdapter.channelCache = sponsorImageWorker;

        messageList.setAdapter(messageAdapter);
        messageList.setOnScrollListener(new ScrollStateListener(this));
        rootLayout.setOnRootTouchListener(new ListViewTouchListener(this, messageList));

        if (savedInstanceState != null)
        {
            // Reattaches a file that was pending before recreation.
            this.attachmentPath = savedInstanceState.getString("attachment_path");
            if (this.attachmentPath != null)
            {
                this.attachFile(this.attachmentPath);
            }
        }

        callStateMonitor = new OrientationHelper(this);

        Bundle remoteInput;
        // A wearable quick reply is sent at once, counted, and then the screen navigates up. The
        // rest of onCreate still runs after that.
        if ((remoteInput = android.support.v4.app.RemoteInput.getResultsFromIntent(getIntent())) != null)
        {
            CharSequence quickReplyResult = remoteInput.getCharSequence("remoteInputVoice");
            if (!TextUtils.isEmpty(quickReplyResult))
            {
                // The reply text is normalized before sending.
                String builtMessage = StringUtils.normalizeText(quickReplyResult.toString());
                conversationService.send(MessageRequests.createTextMessage(builtMessage,
                        com.google.common.collect.Lists.newArrayList(new String[] { conversationUri })));
                Alaska.getNotificationHandler().clearNotifications();
                EventTracker tracker = Alaska.getEventTracker();
                tracker.wearableQuickReplies++;
                Logger.debug("Mixpanel wearableQuickReplyNumber update:"
                        + tracker.wearableQuickReplies);
                leaveConversation();
            }
        }
        phoneContactAddButton.setOnClickListener(new InviteClickListener(this));
        phoneContactBlockButton.setOnClickListener(new ShareClickListener(this));
        // Starts tracking the private chat URI that onPrepareOptionsMenu and the private chat
        // action read.
        Alaska.getBbmdsModel().privateChatLauncher.conversationUri.activate();
        Alaska.getBbmdsModel().getPermissionState(PermissionType.PRIVATECHAT.toString());

        // Opening the screen marks the conversation read.
        this.conversationService.markRead(conversationUri);
    }

    /**
     * The purpose of this is to be the listener for clicking the "Attach" button. It generates the view for attaching
     * stuff to the conversation.
     *
     * @return a view that should be placed in the UI
     */
    final QuickShareBaseView createAttachmentsView()
    {
        final QuickActionAttachmentsView quickActionAttachmentsView =
                new QuickActionAttachmentsView(this);
        // Groups get an empty view. One-to-one chats get contact, location and cloud entries, and
        // two loaders that can add more. onPause disposes both loaders if they are still active.
        if (!isGroupObservable.get()) {
            quickActionAttachmentsView
                    .addAttachment(new QuickActionAttachment(R.drawable.selector_quick_attachment_contact, R.string.attach_list_contact,
                            new AttachContactClickListener(this)));
            quickActionAttachmentsView
                    .addAttachment(new QuickActionAttachment(R.drawable.selector_quick_attachment_location,
                            R.string.attach_list_location, new AttachLocationClickListener(this)));
            quickActionAttachmentsView
                    .addAttachment(new QuickActionAttachment(R.drawable.selector_quick_attachment_dropbox,
                            R.string.attach_list_dropbox,
                            new AttachDropboxClickListener(this)));
            attachmentsObserver = new PaymentCookieLoader(this, quickActionAttachmentsView);
            attachmentsObserver.activate();

            Contact user = conversationService.getCurrentUser();
            shareObserver = new AttachmentItemsLoadTask(this, quickActionAttachmentsView,
                    user);
            shareObserver.activate();
        }

        return quickActionAttachmentsView;
    }

    @Override
    protected void onStop() {
        // Disconnects first, then unregisters the callbacks that onStart registered.
        googleApiClient.disconnect();

        googleApiClient.unregisterConnectionCallbacks(googleConnectionCallbacks);
        googleApiClient.unregisterConnectionFailedListener(googleConnectionFailedListener);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Callbacks are registered before connect so the connection result reaches them.
        googleApiClient.registerConnectionCallbacks(googleConnectionCallbacks);
        googleApiClient.registerConnectionFailedListener(googleConnectionFailedListener);
        googleApiClient.connect();
    }

    void reverseGeocode(Location location) {
        // A null fix is ignored. Otherwise the geocode task runs asynchronously.
        if (location != null) {
            new ReverseGeocodeTask(conversationService, conversationUri, getApplicationContext()).execute(location);
        }
    }

    @Override
    public void onPause()
    {
        // Attachment loaders from createAttachmentsView are disposed only if they are still
        // active.
        if (shareObserver != null && shareObserver.active) {
            shareObserver.dispose();
        }
        if (attachmentsObserver != null && attachmentsObserver.active) {
            attachmentsObserver.dispose();
        }
        conversationService.dataManager.connection.removeListener(conversationDataListener);
        conversationService.dataManager.connection.removeListener(conversationEventListener);
        callStateMonitor.stop();
        BlockChecker.getInstance(this).removeListener(callEventListener);

        // Mark this as the inactive time
        AppContext.getInstance().setActive(false);

        protectedStateObserver.dispose();
        menuStateObserver.dispose();
        groupStateObserver.dispose();

        conversationStateObserver.dispose();
        inviteButtonObserver.dispose();

        emailHandler.dispose();

        // Store the unsent text as the conversation draft
        final String text = messageInput.getText().toString();
        JSONObject outerObject = new JSONObject();
        List<JSONObject> jsonEntries = new LinkedList<>();
        try
        {
            outerObject.put("conversationUri", conversationUri);
            JSONObject draftObject = new JSONObject();
            final String draft = text != null ? text : "";
            draftObject.put("message", draft);
            int timebombCount = inputPanel.getTimebombCount();
            draftObject.put("viewTime", timebombCount > 0 ? timebombCount : 0);
            outerObject.put("draft", draftObject);
            jsonEntries.add(outerObject);
            conversationService.send(MessageRequests.listChange(jsonEntries, "conversation"));
        }
        catch (JSONException e)
        {
            Logger.error(e);
        }

        typingNotifier.cancel();

        super.onPause();

        uiHandler.removeCallbacks(pingRunnable);
        // Clears the active conversation so notifications for it are no longer treated as read on
        // screen.
        Alaska.getNotificationHandler().setActiveConversation((String) null);

        toolbarStateObserver.dispose();
        RealtimeLocationSession session = this.realtimeLocationSession;
        session.model.dataManager.connection.removeListener(session.listener);
        session.observer.dispose();
        keyExchangeObserver.dispose();

        if (channelToolbar != null)
        {
            channelToolbar.stopRefresh();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // A pending undo runnable would otherwise fire after the views are gone.
        if (undoRunnable != null)
        {
            uiHandler.removeCallbacks(undoRunnable);
        }

        if (undoSnackbar != null)
        {
            undoSnackbar.dismiss();
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Loaders are released and nulled before the view checks, so this runs even if setup
        // stopped early.
        if (stickerImageWorker != null)
        {
            stickerImageWorker.release(this);
            stickerImageWorker = null;
        }

        if (thumbnailImageWorker != null)
        {
            thumbnailImageWorker.release(this);
            thumbnailImageWorker = null;
        }

        if (sponsorImageWorker != null)
        {
            sponsorImageWorker.release(this);
            sponsorImageWorker = null;
        }

        // A null layout manager means onCreate stopped at the URI check. Only the receiver needs
        // unregistering then.
        if (messageLayoutManager == null)
        {
            unregisterReceiver(screenOnReceiver);
            return;
        }

        messageLayoutManager.removeAllViews();
        messageLayoutManager = null;

        // Listeners are cleared and caches detached before the adapter is released and the views
        // are nulled.
        messageList.setOnTouchListener(null);
        messageList.setOnScrollListener(null);
        messageList.setOnLongClickListener(null);
        messageAdapter.pictureCache = null;
        messageAdapter.sharedItemCache = null;
        messageAdapter.channelCache = null;
        inputPanel.setStickerPickerListener(null);
        inputPanel.setOnCartClickedListener(null);
        messageList.removeAllViews();
        messageAdapter.release();
        messageAdapter = null;
        messageList = null;

        textLengthLimiter.detach();
        textLengthLimiter = null;
        messageInput.setOnFocusChangeListener(null);
        messageInput.removeTextChangedListener(textWatcher);
        messageInput.setOnKeyListener(null);
        messageInput = null;

        inputPanel.setImageWorker(null);
        inputPanel.setStickerPickerListener(null);
        inputPanel.setOnCartClickedListener(null);
        inputPanel.release();
        inputPanel.removeAllViews();
        inputPanel = null;

        unregisterReceiver(screenOnReceiver);
        screenOnReceiver.listener = null;
        screenOnReceiver = null;

        // All background tasks and observers are disposed, including some already disposed in
        // onPause.
        isBlockedObservable.dispose();
        participantsObservable.dispose();
        menuStateObserver.dispose();
        protectedStateObserver.dispose();
        groupStateObserver.dispose();
        conversationStateObserver.dispose();
        isGroupObservable.dispose();
        isChannelObservable.dispose();
        toolbarStateObserver.dispose();
        selectionListener.dispose();
        isEditSupportedObservable.dispose();
        isKeyExchangedObservable.dispose();
        isRegisteredObservable.dispose();
        currentRecipientObservable.dispose();
        isContactObservable.dispose();
        participantsObservableList.dispose();
        ephemeralMessagesObservable.dispose();
        conversationInfoObservable.dispose();
        isLockedObservable.dispose();
        isCallActiveObservable.dispose();
        conversationInfoObservable.dispose();
        messageSentObservable.dispose();

        // Releases any ephemeral conversation still held and marks it absent.
        if (ephemeralObservable.get().isPresent())
        {
            ephemeralObservable.get().get().release();
            ephemeralObservable.set(com.google.common.base.Optional.<ConversationBase>absent());
        }

        if (EphemeralImageActivity.isActive())
        {
            EphemeralImageActivity.stop(this);
        }

        rootLayout.setEmoticonInputPanel(null);
        rootLayout.setLowerPanelVisibilityListener(null);
        rootLayout.setOnRootTouchListener(null);
        rootLayout.removeAllViewsInLayout();
        rootLayout = null;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        Logger.verbose("TPA: onActivityResult: " + resultCode + " req: " + requestCode + " data: " + data);
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult", ConversationActivity.class);
        // Only successful results are handled. Cancelled results are ignored for every request
        // code.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 1:
                {
                    final ArrayList<String> selectedContactsURIs = data
                            .getStringArrayListExtra("com.vallevik.selectedcontactsuris");

                    final ArrayList<String> selectedContactsPINs = data
                            .getStringArrayListExtra("com.vallevik.selectedcontactspins");

                    // Example: with 2 URIs and 1 PIN, 3 contacts are invited. A group of 4 then
                    // reports 7 participants, and a one-to-one chat or a lost connection reports 1
                    // + 3 = 4.
                    final int numUris = selectedContactsURIs == null ? 0 : selectedContactsURIs.size();
                    final int numPins = selectedContactsPINs == null ? 0 : selectedContactsPINs.size();
                    final int numContacts = numUris + numPins;

                    if (numContacts > 0)
                    {
                        List<JSONObject> jsonList = ParticipantHelper.buildParticipants(
                                selectedContactsPINs, selectedContactsURIs);
                        ConversationRequest request = MessageRequests.inviteToConversation(
                                conversationUri, jsonList);
                        conversationService.send(request);
                        int newSize;
                        try {
                            if (isGroupObservable.get()) {
                                newSize = participantsObservable.get().participants.size();
                            } else {
                                newSize = 1;
                            }
                        } catch (NotConnectedException nce) {
                            newSize = 1;
                        }
                        Alaska.getEventTracker().addMultiChatParticipants(conversationUri, newSize + numContacts);
                    }
                    break;
                }

                case 2:
                    // A result that carries neither contact list ends at once, without the cleanup
                    // below.
                    if (data != null
                        && !data.hasExtra("com.vallevik.selectedcontactsuris")
                        && !data.hasExtra("com.vallevik.selectedcontactspins"))
                    {
                        break;
                    }
                    if (data == null)
                    {
                        Logger.info("result intent is null");
                    }
                    else
                    {
                        final ArrayList<String> selectedContactsURIs = data
                                        .getStringArrayListExtra("com.vallevik.selectedcontactsuris");

                        final ArrayList<String> selectedContactsPINs = data
                                        .getStringArrayListExtra("com.vallevik.selectedcontactspins");

                        final int numUris = selectedContactsURIs == null ? 0
                                        : selectedContactsURIs.size();

                        final int numPins = selectedContactsPINs == null ? 0
                                        : selectedContactsPINs.size();

                        final int numContacts = numUris + numPins;

                        // Only the first picked URI is used. PIN-only selections are logged as
                        // picks but start no task.
                        if (numContacts == 0)
                        {
                            Logger.debug("no user selected");
                        }
                        else if ((selectedContactsURIs != null)
                                        && !selectedContactsURIs.isEmpty())
                        {
                            selectionListener.contact = Alaska.getBbmdsModel().getContact(selectedContactsURIs.get(0));
                            selectionListener.confirmed = false;
                            selectionListener.activate();
                        }
                    }

                    // Any pending undo or attachment is cleared and the lower panel is hidden,
                    // even when nothing was picked.
                    dismissUndoBar();
                    clearPendingAttachment();
                    inputPanel.hideLowerPanel();
                    break;

                case 3:
                {
                    Bundle extras = data.getExtras();

                    if (extras != null)
                    {
                        Bitmap pickedBitmap = (Bitmap) extras.getParcelable("data");

                        try
                        {
                            // Write the image data into a file.
                            String alaskaAvatarFilename = FileUtils.getImageDirectory(this) + File.separator
                                    + conversationService.getCurrentUser().regId + ".jpg";
                            // Starts at quality 100 and lowers it by 10 per pass until the file is
                            // under 32 KB. Example: 45 KB at 100 and 38 KB at 90, then 30 KB at 80
                            // gets sent. Each pass deletes and recreates the file.
                            Bitmap bitmap = ImageUtils.resizeAvatar(pickedBitmap);
                            int quality = 100;
                            // Lower the quality until the file is smaller than 32 KB
                            while (bitmap != null)
                            {
                                File file = new File(alaskaAvatarFilename);
                                if (file.exists() && !file.delete())
                                {
                                    Logger.error("file delete failed: " + alaskaAvatarFilename);
                                    break;
                                }
                                if (!file.createNewFile())
                                {
                                    Logger.error("file creation failed: " + alaskaAvatarFilename);
                                    break;
                                }

                                FileOutputStream fos = new FileOutputStream(file);
                                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                                fos.close();
                                // A failed compress stops the loop without sending an avatar.
                                if (!compressed)
                                {
                                    break;
                                }
                                if (file.length() < 32 * 1024)
                                {
                                    conversationService.send(MessageRequests.setAvatar(alaskaAvatarFilename,
                                            "image/jpeg"));
                                    ActivityUtils.showToast((Context) this,
                                                    getString(R.string.setas_activity_bbm_picture_updated));
                                    break;
                                }
                                quality -= 10;
                            }
                        }
                        catch (Exception e)
                        {
                            Logger.error(e);
                        }
                    }
                    break;
                }

                case 4:
                {
                    String filePath = data.getStringExtra("extra_selected_file_path");
                    // A tracked active transfer wins over the id in the result.
                    String transferId = activeFileTransfer == null
                            ? data.getStringExtra("extra_active_file_transfert_id")
                            : activeFileTransfer.id;
                    conversationService.send(MessageRequests.acceptFileTransfer(transferId, filePath));
                    break;
                }

                case 5:
                    if (data != null)
                    {
                        // A null data intent skips the attach, and a null path array is ignored by
                        // attachFiles.
                        attachFiles(data.getStringArrayExtra("all_path"));
                    }
                    break;

                case 6:
                {
                    final String filePath = data.getStringExtra("extra_selected_file_path");

                    // An empty path is ignored. Otherwise any undo and the lower panel are cleared
                    // before the file is attached.
                    if (!TextUtils.isEmpty(filePath))
                    {
                        dismissUndoBar();
                        inputPanel.hideLowerPanel();

                        attachFile(filePath);
                    }

                    break;
                }
                case 7:
                    // The file is attached only when a camera target was saved. A failed path
                    // lookup is logged.
                    if (cameraFileUri != null)
                    {
                        try
                        {
                            String cameraFileName = FileUtils.getPathFromUri(this, cameraFileUri);

                            dismissUndoBar();
                            inputPanel.hideLowerPanel();

                            attachFile(cameraFileName);
                        }
                        catch (IOException e)
                        {
                            Logger.error(e);
                        }
                    }
                    break;

                case 8:
                {
                    // The cloud pick replaces every other pending item, since file, ad and
                    // attachment path are nulled. Its name and size fill the preview, and its
                    // thumbnail is loaded asynchronously.
                    com.dropbox.chooser.android.DbxChooser.Result attachment = new com.dropbox.chooser.android.DbxChooser.Result(data);

                    dismissUndoBar();
                    inputPanel.hideLowerPanel();
                    if (attachmentView != null) {
                        inputPanel.hideAttachment();
                    }
                    clearPendingAttachment();
                    attachmentView = new AttachmentView(this);
                    attachmentView.setCancelButtonOnClickListener(new RemoveAttachmentClickListener(this));

                    pendingFilePath = null;
                    pendingAdId = null;
                    attachmentPath = null;
                    pendingAttachment = attachment;
                    attachmentView.setPrimaryText(attachment.getName());
                    attachmentView
                            .setSecondaryText(FileUtils.formatSize(this, attachment.getSize()));
                    final JSONArray thumbnails = ThumbnailUtils.buildThumbnails(pendingAttachment.getIcon(),
                            pendingAttachment.getThumbnails());

                    final int thumbnailSize = getResources()
                            .getDimensionPixelSize(R.dimen.attachment_thumbnail_size);

                    final com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

                    // Picks the thumbnail URL matching the square preview size from the dimension
                    // resource.
                    final String thumbnailUrl = ThumbnailUtils.getThumbnailUrl(thumbnails, thumbnailSize, thumbnailSize);

                    ObservingImageView thumbnail = attachmentView.getThumbnail();
                    imageLoader.displayImage(thumbnailUrl, new ImageViewAware(thumbnail), (com.nostra13.universalimageloader.core.DisplayImageOptions) null);

                    setAttachmentVisible(true);
                    markConversationRead();
                    break;
                }
                case 9:
                    // Request 9 comes from the viewer opened by the location viewer menu item.
                    if (data.getBooleanExtra("OPEN_QUICK_SHARE_COMPONENT", false))
                    {
                        showGlympseQuickShare();
                    }
                    break;
                case 10:
                {
                    // The purchased pack id is used as the emoticon search term.
                    final String path = data.getStringExtra("purchasedStickerPackId");
                    inputPanel.searchEmoticons(path);
                    break;
                }

                default:
                    break;
            }
        }
    }

    private void attachFiles(final String[] imageUriPathList) {
        if (imageUriPathList != null)
        {
            // An empty array does nothing. A single path goes to the composer with a preview.
            // Several paths are sent one by one at once, timed if a timebomb is set, skipping null
            // entries.
            if (imageUriPathList.length > 0) {
                inputPanel.hideLowerPanel();
            }

            if (imageUriPathList.length == 1)
            {
                final String imagePath = imageUriPathList[0];
                if (imagePath != null)
                {
                    dismissUndoBar();
                    attachFile(imagePath);
                }
            }
            else if (inputPanel.isTimebombValueSet()) {
                for (final String imagePath : imageUriPathList) {
                    if (imagePath != null) {
                        conversationService.sendEphemeralView("", imagePath,
                                com.google.common.collect.Lists.newArrayList(new String[] { conversationUri }),
                                inputPanel.getTimebombCount());
                    }
                }
                // After a timed batch, the timebomb setting is reset 200 ms later.
                uiHandler.postDelayed(new TimebombResetRunnable(this), 200);
            }
            else
            {
                for (final String imagePath : imageUriPathList)
                {
                    if (imagePath != null)
                    {
                        conversationService.sendAttachment("", imagePath,
                                        com.google.common.collect.Lists.newArrayList(new String[] { conversationUri }));
                    }
                }
            }
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
    }

    private void attachFile(final String path)
    {
        File file = path != null ? new File(path) : null;
        // A null or missing file does nothing, and the conversation is not marked read either.
        if ((file != null) && file.exists())
        {
            // Images may be up to 20 MiB (20971520 bytes) and other files up to 16 MiB (16777216
            // bytes). Example: an 18 MiB image is attached, while an 18 MiB document gets the
            // error dialog.
            if (FileUtils.isImage(file.getPath()) && (file.length() > (20 * 1024 * 1024)))
            {
                // File is too large to be transfered
                String dialogText = String.format(
                                getString(
                                                R.string.conversation_file_image_transfer_canceled_dialog_too_large),
                                file.getName());
                showErrorDialog(dialogText);
            }
            else if (!FileUtils.isImage(file.getPath()) && file.length() > (16 * 1024 * 1024))
            {
                // File is too large to be transfered
                String dialogText = String.format(
                                getString(
                                                R.string.conversation_file_transfert_canceled_dialog_too_large),
                                file.getName());
                showErrorDialog(dialogText);

            }
            else
            {
                // Attach the new file
                inputPanel.hideAttachment();
                // Clearing runs before the new path is stored, since clearPendingAttachment resets
                // pendingFilePath.
                clearPendingAttachment();
                attachmentView = new AttachmentView(this);
                attachmentView.setCancelButtonOnClickListener(new ComposeResetClickListener(this));
                this.pendingFilePath = path;
                this.attachmentPath = path;

                int fileTypeResourceId = FileUtils.getIconResource(path);

                // A vCard shows its embedded photo when one decodes. Images load a thumbnail with
                // the type icon as placeholder. Other files show only the icon.
                if (FileUtils.isVcard(path)) {
                    ContactCard contactCard = ContactCardUtils.parse(file);
                    if (ContactCardUtils.hasPhoto(contactCard))
                    {
                        com.google.common.base.Optional photoData = ContactCardUtils.getPhoto(contactCard);
                        if (photoData.isPresent())
                        {
                            try {
                                ImageSource data2 = new ImageSource(getResources(), (byte[]) photoData.get());
                                attachmentView.getThumbnail().setImageDrawable(data2.drawable);

                            } catch (Exception e) {
                                // no big deal...we don't need a contact image
                                Logger.debug("error reading contact card photo data");
                            }
                        }
                    }
                }
                // show a thumbnail of the image
                else if (FileUtils.isImage(path))
                {
                    thumbnailImageWorker.setLoadingImage(fileTypeResourceId);
                    thumbnailImageWorker.loadImage(path, attachmentView.getThumbnail());
                }
                else
                {
                    // not an image, show the generic icon
                    attachmentView.getThumbnail().setImageResource(fileTypeResourceId);
                }

                attachmentView.setPrimaryText(file.getName());
                attachmentView.setSecondaryText(FileUtils.formatSize(this, file.length()));

                setAttachmentVisible(true);
            }
            // Runs for rejected files too, after their error dialog.
            markConversationRead();
        }
    }

    private void showErrorDialog(final String dialogText)
    {
        // A single-button dialog with no positive button. Both size errors in attachFile use it.
        final InfoDialogFragment dialog = InfoDialogFragment.newInstance(this, false);

        dialog.setTitleRes(R.string.conversation_file_transfert_canceled_dialog_title);
        dialog.setFirstLine(dialogText);
        dialog.setNegativeButtonRes(R.string.ok);
        dialog.showPositiveButton = false;
        dialog.showWithTransaction();
    }

    /**
     * Clear the compose information (attachments/edits) and show the undo delete
     * toasts allowing the user to recall their content for editing.
     */
    protected final void showUndoDelete()
    {
        boolean isPartnerAppContent = true;
        // The attachment is hidden and the panel closed before the kind of content is known. The
        // edit-only return below keeps these changes without a snackbar.
        isUndoPending = true;
        setAttachmentVisible(false);
        inputPanel.hideLowerPanel();

        String toastText = getString(R.string.conversation_button_toast_ref_content_deleted);
        if (contextContentType == null || !partnerAppContentType.equals(contextContentType)) {
            isPartnerAppContent = false;
        }
        // Referenced content always gets the content-deleted text. With no file and no cloud pick,
        // partner-app content gets the attachment text and its text moves into the saved fields.
        // Any file or cloud pick gets the attachment text.
        if (! TextUtils.isEmpty(contextContentId)) {
            toastText = getString(R.string.conversation_button_toast_ref_content_deleted);
        } else if (TextUtils.isEmpty(attachmentPath) && pendingAttachment == null) {
            if (isPartnerAppContent) {
                toastText = getString(R.string.conversation_button_toast_attachment_deleted);
                savedDraftText = messageInput.getText().toString().trim();
                messageInput.setText("");
                savedPartnerAppText = partnerAppText;
                partnerAppText = null;
            } else if (editingMessageId != null){
                return;
            }
        } else {
            toastText = getString(R.string.conversation_button_toast_attachment_deleted);
        }
        // The snackbar callback learns whether partner-app content was removed, so it can restore
        // the saved text.
        undoSnackbar = ActivityUtils.showUndoSnackbar(this, toastText,
                getString(R.string.conversation_button_toast_undo),
                new AttachmentSnackbarCallback(this, isPartnerAppContent));
    }

    /**
     * Just clear Compose Panel attachments
     */
    protected final void clearPendingAttachment()
    {
        this.attachmentPath = null;
        // pendingFilePath becomes empty rather than null; both count as no file in sendMessage.
        pendingFilePath = "";
        pendingAdId = null;
        pendingAttachment = null;
        //Resets the quote contexts
        quoteObject = null;
        contextContentType = null;
        contextContentId = null;
        contextUserUri = null;
        isUndoPending = false;
        editingMessageId = null;
        setAttachmentVisible(false);
    }

    private void setAttachmentVisible(final boolean visible)
    {
        if (visible)
        {
            // attachmentView must already be set. Both branches end by recomputing the send state.
            inputPanel.showAttachment(attachmentView);
        }
        else
        {
            inputPanel.hideAttachment();
        }

        updateSendEnabled();
    }

    private void markMessageSent(Message message) {
        // Sends a recall request for this message's id to the conversation and records the recall
        // with the event tracker. The edit and recall context actions both use it.
        conversationService
                .send(MessageRequests.recallMessage(conversationUri, message.id));
        Alaska.getEventTracker().recordRecallMessage(message);
    }

    /**
     * Shows a technical tip the first time a user sends a message.
     */
    final void showRecallTipOnce() {
        // The flag is written before the tip is posted to the UI thread, so later calls show
        // nothing.
        boolean hasSeen = preferences.getBoolean("has_shown_recall_message_tip", false);
        if (!hasSeen) {
            SharedPreferences.Editor editor = Alaska.getDefaultSharedPreferences().edit();
            editor.putBoolean("has_shown_recall_message_tip", true);
            editor.apply();
            runOnUiThread(new TechTipRunnable(this));
        }
    }

    @Override
    public final boolean isAvailable()
    {
        boolean protectedMessagesAdded = false;
        // Before the cache is set, every call returns true and sets the cache when the
        // conversation exists. Once set, a later NO answer makes the method return false; UNKNOWN
        // still returns true.
        if (!isProtectedCached)
        {
            if (conversationService.conversationExists(conversationUri) == TriState.YES)
            {
                protectedMessagesAdded = true;
            }
            isProtectedCached = protectedMessagesAdded;
        }
        else if (conversationService.conversationExists(conversationUri) == TriState.NO)
        {
            return protectedMessagesAdded;
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the camera target and any attached path so onCreate can restore them.
        outState.putParcelable("parcelable_camera_file_uri", cameraFileUri);

        if (attachmentPath != null)
        {
            outState.putString("attachment_path", attachmentPath);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        orientationObservable.set(Integer.valueOf(newConfig.orientation));
        // Landscape hides the action bar while a lower panel is open. Portrait always shows it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            if (inputPanel.hasLowerPanel())
            {
                getSupportActionBar().hide();
            }
            else
            {
                getSupportActionBar().show();
            }
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            getSupportActionBar().show();
        }
    }

    final boolean isProtectedChat()
    {
        boolean result = false;
        boolean registered = isRegisteredObservable.get();
        com.google.common.base.Optional<Contact> mContact = currentRecipientObservable.get();

        // Needs a registered chat and a recipient; otherwise the result is false. The
        // non-short-circuit & operators evaluate every operand.
        boolean hasContact = registered & mContact.isPresent();
        if (hasContact)
        {
            // check for accounts that require key exchange
            if (ConversationChecks.requiresKeyExchange(conversationService.getCurrentUser())
                && ConversationChecks.requiresKeyExchange(mContact.get())
                && (ConversationChecks.supportsAutoPassphrase(conversationService.getCurrentUser()) || ConversationChecks.supportsAutoPassphrase(mContact.get())))
            {
                if (ConversationChecks.requiresKeyExchange(conversationService.getCurrentUser())
                    && ConversationChecks.requiresKeyExchange(mContact.get()))
                {
                    // When both users need key exchange and either supports auto passphrase, the
                    // chat is protected if a side that supports it is protected and the recipient
                    // has not exchanged keys. Otherwise both must be protected, with keys not
                    // exchanged.
                    result = (ConversationChecks.supportsAutoPassphrase(mContact.get())
                              && ConversationChecks.isProtected(mContact.get())
                              || ConversationChecks.supportsAutoPassphrase(conversationService.getCurrentUser()) && ConversationChecks.isProtected(conversationService.getCurrentUser()))
                             // check for keys exchanged
                             & !ConversationChecks.hasExchangedKeys(mContact.get());
                }
            }
            else
            {
                boolean protectedEnabled = ConversationChecks.isProtected(conversationService.getCurrentUser());
                // check for keys exchanged
                result = ConversationChecks.isProtected(mContact.get()) & protectedEnabled
                         & !ConversationChecks.hasExchangedKeys(mContact.get());
            }
        }
        else
        {
            result = hasContact;
        }
        return result;
    }

    final boolean isAutoPassphraseEnabled()
    {
        boolean registered = isRegisteredObservable.get();
        com.google.common.base.Optional<Contact> mContact = currentRecipientObservable.get();

        // check for contact selected in conversation and accounts that require key exchange
        boolean required = mContact.isPresent() & registered
                           && (ConversationChecks.requiresKeyExchange(conversationService.getCurrentUser()) && ConversationChecks.requiresKeyExchange(mContact.get()));

        // With both protected, both must enable auto passphrase. With only one protected, that
        // side must enable and support it. With neither protected, the result is simply required.
        if (required)
        {
            if (ConversationChecks.isProtected(conversationService.getCurrentUser()) && ConversationChecks.isProtected(mContact.get()))
            {
                return ConversationChecks.isAutoPassphraseEnabled(conversationService.getCurrentUser()) && ConversationChecks.isAutoPassphraseEnabled(mContact.get());
            }
            if (ConversationChecks.isProtected(conversationService.getCurrentUser()))
            {
                return ConversationChecks.isAutoPassphraseEnabled(conversationService.getCurrentUser()) && ConversationChecks.supportsAutoPassphrase(conversationService.getCurrentUser());
            }
            if (ConversationChecks.isProtected(mContact.get()))
            {
                return ConversationChecks.isAutoPassphraseEnabled(mContact.get())
                       && ConversationChecks.supportsAutoPassphrase(mContact.get());
            }
        }
        return required;
    }

    final void autoSharePassphrase()
    {
        com.google.common.base.Optional<Contact> contact = currentRecipientObservable.get();
        if (contact.isPresent())
        {
            // Shares a newly generated passphrase with the recipient, marks it as shared, and then
            // refreshes the awaiting-confirmation panel. Without a recipient it does nothing.
            ConversationChecks.sharePassphrase(contact.get()
                                            .uri, ConversationChecks.generatePassphrase(this), true);
            hasAutoPassphrase = true;
            updateKeyExchangeHint(contact.get());
        }
    }

    final boolean isKeyExchangeShowing()
    {
        boolean showing = false;
        try
        {
            // True only for a registered chat whose panel exists and wants the protected plus
            // view. A lost connection gives false.
            if (isRegisteredObservable.get() && (keyExchangePanel != null) && keyExchangePanel.shouldShowProtectedPlus())
            {
                return true;
            }
            showing = false;
        }
        catch (NotConnectedException nce)
        {
        }
        return showing;
    }

    void updateKeyExchangeHint(final Contact contact)
    {
        // Shows the awaiting-confirm state only while the contact awaits confirmation and the
        // panel is showing.
        if (ConversationChecks.isAwaitingConfirmation(contact) && isKeyExchangeShowing())
        {
            keyExchangePanel.showAwaitingConfirm();
        }
    }

    private void updateKeyExchangeHint(boolean forceUpdate, final UserKeyExchange message,
            boolean filterBlocked)
    {
        // Nothing happens before initKeyExchange has built the panel. A null record with auto
        // passphrase enabled shares a passphrase when forced or not yet shared; otherwise the
        // record goes to the panel, unless filtering is on and the recipient is in a call.
        if (keyExchangePanel != null)
        {
            if (message == null && isAutoPassphraseEnabled())
            {
                if (forceUpdate || !hasAutoPassphrase)
                {
                    autoSharePassphrase();
                }
            }
            else if (filterBlocked)
            {
                BlockChecker blockChecker = BlockChecker.getInstance(this);
                com.google.common.base.Optional<Contact> contactHolder = currentRecipientObservable.get();
                boolean filtered = contactHolder.isPresent() &&
                                   blockChecker.isVoiceSupported() &&
                                   (blockChecker.isInCall() ||
                                    blockChecker.hasActiveCallWith(contactHolder.orNull()) ||
                                    blockChecker.hasPendingCallWith(contactHolder.orNull()));
                if (!filtered)
                {
                    keyExchangePanel.setPassphraseRecord(message);
                }
            }
            else
            {
                keyExchangePanel.setPassphraseRecord(message);
            }
        }
    }

    final boolean isProtectedContact()
    {
        // A null record means no exchange is known, so the result is false.
        return ((protectedContact != null) && ConversationChecks.isExchangeActive(protectedContact));
    }

    final boolean isProtectedGroup()
    {
        return ConversationChecks.isProtectedConversation(participantsObservable.get());
    }

    /**
     * Opens the glympse quick share view.
     */
    public final void showGlympseQuickShare()
    {
        inputPanel.setLowerPanel(LowerPanelMode.Glympse);
    }

    final void updateSendEnabled()
    {
        // Example: text "hi" with a visible attachment is false, unless the pending file is an
        // image. Empty text with a pending image path is true.
        boolean enabled = !TextUtils.isEmpty(messageInput.getText().toString()) &&
            !inputPanel.attachmentVisibility.get();
        enabled = enabled || (!TextUtils.isEmpty(pendingFilePath) && FileUtils.isImage(pendingFilePath));
        canSendObservable.set(Boolean.valueOf(enabled));
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu,
                                    final View v,
                                    final ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The view type, item position and group index all come from the info the message list
        // attaches to the long press.
        MessageContextInfo messageContextInfo = (MessageContextInfo) menuInfo;
        int itemTypeIndex = messageContextInfo.viewType;
        int itemPosition = messageContextInfo.position;
        int groupItemIndex = messageContextInfo.groupIndex;
        MessageViewModel messageViewModel = messageAdapter.buildItem(itemPosition);
        Message selectedMessage = messageViewModel.message;

        // Universal events for all the bubble types.
        switch (ItemViewType.values()[itemTypeIndex])
        {
            case ITEM_VIEW_TYPE_PICTURE_INCOMING:
            case ITEM_VIEW_TYPE_PICTURE_OUTGOING:
                if (groupItemIndex == 0) { // if the user clicked the caption
                    menu.setHeaderTitle(R.string.message);
                    menu.add(0, R.id.slide_menu_item_options_copy_message, 0,
                            R.string.context_menu_copy_message);
                }
                break;
            case ITEM_VIEW_TYPE_TEXT_OUTGOING:
            case ITEM_VIEW_TYPE_TEXT_INCOMING:
            case ITEM_VIEW_TYPE_TEXT_WITH_CONTEXT_INCOMING:
            case ITEM_VIEW_TYPE_TEXT_WITH_CONTEXT_OUTGOING:
            case ITEM_VIEW_TYPE_FILE_TRANSFER_INCOMING:
            case ITEM_VIEW_TYPE_FILE_TRANSFER_OUTGOING:
            case ITEM_VIEW_TYPE_SHAREDURL_INCOMING:
            case ITEM_VIEW_TYPE_SHAREDURL_OUTGOING:
            case ITEM_VIEW_TYPE_TPA_CONTENT_INCOMING:
            case ITEM_VIEW_TYPE_TPA_CONTENT_OUTGOING:
            case ITEM_VIEW_TYPE_CALL_EVENT:
                menu.setHeaderTitle(R.string.message);
                menu.add(0, R.id.slide_menu_item_options_copy_message, 0,
                        R.string.context_menu_copy_message);
                break;
        }

        // For pictures and voice notes
        switch (ItemViewType.values()[itemTypeIndex])
        {
            case ITEM_VIEW_TYPE_PICTURE_INCOMING:
            case ITEM_VIEW_TYPE_PICTURE_OUTGOING:
                // Picture actions appear only once the picture is downloaded. Saving is offered
                // only for incoming pictures.
                if ((groupItemIndex == 1)
                    && !TextUtils.isEmpty(selectedMessage.pictureTransferId))
                {
                    // allow the user to get the image if it's present
                    Picture pictureMessage = conversationService.getPicture(selectedMessage.pictureTransferId);
                    if (pictureMessage.downloaded)
                    {
                        if (selectedMessage.incoming)
                        {
                            menu.add(0,
                                    R.id.slide_menu_item_options_save_picture, 0,
                                    R.string.slide_menu_save_picture);
                        }
                        menu.setHeaderTitle(R.string.picture);
                        menu.add(0,
                                R.id.slide_menu_item_options_set_as_bbm_display, 0,
                                R.string.slide_menu_set_as_bbm_display).setIcon(
                                R.drawable.ic_navigationbar_profile);
                        menu.add(0, R.id.slide_menu_item_options_share, 0, R.string.slide_menu_share);
                    }
                }
                break;
            case ITEM_VIEW_TYPE_VOICE_NOTE_INCOMING:
            case ITEM_VIEW_TYPE_VOICE_NOTE_OUTGOING:
                menu.setHeaderTitle(R.string.voicenote);
                menu.add(0, R.id.slide_menu_item_options_play_voice_note, 0,
                        R.string.slide_menu_play_in_media_player);
                menu.add(0, R.id.slide_menu_item_options_save_voice_note, 0,
                        R.string.slide_menu_save);
                break;
        }

        switch (ItemViewType.values()[itemTypeIndex])
        {
            case ITEM_VIEW_TYPE_TEXT_OUTGOING:
                // Recall and edit are offered only for unread outgoing text that is not recalled
                // and not failed. Outgoing text then falls through, so a failed message gets
                // resend.
                boolean isRecallEnabled = !messageViewModel.isRead
                                                && !MessageState.Recalled.equals(selectedMessage.recallState)
                                                && !DeliveryStatus.Failed.equals(selectedMessage.deliveryStatus);

                if (isRecallEnabled)
                {
                    menu.add(0, R.id.slide_menu_item_options_recall_message, 0,
                                    R.string.context_menu_recall_message);
                    menu.add(0, R.id.slide_menu_item_options_edit, 0,
                            R.string.conversation_message_edit_title);
                }
                // fall through
            case ITEM_VIEW_TYPE_TEXT_INCOMING:
                if (DeliveryStatus.Failed.equals(selectedMessage.deliveryStatus))
                {
                    menu.add(0, R.id.slide_menu_item_options_resend_message, 0, R.string.context_menu_resend_message);
                }
                break;
        }

        //Menu Options for all text types
        switch (ItemViewType.values()[itemTypeIndex])
        {
            case ITEM_VIEW_TYPE_TEXT_OUTGOING:
            case ITEM_VIEW_TYPE_TEXT_INCOMING:
            case ITEM_VIEW_TYPE_TEXT_WITH_CONTEXT_OUTGOING:
            case ITEM_VIEW_TYPE_TEXT_WITH_CONTEXT_INCOMING:
                // Quote is offered for every plain and context text type.
                menu.add(0, R.id.slide_menu_item_options_quote_message, 0, R.string.context_menu_quote_message);
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item)
    {
        // The position of the item in the list of messages
        final ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        final MessageContextInfo messageContextInfo =
                        (MessageContextInfo) menuInfo;
        final int itemPosition = messageContextInfo.position;

        // The item is rebuilt from the adapter by position, so the list must not change between
        // opening the menu and choosing.
        final Message mMessage = messageAdapter.buildItem(itemPosition).message;
        switch (item.getItemId())
        {
            case R.id.slide_menu_item_options_copy_message:

                Logger.info("copy message", ConversationActivity.class);
                // copy the contents of the text to the clipboard
                String message;
                // Copied text depends on type: picture caption, file name, the ping string, or the
                // call description with its HTML removed. Partner-app context uses its own text,
                // and everything else uses the preview text.
                switch (mMessage.type)
                {
                    case PictureTransfer:
                        message = conversationService.getPicture(mMessage.pictureTransferId).caption;
                        break;
                    case FileTransfer:
                        message = conversationService.getFileTransfer(mMessage.fileTransferId).suggestedFilename;
                        break;
                    case Ping:
                        message = ConversationActivity.super.getApplicationContext().
                                getString(R.string.conversation_ping);
                        break;
                    case CallEvent:
                        Context cachedContextReference =
                                getApplicationContext();
                        message = Html
                                        .fromHtml(
                                                CallEventBubble
                                                                .describeCall(
                                                                                cachedContextReference,
                                                                                conversationService,
                                                                                mMessage))
                                        .toString();
                        break;

                    case TextWithContext:
                        TextMessageContext content = conversationService.getTextMessageContext(mMessage.contextId);
                        if (content.type == TextMessageContextType.PartnerAppContent)
                        {
                            message = ActivityUtils.getPartnerAppText(content);
                            break;
                        }
                        // fall through
                    default:
                        message = MessageUtils.getPreviewText(getApplicationContext(), conversationService, mMessage);
                        break;
                }

                ActivityUtils.copyToClipboard(this, ClipData.newPlainText("simple text", message));

                // Notify user with toast
                ActivityUtils.showToast((Context) this, getString(R.string.message_copied));
                break;


            case R.id.slide_menu_item_options_set_as_bbm_display:

                Logger.info("set as bbm display", ConversationActivity.class);
                Picture chatMessage = conversationService.getPicture(mMessage.pictureTransferId);

                String avatarPath = chatMessage.originalPath;
                // GIFs are first copied to a temporary path. The crop result returns as request 3,
                // which shrinks the image into the avatar file.
                if (chatMessage.mimeType.equals("image/gif")) {
                    try {
                        final File file = new File(chatMessage.originalPath);
                        int size = (int) file.length();
                        byte[] bytes = new byte[size];
                        BufferedInputStream buf = null;
                        try {
                            buf = new BufferedInputStream(
                                            new FileInputStream(file));
                            buf.read(bytes, 0, size);
                            buf.close();
                        } catch (IOException e) {
                            Logger.error("No Image data retrieved", e);
                            break;
                        } finally {
                            closeQuietly(buf);
                        }
                        avatarPath = ImageUtils.createTempImagePath(this, chatMessage.mimeType
                                        .equals("image/gif"));
                        FileOutputStream fos = new FileOutputStream(new File(
                                        avatarPath));
                        try {
                            BufferedOutputStream bos = new BufferedOutputStream(fos);
                            bos.write(bytes);
                            bos.flush();
                            bos.close();
                        } finally {
                            closeQuietly(fos);
                        }
                    } catch (Exception e) {
                        Logger.error("No Image data retrieved", e);
                    }
                }

                try {
                    // An unsupported file shows a short toast and is logged.
                    AvatarPicker.startCrop(this, 3, Uri.fromFile(new File(avatarPath)), false);
                } catch (IOException e) {
                    ActivityUtils.showToast(
                                    getApplicationContext(),
                                    getResources().getString(
                                                    R.string.avatar_file_not_support),
                                    Toast.LENGTH_SHORT);
                    Logger.error(e);
                }
                break;

            case R.id.slide_menu_item_options_play_voice_note:
                Logger.info("play voice note", ConversationActivity.class);
                FileTransfer voiceNote = conversationService.getFileTransfer(mMessage.fileTransferId);

                // Playback and saving are offered only for fully downloaded notes.
                if (voiceNote.downloaded == TriState.YES)
                {
                    Intent intent = new Intent(this, AudioPlayerActivity.class);
                    intent.setDataAndType(Uri.fromFile(new File(voiceNote.path)), voiceNote.mimeType);
                    intent.putExtra("extra_suggested_filename", voiceNote.suggestedFilename);
                    startActivity(intent);
                }
                break;

            case R.id.slide_menu_item_options_save_voice_note:
                Logger.info("save voice note", ConversationActivity.class);
                FileTransfer voiceForSave = conversationService.getFileTransfer(mMessage.fileTransferId);
                if (voiceForSave.downloaded == TriState.YES)
                {
                    saveVoiceNote(voiceForSave);
                }
                break;

            case R.id.slide_menu_item_options_quote_message:

                Logger.info("quote message", ConversationActivity.class);
                // A quote replaces any pending content. quoteObject carries the sender name, text
                // and timestamp, and sendMessage sends it as a Quote message.
                clearPendingAttachment();
                attachmentView = new AttachmentView(this);
                attachmentView.setCancelButtonOnClickListener(new ResetComposeClickListener(this));

                final String quoteLabel = getString(R.string.quote_message_label, mMessage.content);
                this.attachmentView.setPrimaryText(quoteLabel);
                messageInput.setSelection(messageInput.getText().length());

                if (inputPanel != null)
                {
                    inputPanel.setLowerPanel(LowerPanelMode.Keyboard);
                }
                contextContentType = "contextContentType_quote";
                // Create JSONObject on current message
                quoteObject = new JSONObject();
                Contact contact = Alaska.getBbmdsModel().getUser(mMessage.senderUri);
                try
                {
                    quoteObject.put("source", contact.displayName);
                    quoteObject.put("text", mMessage.content);
                    quoteObject.put("timestamp", Long.toString(mMessage.timestamp));
                }
                catch (JSONException e)
                {
                    Logger.error(e, "error generating quote object");
                }

                setAttachmentVisible(true);
                break;

            case R.id.slide_menu_item_options_edit:
                Logger.info("edit message", ConversationActivity.class);
                // Both edit checks return false, so the base handler is skipped.
                if (! isEditSupportedObservable.get()) {
                    ActivityUtils.showToast((Context) this, getString(R.string.message_recall_toast_not_supported));
                    return false;
                }
                if (! isKeyExchangedObservable.get()) {
                    PermissionRequester.request(PermissionType.EDIT, this);
                    return false;
                }
                clearPendingAttachment();
                attachmentView = new AttachmentView(this);
                attachmentView.setCancelButtonOnClickListener(new ComposeResetOnClickListener(this));
                // The original text goes into the input, then the original message is recalled
                // through markMessageSent before the new text is sent.
                editingMessageId = mMessage.content;
                this.attachmentView.setPrimaryText(Alaska.getInstance().getString(R.string.conversation_message_editing, mMessage.content));
                messageInput.setText(mMessage.content);
                markMessageSent(mMessage);
                messageInput.setSelection(messageInput.getText().length());
                inputPanel.setLowerPanel(LowerPanelMode.Keyboard);
                setAttachmentVisible(true);
                markConversationRead();
                break;

            case R.id.slide_menu_item_options_resend_message:

                Logger.info("resend message", ConversationActivity.class);
                long messageUUID = mMessage.id;
                // Resending uses the message's numeric id and shows a confirmation toast.
                conversationService.send(MessageRequests.resendMessage(conversationUri, messageUUID));

                ActivityUtils.showToast((Context) this, getString(R.string.message_resent));

                break;

            case R.id.slide_menu_item_options_save_picture:

                Logger.info("save picture", ConversationActivity.class);
                chatMessage = conversationService.getPicture(mMessage.pictureTransferId);
                // The file name falls back from the suggested name, to the stored file's name, to
                // the MIME type when it is still empty after sanitizing.
                String savePictureFileName = ImageUtils.sanitizeFileName(!TextUtils
                                .isEmpty(chatMessage.suggestedFilename) ? chatMessage.suggestedFilename
                                : new File(chatMessage.path)
                                                .getName());
                if (savePictureFileName == null || savePictureFileName.isEmpty()) {
                    savePictureFileName = chatMessage.mimeType;
                }
                ImageUtils.saveToGallery(chatMessage.path, this, savePictureFileName);
                break;

            case R.id.slide_menu_item_options_recall_message:
                Logger.info("recall message", ConversationActivity.class);
                // Same two checks as edit, with the recall permission type.
                if (! isEditSupportedObservable.get()) {
                    ActivityUtils.showToast((Context) this, getString(R.string.message_recall_toast_not_supported));
                    return false;
                }
                if (! isKeyExchangedObservable.get()) {
                    PermissionRequester.request(PermissionType.RECALL, this);
                    return false;
                }
                markMessageSent(mMessage);
                break;
            case R.id.slide_menu_item_options_share:
                Logger.info("share picture", ConversationActivity.class);
                // Shares the picture's local path.
                ImageViewerActivity.shareImage(this, conversationService.getPicture(mMessage.pictureTransferId).path);
                break;
        }

        // Handled items still reach the base handler, and its return value is passed back.
        return super.onContextItemSelected(item);
    }

}
