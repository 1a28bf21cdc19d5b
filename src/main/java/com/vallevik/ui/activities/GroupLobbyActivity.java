/*
 * Runs the group lobby screen: a header picture plus chat, picture, list and event panels, each
 * showing a count or a preview, with an options menu for settings, leaving, the profile, invites,
 * a new chat and adding pictures, lists or events. The BackgroundTask fields cache group data and
 * the static show methods read them through get() to fill the panels. The lifecycle listeners and
 * the toolbar updater are activated in onResume and disposed in onPause, while the cached tasks
 * live until onDestroy disposes them. Group info is watched from onCreate, and the chat refresher
 * starts there only when that info passes ConversationChecks.isValid.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.analytics.ScreenTimer;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.main.groups.GroupsMainToolbar;
import com.vallevik.groups.AppData;
import com.vallevik.groups.ContactInfo;
import com.vallevik.groups.GroupConversation;
import com.vallevik.groups.GroupEvent;
import com.vallevik.groups.GroupInfo;
import com.vallevik.groups.GroupList;
import com.vallevik.groups.GroupListItem;
import com.vallevik.groups.GroupListItemStatus;
import com.vallevik.groups.MessageInfo;
import com.vallevik.groups.GroupPicture;
import com.vallevik.iceberg.IcebergContact;
import com.vallevik.invite.InviteManager;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.model.DefaultAvatars;
import com.vallevik.model.ImageSource;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.events.ActionListener;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.DataSource;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ObservableValue;
import com.vallevik.ui.AutoMaxLineInlineImage;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.ui.dialogs.InputDialog;
import com.vallevik.ui.dialogs.InviteMenuItem;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ConversationChecks;
import com.vallevik.util.DateUtils;
import com.vallevik.util.GroupSettingsNavigator;
import com.vallevik.util.TriState;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

public class GroupLobbyActivity extends GroupActivity {

	/**
	 * Groups model fetched once when the activity is constructed; showChats uses it to look up the
	 * sender of the latest message.
	 */
	final AppData appData = Alaska.getGroupsModel();
	/**
	 * Starts true; it sets whether the add item is visible and, when false, makes the add
	 * selection fall through to the new chat dialog.
	 */
	boolean canInvite = true;
	GroupsMainToolbar toolbar;
	TextView chatCaption;
	TextView pictureCaption;
	private TextView listCaption;
	TextView eventsCaption;
	/**
	 * Upper bound for invites: the invite menu and the group extras on an invite result need
	 * memberCount below this value.
	 */
	int maxMembers;
	/**
	 * Uri of the picture last passed to showPicture, kept so the same image is not loaded again.
	 */
	private String pictureUri;

	ImageView pictureSplat;
	ImageView listSplat;
	ImageView eventSplat;
	ImageView chatSplat;

	private ObservingImageView groupPicture;
	private LinearLayout pictureArea;
	private LinearLayout chatArea;
	private LinearLayout listArea;
	private LinearLayout eventsArea;

	/** Cached group info. */
	BackgroundTask<GroupInfo> groupInfo = new GroupLobbyGroupInfoMonitor(this);

	BackgroundTask<Integer> memberCount = new GroupLobbyMemberCountMonitor(this);

	BackgroundTask<List<GroupConversation>> members = new GroupLobbyConversationsMonitor(this);

	BackgroundTask<Integer> pictureCount = new GroupLobbyConversationCountMonitor(this);

	BackgroundTask<GroupConversation> lastChatMessage = new GroupLobbyLatestConversationMonitor(this);
	
	BackgroundTask<List<GroupPicture>> pictures = new GroupLobbyPicturesMonitor(this);

	BackgroundTask<Integer> listCount = new GroupLobbyPictureCountMonitor(this);

	BackgroundTask<List<GroupEvent>> events = new GroupLobbyEventsMonitor(this);

	BackgroundTask<Integer> eventCount = new GroupLobbyEventCountMonitor(this);

	BackgroundTask<GroupEvent> nextEvent = new GroupLobbyNextEventMonitor(this);
	
	BackgroundTask<GroupList> lists = new GroupLobbyListMonitor(this);

	BackgroundTask<GroupListItem> topList = new GroupLobbyListItemMonitor(this);
		
	final LifecycleListener membersListener = new GroupLobbyMembersObserver(this);

	final LifecycleListener chatListener = new GroupLobbyChatObserver(this);

	final LifecycleListener pictureListener = new GroupLobbyPictureObserver(this);
	
	final LifecycleListener listListener = new GroupLobbyListObserver(this);

	final LifecycleListener eventListener = new GroupLobbyEventObserver(this);

	final LifecycleListener infoListener = new GroupLobbyInfoObserver(this);

	private final LifecycleListener groupListener = new GroupLobbyGroupObserver(this);

	/**
	 * Started by refresh(); GroupLobbyRefresher receives this activity.
	 */
	final ActionListener refresher = new GroupLobbyRefresher(this);

	/**
	 * Started in onCreate only when the cached group info is valid.
	 */
	private final ActionListener chatRefresher = new GroupLobbyChatRefresher(this);
	
	public GroupLobbyActivity() {
		super(MainActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_group_lobby);

		chatCaption = (TextView) findViewById(R.id.groupChatCaption);
		pictureCaption = (TextView) findViewById(R.id.groupPictureCaption);
		listCaption = (TextView) findViewById(R.id.groupListCaption);
		eventsCaption = (TextView) findViewById(R.id.groupEventsCaption);
		chatArea = (LinearLayout) findViewById(R.id.groupChatArea);
		pictureArea = (LinearLayout) findViewById(R.id.groupPictureArea);
		listArea = (LinearLayout) findViewById(R.id.groupListArea);
		eventsArea = (LinearLayout) findViewById(R.id.groupEventsArea);
		groupPicture = (ObservingImageView) findViewById(R.id.groupPicture);
		chatSplat = (ImageView) findViewById(R.id.group_chat_splat);
		pictureSplat = (ImageView) findViewById(R.id.group_picture_splat);
		listSplat = (ImageView) findViewById(R.id.group_list_splat);
		eventSplat = (ImageView) findViewById(R.id.group_event_splat);
		
		toolbar = (GroupsMainToolbar) findViewById(R.id.main_toolbar);
		// The toolbar starts with an empty title and is given the group uri for its own updates.
		setupToolbar(toolbar, "");
		toolbar.setGroupUri(groupUri);
		toolbar.setHeaderClickListener(new GroupLobbyHeaderClickListener(this));

		// Each panel's click listener gets this activity, so handlers can reach its fields and
		// groupUri.
		chatArea.setOnClickListener(new GroupLobbyChatClickListener(this));
		
		pictureArea.setOnClickListener(new GroupLobbyPictureClickListener(this));
		
		listArea.setOnClickListener(new GroupLobbyListClickListener(this));
		
		eventsArea.setOnClickListener(new GroupLobbyEventsClickListener(this));
		

		// The info listener starts here as well as in onResume, so group info is watched before
		// the first resume.
		infoListener.activate();
		
		// groupInfo.get() returns the value cached so far; if it is not yet valid, the chat
		// refresher is not started by this activity.
		if (ConversationChecks.isValid(groupInfo.get())) {
			chatRefresher.activate();
		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The add item may be missing from the inflated menu, so it is checked for null before its
		// visibility follows canInvite.
		MenuItem add = menu.findItem(R.id.slide_menu_item_groups_add_group);
		if (add != null) {
			add.setVisible(canInvite);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.group_lobby_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;

		switch (item.getItemId()) {

			case R.id.slide_menu_item_groups_settings:
				GroupSettingsNavigator.openSettings(this, groupUri);
				consumed = true;
			break;
			
			case R.id.slide_menu_item_groups_lobby_leave_group:
				// The dialog gets the current cached group info and is shown at once.
				new LeaveGroupDialog(this, groupInfo.get(), true)
				        .dialog.show();
				consumed = true;
			break;

			case R.id.slide_menu_item_groups_lobby_view_profile:
				// The profile opens first, then the item still goes to the superclass, which
				// decides the return value, unlike the other cases.
				viewProfile();
				consumed = super.onOptionsItemSelected(item);
			break;

			case R.id.slide_menu_item_groups_add_group:
			    // When canInvite is false this case has no break, so control drops into the new
			    // chat case below.
			    if (canInvite) {
			        // Invites are offered only while the group has room; for example, with
			        // maxMembers 30 and memberCount 30 a toast is shown instead of the menu.
			        if (memberCount.get() < maxMembers) {
			            List<InviteMenuItem> menuItems = new ArrayList<InviteMenuItem>();
			            // Add Generate Barcode
			            menuItems.add(new InviteMenuItem(
			                    R.string.invite_menu_invite_barcode, R.drawable.invite_by_barcode,
			                    new GroupLobbyInviteBarcodeAction(this)));
			            // Add Invite by PIN
			            menuItems.add(new InviteMenuItem(
			                    R.string.invite_menu_invite_pin, R.drawable.invite_by_pin,
			                    new GroupLobbyInvitePinAction(this)));
			            // Add Invite by Contact 
			            menuItems.add(new InviteMenuItem(
			                    R.string.invite_bbm_contact, R.drawable.invite_by_pin,
			                    new GroupLobbyInviteContactAction(this)));
			            // Add Invite by Email
			            menuItems.add(new InviteMenuItem(
			                    R.string.invite_menu_invite_email, R.drawable.invite_by_email,
			                    new GroupLobbyInviteEmailAction(this)));
			            // Show menu dialog
			            InviteManager.getInstance(this);
			            InviteManager.showInviteMenu(this, menuItems);
			        } else {
			            ActivityUtils.showToast((Context) this, getString(R.string.group_max_members));
			        }
			        consumed = true;
			        break;
			    }
			    // Falls through to the new chat dialog when inviting is not allowed

			case R.id.slide_menu_item_groups_lobby_new_chat:
			    // Asks for a chat topic of up to 256 characters; the positive listener is given
			    // the dialog so it can read the entered text.
			    InputDialog dialog = InputDialog.newInstance(this);
			    dialog.setTitleRes(R.string.new_chat_topic);
			    dialog.setHint(R.string.groups_chat_topic);
			    dialog.maxLength = 256;
			    dialog.setNegativeButtonRes(R.string.cancel);
			    dialog.setPositiveButtonRes(R.string.save);
			    dialog.positiveListener = new GroupLobbyNewChatListener(this, dialog);
			    dialog.showWithTransaction();
			    consumed = true;
			break;

			case R.id.slide_menu_item_groups_lobby_add_picture:
				// Opens the picture screen for this group with the addPicture flag set to true.
				Intent addPicture = new Intent(this, GroupPictureActivity.class);
				addPicture.putExtra("groupUri", groupUri);
				addPicture.putExtra("addPicture", true);
				startActivity(addPicture);
			    consumed = true;
			break;
			
			case R.id.slide_menu_item_groups_lobby_add_list:
				GroupListsActivity.start(this, groupUri);
			    consumed = true;
			break;
			
			case R.id.slide_menu_item_groups_lobby_add_event:
				// Opens the event editor for this group with newOrEdit set to "new".
				Intent addEvent = new Intent(this, GroupEventsAddActivity.class);
				addEvent.putExtra("groupUri", groupUri);
				addEvent.putExtra("newOrEdit", "new");
				startActivity(addEvent);
			    consumed = true;
			break;

			default:
				consumed = super.onOptionsItemSelected(item);
			break;
		}

		return consumed;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Check which request we're responding to
	    if (resultCode == RESULT_OK) {
	        // Deal with last activity result
	        switch (requestCode) {

	            // Request 10022 carries an invite result; group extras are added only when there
	            // is room and members may invite or the user is an admin, but handleInviteResult
	            // runs in every case, just without those extras when the group is full.
	            case 10022:
            		// Get existing data
            		GroupInfo g = groupInfo.get();
            		// Check to see if group still has room, ignore if full
            		if (memberCount.get() < maxMembers && (g.membersCanInvite || g.isAdmin)) {
            			// Add our group details to intent for invite
            			data.putExtra("group_invite", true);
            			data.putExtra("group_uri", groupUri);
            			data.putExtra("group_name", g.name);
            		}
	                InviteManager
	                    .getInstance(getApplicationContext())
	                    .handleInviteResult(data, this);
	                break;

	            default:
	                break;
	        }
	    }
	}
	
	/**
	 * Starts the group profile activity.
	 */
	public final void viewProfile() {
		Intent intent = new Intent(this, GroupProfileActivity.class);
		intent.putExtra("groupUri", groupUri);
		startActivity(intent);
	}

	
	/**
	 * A null or empty uri clears the image; a new non-empty uri loads it; the same uri as before
	 * is left alone. For example "a" then "a" loads once, while "a", null, "a" loads twice because
	 * null resets pictureUri.
	 */
	private void showPicture(String uri) {
		if (uri == null || uri.isEmpty()) {
			groupPicture.setImageDrawable(null);
		} else if (pictureUri == null || !pictureUri.equals(uri)) {
			groupPicture.setObservableImage(uri, true);
		}
		pictureUri = uri;
	}

	/**
	 * Shows the chat count and the sender and preview of the latest message.
	 */
	static void showChats(GroupLobbyActivity activity, int count) {
		// Caption is the localized label followed by the count in brackets, for example the label
		// plus " (3)".
		String chats = activity.getString(R.string.group_lobby_chats);
		ObservingImageView senderPicture = (ObservingImageView) activity.findViewById(R.id.groupChatPic);
		TextView senderName = (TextView) activity.findViewById(R.id.groupChatLastMessageName);
		TextView lastMessage = (TextView) activity.findViewById(R.id.groupChatLastMessage);
		activity.chatCaption.setText(chats + " (" + count + ")");
		GroupConversation conversation = activity.lastChatMessage.get();
		// The preview is filled only when a latest conversation exists and names a last message;
		// lastMessageId must parse as a long.
		if (conversation != null && !TextUtils.isEmpty(conversation.lastMessageId)) {
			// The message cache key combines the last path segment of the conversation uri with
			// the numeric message id.
			MessageInfo message = Alaska.getGroupsModel().getGroupMessage(
					BbmdsModel.buildCacheKey(MessageUtils.getLastPathSegment(conversation.uri),
							Long.parseLong(conversation.lastMessageId)));
			lastMessage.setText(GroupSettingsNavigator.getMessagePreview(activity, message,
					conversation.lastMessageSummary));
			ContactInfo contact = activity.appData.getGroupContact(message.senderUri);
			// With no matching group contact, the sender name and picture are left as they were.
			if (contact != null) {
				senderName.setVisibility(View.VISIBLE);
				Optional<Contact> user = MessageUtils.findContact(contact);
				Optional icebergContact = Optional.absent();
				if (user.isPresent()) {
					icebergContact = Optional.fromNullable(MessageUtils.findThread(user.get()));
				}
				Optional<Contact> displayUser;
				// A nonzero userId takes precedence: the contact fetched by id is used only if it
				// exists as TriState.YES, else the contact found from the group contact; a thread
				// found by id also replaces the earlier one.
				if (contact.userId != 0L) {
					displayUser = MessageUtils.fetchContactById(contact.userId);
					if (!displayUser.isPresent() || displayUser.get().exists != TriState.YES) {
						displayUser = user;
					}
					Optional icebergById = Optional.fromNullable(MessageUtils.findThreadById(contact.userId));
					if (icebergById.isPresent()) {
						icebergContact = icebergById;
					}
				} else {
					displayUser = user;
				}
				senderName.setText(MessageUtils.getNameOrDefault(displayUser, contact));
				// Avatar order: the display user's own avatar when it has a hash or no thread
				// exists, the thread avatar when the hash is empty or there is no display user,
				// otherwise null.
				DataSource<ImageSource> avatar = null;
				if (displayUser.isPresent()) {
					if (TextUtils.isEmpty(displayUser.get().avatarHash) && icebergContact.isPresent()) {
						avatar = Alaska.getBbmdsModel().getAvatarForIceberg((IcebergContact) icebergContact.get());
					} else {
						avatar = Alaska.getBbmdsModel().getAvatar(displayUser.get().uri,
								displayUser.get().avatarHash);
					}
				} else if (!displayUser.isPresent() && icebergContact.isPresent()) {
					avatar = Alaska.getBbmdsModel().getAvatarForIceberg((IcebergContact) icebergContact.get());
				}
				// The previous observed image is released before a new source is attached.
				senderPicture.release();
				if (avatar != null) {
					senderPicture.setObservableImage(avatar);
				} else {
					// Without an avatar source, a default avatar for the contact is tried, then
					// the generic drawable.
					Optional<DataSource<ImageSource>> defaultAvatar =
							DefaultAvatars.forContact(activity.getResources(), contact);
					if (defaultAvatar.isPresent()) {
						senderPicture.setObservableImage(defaultAvatar.get());
					} else {
						senderPicture.setImageResource(R.drawable.default_avatar);
					}
				}
			}
		}
	}

	/**
	 * Shows the next event, or the empty state when there is none.
	 */
	static void showNextEvent(GroupLobbyActivity activity, GroupEvent event) {
		ImageView addIcon = (ImageView) activity.findViewById(R.id.groupEventsAdd);
		TextView emptyText = (TextView) activity.findViewById(R.id.groupEventsText);
		TextView dateHeader = (TextView) activity.findViewById(R.id.groupEventsDateHeader);
		InlineImageTextView subject = (InlineImageTextView) activity.findViewById(R.id.groupEventsSubject);
		TextView startFinish = (TextView) activity.findViewById(R.id.groupEventsDateStartFinish);
		InlineImageTextView location = (InlineImageTextView) activity.findViewById(R.id.groupEventsLocation);
		// A null event shows the add icon and empty text, hides the event fields and clears the
		// date header.
		if (event == null) {
			addIcon.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			dateHeader.setText("");
			// The empty caption uses the plain events label without a count.
			activity.eventsCaption.setText(activity.getString(R.string.group_lobby_events));
			subject.setVisibility(View.GONE);
			startFinish.setVisibility(View.GONE);
			location.setVisibility(View.GONE);
		} else {
			addIcon.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			// The caption is formatted with the cached event count.
			activity.eventsCaption.setText(String.format(activity.getString(R.string.group_lobby_events_multiple),
					activity.eventCount.get()));
			subject.setVisibility(View.VISIBLE);
			startFinish.setVisibility(View.VISIBLE);
			location.setVisibility(View.VISIBLE);
			// Event times are stored in seconds and converted to milliseconds; all-day events use
			// a different set of format flags.
			dateHeader.setText(DateUtils.formatDateTime(null, event.startTime * 1000L, event.allDayEvent ? 8216 : 24));
			subject.setText(event.subject);
			// All-day events show a fixed label instead of a start-to-end time range.
			if (event.allDayEvent) {
				startFinish.setText(R.string.group_event_all_day);
			} else {
				startFinish.setText(DateUtils.formatTimeRange(activity, event.startTime * 1000L,
						event.endTime * 1000L));
			}
			location.setText(event.location);
		}
	}

	/**
	 * Sends an invite under the cached group's name; target and details pass through unchanged.
	 */
	static void sendGroupInvite(GroupLobbyActivity activity, String target, String details) {
		GroupInfo info = activity.groupInfo.get();
		InviteManager.getInstance(activity.getApplicationContext()).sendGroupInvite(activity, info.name, target, details);
	}

	/**
	 * Shows the picture count and the most recent picture.
	 */
	static void showPictures(GroupLobbyActivity activity, int count) {
		ImageView addIcon = (ImageView) activity.findViewById(R.id.groupPictureAdd);
		TextView emptyText = (TextView) activity.findViewById(R.id.groupPictureText);
		// A count of zero or less shows the add icon and empty text; any positive count hides
		// them.
		addIcon.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
		emptyText.setVisibility(count <= 0 ? View.VISIBLE : View.GONE);
		activity.pictureCaption.setText(count > 0
				? String.format(activity.getResources().getString(R.string.group_lobby_pictures_count),
				Integer.valueOf(count)) : activity.getResources().getString(R.string.group_lobby_pictures));
		// The picture shown is the last one in the cached list, so the list must hold at least
		// count entries; for example, count 3 shows index 2.
		if (count > 0) {
			activity.showPicture(activity.pictures.get().get(count - 1).uri);
		} else {
			activity.showPicture(null);
		}
	}

	/**
	 * Shows the first item of the top list, or the empty state when there is none.
	 */
	static void showTopListItem(GroupLobbyActivity activity) {
		ImageView addIcon = (ImageView) activity.findViewById(R.id.groupListAdd);
		TextView emptyText = (TextView) activity.findViewById(R.id.groupListText);
		InlineImageTextView header = (InlineImageTextView) activity.findViewById(R.id.groupListHeader);
		CheckBox check = (CheckBox) activity.findViewById(R.id.groupListItemCheck);
		AutoMaxLineInlineImage itemText = (AutoMaxLineInlineImage) activity.findViewById(R.id.groupListItem);
		TextView dueDate = (TextView) activity.findViewById(R.id.groupListDueDate);
		View details = activity.findViewById(R.id.groupListDetailsContainer);
		// The list is only read when listItem is not null, and its name becomes the header, so a
		// top item needs its list cached too.
		GroupList list = activity.lists.get();
		GroupListItem listItem = activity.topList.get();
		if (listItem != null) {
			itemText.setText(listItem.title, R.dimen.fontSizeSmall, -16777216);
			header.setText(list.name);
			// The checkbox reflects whether the item is Completed.
			check.setChecked(listItem.status == GroupListItemStatus.Completed);
			// A fresh listener is set on each call, bound to the list and item currently shown.
			check.setOnClickListener(new GroupLobbyListItemCheckListener(activity, check, list, listItem));
			// A dueTime of 0 means no due date; otherwise seconds are converted to milliseconds
			// and formatted into the due text.
			if (listItem.dueTime == 0L) {
				dueDate.setText(activity.getString(R.string.group_lobby_lists_no_due_date));
			} else {
				String due = DateUtils.formatDateTime(null, listItem.dueTime * 1000L, 532498);
				dueDate.setText(String.format(activity.getString(R.string.group_lobby_lists_due), due));
			}
			details.setVisibility(View.VISIBLE);
			addIcon.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
		} else {
			details.setVisibility(View.GONE);
			addIcon.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			// The header is cleared so no old list name stays visible in the empty state.
			header.setText("");
		}
	}

	static void refresh(GroupLobbyActivity activity) {
		activity.refresher.activate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen timer runs from here until onPause stops it.
		Alaska.getEventTracker().startActivityTimer(ScreenTimer.TimeInGroupLobby);
		// The toolbar updater and every listener are activated on each resume, matching the
		// disposals in onPause.
		toolbar.toolbarUpdater.activate();
		groupListener.activate();
		chatListener.activate();
		membersListener.activate();
		pictureListener.activate();	
		listListener.activate();
		eventListener.activate();
		infoListener.activate();
	}

	@Override
	protected void onPause() {
		// Also stops the info listener, which onResume starts again.
		toolbar.toolbarUpdater.dispose();
		// Listeners are disposed in the same order they were activated in onResume.
		groupListener.dispose();
		chatListener.dispose();
		membersListener.dispose();
		pictureListener.dispose();	
		listListener.dispose();
		eventListener.dispose();
		infoListener.dispose();
		// The timer is stopped before the superclass pause runs.
		Alaska.getEventTracker().stopActivityTimer(ScreenTimer.TimeInGroupLobby);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The cached background tasks are disposed only here, so they keep their values across
		// pause and resume.
		topList.dispose();
		lists.dispose();
		nextEvent.dispose();
		lastChatMessage.dispose();
		memberCount.dispose();
		pictureCount.dispose();
		members.dispose();
		listCount.dispose();
		pictures.dispose();
		events.dispose();
		eventCount.dispose();
		groupInfo.dispose();
		
		// Images, click listeners and child views are cleared so the views no longer hold the
		// activity or loaded images.
		groupPicture.release();
		chatSplat.setImageDrawable(null);
		pictureSplat.setImageDrawable(null);
		listSplat.setImageDrawable(null);
		eventSplat.setImageDrawable(null);
		pictureArea.setOnClickListener(null);
		chatArea.setOnClickListener(null);
		listArea.setOnClickListener(null);
		eventsArea.setOnClickListener(null);
		pictureArea.removeAllViewsInLayout();
		chatArea.removeAllViewsInLayout();
		listArea.removeAllViewsInLayout();
		eventsArea.removeAllViewsInLayout();
		// The null check allows for toolbar already being null; it is set to null after release.
		if (toolbar != null) {
			toolbar.release();
			toolbar = null;
		}
	}

}
