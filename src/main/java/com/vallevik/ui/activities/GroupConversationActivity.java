/*
 * Runs a single group conversation screen: a bottom-anchored message list fed by GroupChatAdapter,
 * an input panel with sticker picker, and a typing status shown in the toolbar subtitle. onCreate
 * reads the conversation URI, builds the views, the image loaders and the adapter, then handles a
 * notification reply or pictures passed in the intent. onResume activates the listener tasks and
 * marks the conversation read. onPause disposes them, saves the draft and stops the typing timer,
 * and onDestroy releases loaders and detaches listeners. A picture or quote attachment is held in
 * pendingPicturePath, quoteJson, attachmentView and the undo snackbar fields, and clearAttachment
 * resets all of them together.
 */
package com.vallevik.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.RemoteInput;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.analytics.EventTracker;
import com.vallevik.analytics.ScreenTimer;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.main.groups.GroupsMainToolbar;
import android.support.design.widget.Snackbar;
import com.vallevik.events.ActionListener;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.GroupConversation;
import com.vallevik.groups.GroupInfo;
import com.vallevik.groups.MessageInfo;
import com.vallevik.invite.InviteManager;
import com.vallevik.meetings.MeetingLauncher;
import com.vallevik.ui.AttachmentView;
import com.vallevik.ui.EditTextLimiter;
import com.vallevik.ui.EmoticonInputPanel;
import com.vallevik.ui.EmoticonPanelViewLayout;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.LowerPanelMode;
import com.vallevik.ui.PanelHost;
import com.vallevik.ui.SendEditText;
import com.vallevik.ui.adapter.GroupChatAdapter;
import com.vallevik.ui.adapter.MessageViewTypes;
import com.vallevik.ui.dialogs.InviteMenuItem;
import com.vallevik.ui.messages.ScrollCallback;
import com.vallevik.ui.views.MessageContextInfo;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.FileUtils;
import com.vallevik.util.GroupSettingsNavigator;
import com.vallevik.util.HttpLoader;
import com.vallevik.util.ImageSize;
import com.vallevik.util.StringUtils;
import com.vallevik.util.TriState;
import com.vallevik.util.ViewUtils;
import com.vallevik.util.image.FadeTransition;
import com.vallevik.util.image.ImageLoader;
import com.vallevik.util.image.ImageUtils;
import com.vallevik.util.upload.GroupPictureSender;
import com.google.common.base.Optional;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class GroupConversationActivity extends GroupActivity {
	/**
	 * Rebuilt for each attached picture or quoted message and handed to the input panel by
	 * setAttachmentShown; clearAttachment hides it but does not null it.
	 */
	private AttachmentView attachmentView;

	/**
	 * Quote data for the pending reply, dropped together with the pending picture whenever
	 * clearAttachment runs.
	 */
	JSONObject quoteJson = null;
	/**
	 * Built in onCreate from the conversation URI and 1, and cancelled in onPause.
	 */
	DelayedAction delayedAction;
	/**
	 * Taken from the intent, or from saved state on recreation; the activity finishes in onCreate
	 * when it is null or empty.
	 */
	String conversationUri;
	private GroupChatAdapter adapter;
	private RecyclerView messageList;
	private LinearLayoutManager layoutManager;
	private EmoticonPanelViewLayout rootLayout;
	SendEditText messageInput;
	private ImageLoader imageLoader;
	EmoticonInputPanel inputPanel;
	GroupsMainToolbar toolbar;
	/**
	 * Upper bound compared against the member count loader result before any invite flow is
	 * offered.
	 */
	int maxMembers;
	private InlineImageTextView groupDescriptionView;
	/**
	 * Path of the single picture waiting to be sent; saved in onSaveInstanceState and attached
	 * again in onCreate.
	 */
	String pendingPicturePath;
	private ImageLoader thumbnailLoader;
	/**
	 * The one pending timeout task; restartTypingTimer cancels it before scheduling a replacement.
	 */
	TimerTask idleTask;
	Snackbar undoSnackbar;
	/**
	 * True while an attachment is hidden behind the undo snackbar but not yet cleared.
	 */
	boolean undoPending = false;
	/**
	 * Read by onPrepareOptionsMenu to show or hide the invite item.
	 */
	boolean inviteVisible;
	boolean pendingScroll = false;
	/**
	 * Absent until restartTypingTimer first needs a timer; onPause cancels it and resets it to
	 * absent, because a cancelled java.util.Timer throws if asked to schedule again.
	 */
	Optional<Timer> idleTimer = Optional.absent();
	private EditTextLimiter messageLimiter = null;
	/**
	 * Set by openCamera and read back when request code 4 returns, since the capture result is
	 * found through this URI rather than through the returned intent.
	 */
	Uri cameraFileUri = null;
	final Handler uiHandler = new Handler();

	/**
	 * Request code 3 is handled in onActivityResult, where the picked paths arrive under
	 * "all_path".
	 */
	void openPicturePicker() {
		startActivityForResult(ActivityUtils.createPickImageIntent(this), 3);
	}

	void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the photo to this URI, passed under the "output" extra that
		// MediaStore defines for image capture.
		this.cameraFileUri = ImageUtils.createCameraOutputUri("image/jpeg");
		intent.putExtra("output", this.cameraFileUri);
		try {
			// Request code 4; if no camera activity exists the error is only logged and no result
			// ever arrives.
			startActivityForResult(intent, 4);
		} catch (ActivityNotFoundException e) {
			Logger.error(e);
		}
	}

	/**
	 * Switches the message input hint text and its colour to the protected-chat variants.
	 */
	void showProtectedHint() {
		this.messageInput.setHint(R.string.hint_protected_enabled_chat);
		this.messageInput.setHintTextColor(getResources().getColor(R.color.protected_text_color));
		SendEditText input = this.messageInput;
		getResources().getColor(R.color.protected_text_color);
	}

	// Refreshes the writing status and re-arms the 30 second timeout task.
	void restartTypingTimer() {
		updateWritingStatus();
		// The timer is created lazily because onPause discards it and a cancelled timer cannot be
		// reused.
		if (!this.idleTimer.isPresent()) {
			this.idleTimer = Optional.of(new Timer());
		}
		// Cancelling the old task first leaves only the newest one pending, so the task fires only
		// after calls stop for the full delay.
		if (this.idleTask != null) {
			this.idleTask.cancel();
		}
		this.idleTask = new GroupConversationTimerTask(this);
		this.idleTimer.get().schedule(this.idleTask, 30000L);
	}

	/**
	 * Runs the upload on the shared background executor so file reading stays off the UI thread;
	 * both callers pass a null description.
	 */
	final void sendPictureBatch(String[] paths, String fileDescription) {
		Alaska.getBackgroundExecutor().execute(new GroupPictureSender(this, paths, this.groupUri, this.conversationUri, fileDescription));
	}

	public GroupConversationActivity() {
		// Hands MainActivity.class to the GroupActivity base constructor.
		super(MainActivity.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Alaska.getEventTracker().startActivityTimer(ScreenTimer.TimeInGroupDiscussion);
		ActionListener.schedule(new InputFocusCondition(this));
		this.stateTask.activate();
		this.draftRestoreTask.activate();
		this.toolbar.toolbarUpdater.activate();
		// Caps the input at about 4.3 lines plus top and bottom padding; with 8 px padding and a
		// 40 px line height that is 16 + (int)172.0 = 188 px.
		this.messageInput.setMaxHeight((getResources().getDimensionPixelSize(R.dimen.conversation_message_input_box_padding) * 2) + ((int) (this.messageInput.getLineHeight() * 4.3f)));
		this.messageInput.setOnFocusChangeListener(new GroupMessageInputFocusListener(this));
		String sharedText = getIntent().getStringExtra("sharedText");
		// Shared text is inserted once and its extra removed, so a later resume does not overwrite
		// what the user has typed since.
		if (sharedText != null && !sharedText.isEmpty()) {
			this.messageInput.setText("");
			this.messageInput.append(getIntent().getStringExtra("sharedText"));
			getIntent().removeExtra("sharedText");
		}
		this.maxMembersTask.activate();
		this.menuTask.activate();
		Alaska.getNotificationHandler().clearNotifications();
		// Registered here and reset to null in onPause, so the notification handler knows this
		// conversation is on screen only while the activity is resumed.
		Alaska.getNotificationHandler().setActiveConversation(this.conversationUri);
		Alaska.getGroupsModel().markConversationRead(this.conversationUri);
		Logger.userAction("close", "Group conversation");
	}

	@Override
	public void onPause() {
		// Disposes the tasks that onResume activated, plus emailAction, which is only activated
		// from the menu.
		this.stateTask.dispose();
		this.draftRestoreTask.dispose();
		this.emailAction.dispose();
		this.toolbar.toolbarUpdater.dispose();
		String text = this.messageInput.getText().toString();
		// The current input text is saved as the draft on every pause, including an empty one.
		Alaska.getGroupsModel().saveDraft(this.conversationUri, text);
		Alaska.getEventTracker().stopActivityTimer(ScreenTimer.TimeInGroupDiscussion);
		super.onPause();
		// The timer is cancelled and dropped so restartTypingTimer builds a fresh one after the
		// next resume.
		if (this.idleTimer.isPresent()) {
			this.idleTimer.get().cancel();
		}
		this.idleTimer = Optional.absent();
		this.delayedAction.cancel();
		this.maxMembersTask.dispose();
		this.menuTask.dispose();
		Alaska.getNotificationHandler().setActiveConversation((String) null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each loader is released and nulled only if onCreate got far enough to create it.
		if (this.imageLoader != null) {
			this.imageLoader.release(this);
			this.imageLoader = null;
		}
		if (this.thumbnailLoader != null) {
			this.thumbnailLoader.release(this);
			this.thumbnailLoader = null;
		}
		if (this.undoSnackbar != null) {
			this.undoSnackbar.dismiss();
		}
		// Cuts the adapter's references back to this activity, then releases the adapter's own
		// avatar and thumbnail loaders and its lifecycle listener.
		if (this.adapter != null) {
			this.adapter.imageWorker = null;
			this.adapter.scrollCallback = null;
			GroupChatAdapter chatAdapter = this.adapter;
			if (chatAdapter.avatarLoader != null) {
				chatAdapter.avatarLoader.release(chatAdapter.activity);
				chatAdapter.avatarLoader = null;
			}
			if (chatAdapter.thumbnailLoader != null) {
				chatAdapter.thumbnailLoader.stop();
				chatAdapter.thumbnailLoader.release(chatAdapter.activity);
				chatAdapter.thumbnailLoader = null;
			}
			chatAdapter.lifecycleListener.dispose();
			this.adapter = null;
		}
		if (this.toolbar != null) {
			this.toolbar.release();
			this.toolbar = null;
		}
		// messageList stays null when onCreate finished early for lack of a conversation URI;
		// rootLayout, inputPanel, messageInput and messageLimiter are all assigned before it, so
		// past this check every field used below is set.
		if (this.messageList == null) {
			return;
		}
		this.messageList.setOnScrollListener(null);
		this.messageList.removeAllViews();
		this.messageList = null;
		this.layoutManager.removeAllViews();
		this.layoutManager = null;
		this.groupDescriptionView = null;
		this.messageLimiter.detach();
		this.messageLimiter = null;
		this.messageInput.setOnFocusChangeListener(null);
		this.messageInput.removeTextChangedListener(this.typingWatcher);
		this.messageInput.setOnKeyListener(null);
		this.messageInput = null;
		this.inputPanel.setImageWorker(null);
		this.inputPanel.setStickerPickerListener(null);
		this.inputPanel.setOnCartClickedListener(null);
		this.inputPanel.release();
		this.inputPanel.removeAllViews();
		this.inputPanel = null;
		this.rootLayout.setEmoticonInputPanel(null);
		this.rootLayout.setLowerPanelVisibilityListener(null);
		this.rootLayout.setOnRootTouchListener(null);
		this.rootLayout.removeAllViewsInLayout();
		this.rootLayout = null;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem findItem = menu.findItem(R.id.group_chat_invite);
		// The menu may lack the invite item, in which case nothing is changed.
		if (findItem != null) {
			findItem.setVisible(this.inviteVisible);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.group_chat_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.group_chat_menu_bbm_meetings:
				Logger.userAction("Group Start Meeting Clicked", GroupConversationActivity.class);
				// Hides the soft keyboard before the meeting screen is launched over this one.
				ActivityUtils.setSoftKeyboardVisible(this, false);
				MeetingLauncher.launch(this, this.conversationUri);
				break;
			case R.id.group_chat_menu_history:
				Logger.userAction("Group Chat History Clicked", GroupConversationActivity.class);
				Intent intent = new Intent(this, GroupChatHistorySettingsActivity.class);
				intent.putExtra("groupConversationUri", this.conversationUri);
				intent.putExtra("groupUri", this.groupUri);
				startActivity(intent);
				break;
			case R.id.group_chat_menu_clear_chat:
				Logger.userAction("Group Clear Chat Clicked", GroupConversationActivity.class);
				((ChatRequestSender) Alaska.getGroupsModel()).send(ChatListQuery.clearChat(this.conversationUri));
				break;
			case R.id.group_chat_invite:
				// Invites are offered only below the limit; with maxMembers 50, a count of 49
				// opens the menu and a count of 50 shows a toast.
				if (this.memberCountLoader.get().intValue() < this.maxMembers) {
					List<InviteMenuItem> items = new ArrayList<>();
					items.add(new InviteMenuItem(R.string.invite_menu_invite_barcode, R.drawable.invite_by_barcode, new GroupInviteRequestListener(this)));
					items.add(new InviteMenuItem(R.string.invite_menu_invite_pin, R.drawable.invite_by_pin, new GroupInviteLinkListener(this)));
					items.add(new InviteMenuItem(R.string.invite_bbm_contact, R.drawable.invite_by_pin, new GroupInviteWithCodeListener(this)));
					items.add(new InviteMenuItem(R.string.invite_menu_invite_email, R.drawable.invite_by_email, new GroupLeaveListener(this)));
					InviteManager.getInstance(this);
					InviteManager.showInviteMenu(this, items);
					break;
				} else {
					ActivityUtils.showToast((Context) this, getString(R.string.group_max_members));
					break;
				}
			case R.id.group_chat_menu_email:
				Logger.userAction("Group Email Chat Clicked", GroupConversationActivity.class);
				// The email action stays active until onPause disposes it.
				this.emailAction.activate();
				break;
			case R.id.group_chat_menu_copy:
				Logger.userAction("Group Copy Chat Clicked", GroupConversationActivity.class);
				this.copyAction.activate();
				break;
			case R.id.group_chat_menu_setting:
				Logger.userAction("Group Setting Clicked", GroupConversationActivity.class);
				GroupSettingsNavigator.openSettings(this, this.groupUri);
				break;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.conversationUri = getIntent().getStringExtra("groupConversationUri");
		// The saved bundle is consulted only when the intent gives no URI, which covers recreation
		// after process death.
		if ((this.conversationUri == null || this.conversationUri.isEmpty()) && bundle != null && !bundle.isEmpty()) {
			this.conversationUri = bundle.getString("groupConversationUri");
		}
		// finishIfFalse finishes the activity and returns true when the URI is missing, so no view
		// is set up and onDestroy takes its early-return path.
		if (ActivityUtils.finishIfFalse(this, this.conversationUri != null && !this.conversationUri.isEmpty(), "No conversation URI specified in Intent")) {
			return;
		}
		setContentView(R.layout.activity_group_conversation);
		this.rootLayout = (EmoticonPanelViewLayout) findViewById(R.id.conversation_root);
		getWindow();
		this.toolbar = (GroupsMainToolbar) findViewById(R.id.main_toolbar);
		setupToolbar(this.toolbar, "");
		this.toolbar.setGroupUri(this.groupUri);
		this.toolbar.setHeaderClickListener(new GroupConversationProfileLauncher(this));
		this.toolbar.setIsInConversation(true);
		this.groupDescriptionView = this.toolbar.getBarGroupDescription();
		// The subtitle starts with the chat subject; updateWritingStatus later swaps it for typing
		// names and back.
		this.groupDescriptionView.setText(GroupSettingsNavigator.getChatSubject(this, Alaska.getGroupsModel().getGroupConversation(this.conversationUri)));
		// One transition starting at 0.25 alpha is shared by the sticker loader and the thumbnail
		// loader.
		FadeTransition fadeTransition = new FadeTransition();
		fadeTransition.setStartAlpha(0.25f);
		HttpLoader httpLoader = new HttpLoader(this, this, true, 604800, ImageSize.MEDIUM);
		int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.conversation_sticker_message_height);
		// Sticker images are loaded with twice the sticker message height and the height itself as
		// size arguments; a 100 px dimension gives 200 and 100.
		this.imageLoader = new ImageLoader(this, dimensionPixelSize * 2, dimensionPixelSize);
		this.imageLoader.setLoader(httpLoader);
		this.imageLoader.setLoadingImage(R.drawable.sticker_placeholder_thumbnail);
		this.imageLoader.fadeInEnabled = false;
		this.imageLoader.setTransition(fadeTransition);
		// Serves the attachment preview thumbnails set up in attachPicture.
		this.thumbnailLoader = new ImageLoader(this, 200);
		this.thumbnailLoader.fadeInEnabled = false;
		this.thumbnailLoader.setTransition(fadeTransition);
		this.inputPanel = (EmoticonInputPanel) findViewById(R.id.emoticon_input_panel);
		this.inputPanel.setHasStickerPicker(true);
		this.inputPanel.setImageWorker(this.imageLoader);
		this.inputPanel.setStickerPickerListener(new GroupStickerClickListener(this));
		this.inputPanel.setOnCartClickedListener(new GroupCartClickListener(this));
		this.inputPanel.setKeyboardEnterAsNewLineOverrideAllowed(true);
		this.inputPanel.setOnActionClickedListener(this.inputListener);
		this.rootLayout.setEmoticonInputPanel(this.inputPanel);
		this.rootLayout.setLowerPanelVisibilityListener(new GroupConversationOrientationListener(this));
		this.messageInput = this.inputPanel.getMessageInput();
		// The typing watcher is kept in a field so onDestroy can remove the same instance.
		this.messageInput.addTextChangedListener(this.typingWatcher);
		// Limits input to 2000 characters; the limiter is stored so onDestroy can detach it.
		this.messageLimiter = EditTextLimiter.setMaxLength(this.messageInput, 2000);
		this.messageList = (RecyclerView) findViewById(R.id.list_messages);
		this.layoutManager = new LinearLayoutManager(this);
		this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// Stacking from the end keeps a short conversation at the bottom, next to the input panel.
		this.layoutManager.setStackFromEnd(true);
		this.messageList.setLayoutManager(this.layoutManager);
		this.adapter = new GroupChatAdapter(this, this.layoutManager, this.messageList, this.conversationUri, this.groupUri);
		this.adapter.imageWorker = this.imageLoader;
		this.adapter.scrollCallback = this.scrollCallback;
		this.messageList.setAdapter(this.adapter);
		this.rootLayout.setOnRootTouchListener(new GroupConversationTouchHandler(this, this.messageList));
		this.messageList.setOnScrollListener(new GroupConversationScrollListener(this));
		this.delayedAction = new DelayedAction(this.conversationUri, 1);
		// A reply typed into the notification is sent straight away: the text under
		// "remoteInputVoice" is normalized, sent as a new message, notifications are cleared, the
		// quick reply counter is incremented and the screen navigates up.
		Bundle remoteInputResults = RemoteInput.getResultsFromIntent(getIntent());
		if (remoteInputResults != null) {
			CharSequence charSequence = remoteInputResults.getCharSequence("remoteInputVoice");
			if (!TextUtils.isEmpty(charSequence)) {
				String normalizeText = StringUtils.normalizeText(charSequence.toString());
				((ChatRequestSender) Alaska.getGroupsModel()).send(ChatListQuery.newMessage(this.conversationUri, normalizeText));
				Alaska.getNotificationHandler().clearNotifications();
				EventTracker eventTracker = Alaska.getEventTracker();
				eventTracker.wearableQuickRepliesInGroup++;
				Logger.info("Mixpanel wearableQuickReplyInGroupNumber update :" + eventTracker.wearableQuickRepliesInGroup);
				navigateUp();
			}
		}
		String[] stringArrayExtra = getIntent().getStringArrayExtra("pictureBatchPaths");
		// Pictures from the intent are handled only on a fresh start, so recreation does not send
		// them again; one path becomes a previewed attachment, while two or more are sent at once.
		if (bundle == null && stringArrayExtra != null && stringArrayExtra.length > 0) {
			if (stringArrayExtra.length == 1) {
				if (stringArrayExtra[0] != null) {
					attachPicture(stringArrayExtra[0]);
				}
			} else {
				sendPictureBatch(stringArrayExtra, null);
			}
		}
		// Restores the single pending picture; a bundle without that key yields null, which
		// attachPicture logs and ignores.
		if (bundle != null && !bundle.isEmpty()) {
			attachPicture(bundle.getString("pictureBatchPaths"));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// In landscape the call depends on whether the lower panel is open, while portrait always
		// takes the panel-hidden path.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Hiding the action bar in landscape while the lower panel is open gives its height to
			// the panel and the list.
			if (this.inputPanel.hasLowerPanel()) {
				getSupportActionBar().hide();
			} else {
				getSupportActionBar().show();
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			getSupportActionBar().show();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The single pending path is stored under the same key the intent uses for its array; the
		// bundle reads it back as a plain String.
		outState.putString("groupConversationUri", this.conversationUri);
		if (!TextUtils.isEmpty(this.pendingPicturePath)) {
			outState.putString("pictureBatchPaths", this.pendingPicturePath);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK (-1) is handled; cancelled results and request code 1 fall through and do
		// nothing.
		if (resultCode == -1) {
			switch (requestCode) {
				case 0:
					InviteManager.getInstance(getApplicationContext()).handleShareResult(data, this);
					return;
				case 1:
				default:
					return;
				case 2:
					// A finished sticker purchase hands its pack id to the panel's emoticon
					// search.
					this.inputPanel.searchEmoticons(data.getStringExtra("purchasedStickerPackId"));
					return;
				case 3:
					if (data != null) {
						// The picker returns every chosen path; an absent or empty array means
						// nothing was chosen.
						String[] stringArrayExtra = data.getStringArrayExtra("all_path");
						if (stringArrayExtra == null || stringArrayExtra.length == 0) {
							return;
						}
						if (stringArrayExtra.length > 0) {
							this.inputPanel.hideLowerPanel();
						}
						// One picture is attached for preview before sending, while several are
						// sent at once and the list jumps to the newest message.
						if (stringArrayExtra.length == 1) {
							attachPicture(stringArrayExtra[0]);
							return;
						} else {
							sendPictureBatch(stringArrayExtra, null);
							scrollToLatest();
							return;
						}
					}
					return;
				case 4:
					// The photo location comes from cameraFileUri, stored when the camera was
					// opened; it is added to the gallery, resolved to a file path and attached,
					// and a failed resolution is only logged.
					Uri uri = this.cameraFileUri;
					ImageUtils.addToGallery(getApplicationContext(), uri);
					Logger.debug("selectedImageUri " + StringUtils.emptyIfNull(uri));
					if (uri != null) {
						try {
							String path = FileUtils.getPathFromUri(this, uri);
							this.inputPanel.hideLowerPanel();
							attachPicture(path);
							return;
						} catch (IOException e) {
							Logger.error(e);
							return;
						}
					}
					return;
				case 10022:
					// Group details are looked up by the conversation URI to decide whether invite
					// extras may be added.
					GroupInfo groupInfo = Alaska.getGroupsModel().getGroupInfo(this.conversationUri);
					// Group invite extras are added only while the member count is below
					// maxMembers and the user may invite (membersCanInvite or admin). Otherwise the
					// result is passed on unchanged.
					if (this.memberCountLoader.get().intValue() < this.maxMembers && (groupInfo.membersCanInvite || groupInfo.isAdmin)) {
						data.putExtra("group_invite", true);
						data.putExtra("group_uri", this.groupUri);
						data.putExtra("group_name", groupInfo.name);
					}
					// The result, with or without the group extras, always goes on to
					// InviteManager.
					InviteManager.getInstance(getApplicationContext()).handleInviteResult(data, this);
					return;
			}
		}
	}

	private void attachPicture(String path) {
		// Any existing picture or quote is cleared first, even when the new path turns out to be
		// empty or missing.
		clearAttachment();
		if (TextUtils.isEmpty(path)) {
			Logger.info("GroupConversationActivity, trying to attach empty picture path, ignore");
			return;
		}
		File file = new File(path);
		// A path to a file that no longer exists is dropped without any message.
		if (!file.exists()) {
			return;
		}
		Logger.info("GroupConversationActivity:Length: " + file.length());
		this.inputPanel.hideAttachment();
		this.attachmentView = new AttachmentView(this);
		this.attachmentView.setCancelButtonOnClickListener(new GroupRemoveAttachmentListener(this));
		this.pendingPicturePath = path;
		// The placeholder is the file-type icon for the path, shown until the thumbnail has
		// loaded.
		this.thumbnailLoader.setLoadingImage(FileUtils.getIconResource(path));
		this.thumbnailLoader.loadImage(path, this.attachmentView.getThumbnail());
		this.attachmentView.setPrimaryText(file.getName());
		// The secondary line shows the file size formatted for display.
		this.attachmentView.setSecondaryText(FileUtils.formatSize(this, file.length()));
		setAttachmentShown(true);
	}

	final void clearAttachment() {
		// Clearing commits a pending deletion: the undo snackbar goes away and the path, quote and
		// undo flag are all reset.
		if (this.undoSnackbar != null) {
			this.undoSnackbar.dismiss();
			this.undoSnackbar = null;
		}
		this.pendingPicturePath = null;
		this.quoteJson = null;
		this.undoPending = false;
		setAttachmentShown(false);
	}

	void setAttachmentShown(boolean flag) {
		// Does nothing once inputPanel is null, as it is after onDestroy.
		if (this.inputPanel != null) {
			if (flag) {
				this.inputPanel.showAttachment(this.attachmentView);
			} else {
				this.inputPanel.hideAttachment();
			}
		}
	}

	/**
	 * Hides the attachment but keeps pendingPicturePath and attachmentView, so it is only set
	 * aside until clearAttachment runs or the snackbar listener reacts.
	 */
	protected final void showAttachmentDeletedUndo() {
		this.undoPending = true;
		setAttachmentShown(false);
		this.inputPanel.hideLowerPanel();
		this.undoSnackbar = ActivityUtils.showUndoSnackbar(this, getString(R.string.conversation_button_toast_attachment_deleted), getString(R.string.conversation_button_toast_undo), new GroupUndoSnackbarListener(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch outside the undo snackbar commits the deletion, and touches inside it reach
		// the undo action; every event is still passed on.
		if (this.undoSnackbar != null && !ViewUtils.isPointInsideView((int) ev.getRawX(), (int) ev.getRawY(), this.undoSnackbar.getView())) {
			clearAttachment();
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * With 20 items, a last visible position of 19 counts as at the end and 18 does not; missing
	 * views, an empty list or an exception from the layout manager all give false.
	 */
	final boolean isScrolledToEnd() {
		if (this.messageList == null || this.layoutManager == null || this.adapter == null || this.adapter.dataSet.size <= 0) {
			return false;
		}
		try {
			return this.layoutManager.findLastVisibleItemPosition() >= this.adapter.dataSet.size + (-1);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Update sub header in conversation activity that 2 user or more users are writing
	 * message or 1 user write message
	 */
	final void updateWritingStatus() {
		GroupConversation group = Alaska.getGroupsModel().getGroupConversation(this.conversationUri);
		// Nothing changes unless the model reports the group as existing (YES) and the subtitle
		// view exists.
		if (group.exists == TriState.YES && this.groupDescriptionView != null) {
			if (group.typingUsers == null || group.typingUsers.isEmpty()) {
				this.groupDescriptionView.setText(GroupSettingsNavigator.getChatSubject(this, group));
				return;
			} else if (group.typingUsers.size() == 1) {
				this.groupDescriptionView.setText(Alaska.getGroupsModel().getGroupContact(group.typingUsers.get(0)).displayName + getResources().getString(R.string.group_conversation_is_writing_a_message));
				return;
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append(Alaska.getGroupsModel().getGroupContact(group.typingUsers.get(0)).displayName);
				for (int i = 1; i < group.typingUsers.size(); i++) {
					sb.append(", ").append(Alaska.getGroupsModel().getGroupContact(group.typingUsers.get(i)).displayName);
				}
				sb.append(getResources().getString(R.string.group_conversation_are_writing_messages));
				this.groupDescriptionView.setText(sb.toString());
				return;
			}
		}
	}

	@Override
	public final boolean isAvailable() {
		// Any TriState other than YES, including unknown, counts as unavailable.
		return Alaska.getGroupsModel().groupConversationExists(this.conversationUri) == TriState.YES;
	}

	final void scrollToLatest() {
		if (this.messageList != null) {
			int i = this.adapter.dataSet.size;
			// An empty list is left alone; otherwise the last position is shown and the
			// conversation is marked read.
			if (i > 0) {
				this.messageList.scrollToPosition(i - 1);
				Alaska.getGroupsModel().markConversationRead(this.conversationUri);
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// menuInfo is assumed to be a MessageContextInfo whose viewType is an ordinal of
		// MessageViewTypes.
		MessageContextInfo messageContextInfo = (MessageContextInfo) menuInfo;
		int i = messageContextInfo.viewType;
		switch (MessageViewTypes.values()[i]) {
			// Only these six text-like message types get the copy and quote entries; other types
			// get no menu items.
			case messageStatus:
			case messageText:
			case messageEmoji:
			case messageQuotedReplyText:
			case messageQuotedMedia:
			case messageFileText:
				menu.setHeaderTitle(R.string.message);
				menu.add(0, R.id.slide_menu_item_options_copy_message, 0, R.string.context_menu_copy_message);
				menu.add(0, R.id.slide_menu_item_options_quote_message, 0, R.string.context_menu_quote_message);
				return;
			default:
				return;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The position in the context info selects the adapter item whose message data is copied
		// or quoted.
		int i = ((MessageContextInfo) item.getMenuInfo()).position;
		MessageInfo messageInfo = this.adapter.getMessageItem(i).messageData;
		switch (item.getItemId()) {
			case R.id.slide_menu_item_options_copy_message:
				Logger.userAction("copy message", GroupConversationActivity.class);
				ActivityUtils.copyToClipboard(this, ClipData.newPlainText("simple text", messageInfo.text));
				ActivityUtils.showToast((Context) this, getString(R.string.message_copied));
				break;
			case R.id.slide_menu_item_options_quote_message:
				Logger.userAction("quote message", GroupConversationActivity.class);
				// A quote replaces any picture or earlier quote, puts the cursor at the end of the
				// input and switches the lower panel to the keyboard before the quote task is
				// scheduled.
				clearAttachment();
				this.attachmentView = new AttachmentView(this);
				this.attachmentView.setCancelButtonOnClickListener(new GroupAttachmentClickListener(this));
				this.attachmentView.setPrimaryText(getString(R.string.quote_message_label, new Object[]{messageInfo.text}));
				this.messageInput.setSelection(this.messageInput.getText().length());
				if (this.inputPanel != null) {
					this.inputPanel.setLowerPanel(LowerPanelMode.Keyboard);
				}
				ActionListener.schedule(new GroupQuoteTask(this, messageInfo));
				break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Listener fields are built with this activity at construction; menuTask, maxMembersTask,
	 * draftRestoreTask and stateTask are activated in onResume and disposed in onPause.
	 */
	final LifecycleListener menuTask = new GroupConversationMenuTask(this);
	final LifecycleListener maxMembersTask = new GroupMaxMembersTask(this);
	/**
	 * Its current value is read with get() before each invite flow and compared against
	 * maxMembers.
	 */
	BackgroundTask<Integer> memberCountLoader = new ParticipantCountLoader(this);
	private final LifecycleListener draftRestoreTask = new DraftRestoreTask(this);
	private final PanelHost inputListener = new GroupConversationInputListener(this);
	private final TextWatcher typingWatcher = new TypingTextWatcher(this);
	private final ScrollCallback scrollCallback = new MessageActionListener(this);
	private final LifecycleListener stateTask = new GroupConversationStateTask(this);
	/**
	 * Activated from the email menu item and disposed in onPause, unlike copyAction, which is only
	 * activated.
	 */
	EmailChatAction emailAction = new EmailChatAction(this);
	private final CopyChatAction copyAction = new CopyChatAction(this);
}
