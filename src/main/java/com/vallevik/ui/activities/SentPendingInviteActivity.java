/*
 * Shows a pending invite that the user sent and lets them cancel it from the options menu, with
 * group invites and contact invites handled differently. onCreate reads the group details from the
 * launching intent only when the "isGroup" extra is true, then installs the toolbar's custom name
 * and status views. Cancelling a group invite sends a cancel request keyed by inviteId. Cancelling
 * a contact invite goes through deleteInvite, and if the invite was already accepted, a
 * pending-contact list removal is sent first. The event listener runs only between onResume and
 * onPause.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.NotificationCounts;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BackButtonListener;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.CancelInviteRequest;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.InviteStatus;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.PendingInvite;
import com.vallevik.util.ActivityUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SentPendingInviteActivity extends BaliChildActivity {
	String invitee;
	PendingInvite invite;
	TextView sentValueView;
	TextView messageValueView;
	TextView messageLabelView;
	TextView actionBarNameView;
	TextView actionBarStatusView;
	/**
	 * Defaults to false, so a launch without the "isGroup" extra is handled as a single-contact
	 * invite.
	 */
	boolean isGroup = false;
	String groupName;
	String inviteId;
	long groupTimestamp;
	boolean isProtectedGroup;
	boolean isAutoPassphraseEnabled;
	String inviteeCustomPin;
	/**
	 * Supplies the messaging and settings senders that the cancel paths below send their requests
	 * through.
	 */
	final NotificationCounts appServices = Alaska.getNotificationCounts();
	private final BbmdsModel dataService = Alaska.getBbmdsModel();

	/**
	 * Sends a delete for the pending contact and shows a long, centred toast. It does nothing in
	 * group mode. It reads invite.id, so invite must be set before it is called for a contact
	 * invite.
	 */
	private void deleteInvite() {
		if (!isGroup) {
			appServices.messaging.send(MessageRequests.deletePendingContact(invite.id, false, false));
			ActivityUtils.showToast(this, getString(R.string.pending_invite_deleted),
					Gravity.CENTER, 0, 0, Toast.LENGTH_LONG);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.vallevik.bali.ui.main.base.BaliChildActivity#onCreate(android.
	 * os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sent_pending_invite);

		Intent intent = getIntent();
		// For contact invites, the group-only fields below keep their defaults of null, 0 and
		// false.
		isGroup = intent.getBooleanExtra("isGroup", false);
		if (isGroup) {
			invitee = intent.getStringExtra("invitee");
			groupName = intent.getStringExtra("group_name");
			inviteId = intent.getStringExtra("inviteId");
			groupTimestamp = intent.getLongExtra(
					"group_timestamp", 0);
			isProtectedGroup = intent.getBooleanExtra(
					"isProtectedGroup", false);
			isAutoPassphraseEnabled = intent.getBooleanExtra(
					"isAutoPassphraseEnabled", false);
			inviteeCustomPin = intent
					.getStringExtra("inviteeCustomPin");
		}

		Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		// The custom contact-status view is installed only when the layout provides a toolbar.
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setCustomView(
					R.layout.view_actionbar_contact_status);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar();

			toolbar.setNavigationOnClickListener(new BackButtonListener(this));
		}

		ActionBar actionBar = getSupportActionBar();

		// Without an action bar, the name and status views stay null.
		if (actionBar != null) {
			actionBarNameView = (TextView) actionBar.getCustomView()
					.findViewById(R.id.actionbar_name);
			actionBarStatusView = (TextView) actionBar.getCustomView()
					.findViewById(R.id.actionbar_status_message);
		}

		// set up content views
		sentValueView = (TextView) findViewById(R.id.sent_pending_invite_sent_value);
		messageValueView = (TextView) findViewById(R.id.sent_pending_invite_message_value);
		messageLabelView = (TextView) findViewById(R.id.sent_pending_invite_message_label);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the cancel action is acted on, but every item returns true, so any selection is
		// reported as consumed.
		switch (item.getItemId()) {
		case R.id.contextual_cancel_invite:
			// Group invites are cancelled by id through the settings channel, without calling
			// deleteInvite.
			if (isGroup) {
				((ChatRequestSender) appServices.settings).send(new CancelInviteRequest(inviteId));
				finish();
			} else {
				// An accepted invite is first removed from the "pendingContact" list. For an id of
				// "abc", the request carries the one-element list [{"id":"abc"}], and the delete
				// is sent after it.
				if (invite.status == InviteStatus.Accepted) {
					String id = invite.id;
					JSONObject jo = new JSONObject();
					// the request takes a list of contacts
					List<JSONObject> contacts = new LinkedList<JSONObject>();
					try {
						jo.put("id", id);
						contacts.add(jo);
						dataService.send(MessageRequests.listRemove(contacts, "pendingContact"));
						deleteInvite();
						finish();
					} catch (JSONException e) {
						Logger.error(e);
					}
				} else {
					// For any other status, only the pending-contact delete is sent.
					deleteInvite();
					finish();
				}
			}

			break;
		}

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.cancel_invite_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	private final LifecycleListener eventListener = new InviteEventListener(
			this);

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Re-activated on every resume, so invite events are handled only while the screen is in
		// the foreground.
		eventListener.activate();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		// Disposed before super.onPause, so no events reach the activity once it starts pausing.
		eventListener.dispose();
		super.onPause();
	}
}
