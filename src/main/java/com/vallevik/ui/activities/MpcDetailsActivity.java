/*
 * Shows the members of a multi-person conversation named by the `MPCUri` extra and lets the user
 * invite more contacts. A background loader task holds the conversation, and a ChatListAdapter fed
 * by MpcMemberList holds the member list. The adapter is started in onResume and stopped in
 * onPause, and the loader is disposed in both onPause and onDestroy. The invite-more menu item
 * opens SelectContactActivity with request code 1. Its result is turned into participants and sent
 * as an inviteToConversation request. The static helpers classify a member, resolve a member's
 * profile, or open the sent pending invite for a member.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.model.Conversation;
import com.vallevik.model.Contact;
import com.vallevik.model.ConversationRequest;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.PendingInvite;
import com.vallevik.model.helpers.ParticipantHelper;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.observers.AdQueue;
import com.vallevik.events.BackgroundTask;
import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.events.NotConnectedException;
import com.vallevik.ui.ChatListAdapter;
import com.vallevik.util.ConversationChecks;
import com.vallevik.util.TriState;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class MpcDetailsActivity extends BaliChildActivity {

    /**
     * Created in onCreate. Its get() may return null before the conversation is loaded, which
     * onOptionsItemSelected checks for.
     */
    BackgroundTask<Conversation> mpcLoader;

    String mpcUri;

    ChatListAdapter membersAdapter;

    private final ContactSelectionList<Contact> membersListener = new MpcContactsLoader(this);

    /**
     * Returns NONE for an empty URI, the user's own URI, or while the pending list is still
     * loading. Only outgoing pending requests give PENDING. Any contactExists answer other than YES
     * gives NOT_CONTACT.
     */
    static int getMemberState(Contact contact) {
        String myUri = Alaska.getBbmdsModel().getUserIdSource();
        String uri = contact.uri;
        AdQueue pendingContacts = Alaska.getBbmdsModel().queryPendingContact();
        if (!uri.isEmpty() && !myUri.equals(uri) && !pendingContacts.isPending()) {
            // Outgoing pending requests are checked before contact status, so a user with an
            // outgoing pending request is PENDING even if contactExists would answer YES.
            for (PendingInvite pending : (List<PendingInvite>) pendingContacts.get()) {
                if (pending.userUri.equals(uri) && !pending.incoming) {
                    return MemberState.PENDING;
                }
            }
            return Alaska.getBbmdsModel().contactExists(uri) == TriState.YES ? MemberState.CONTACT : MemberState.NOT_CONTACT;
        }
        return MemberState.NONE;
    }

    /**
     * The listener runs on directExecutor, so it runs on the thread that completes the future, or
     * immediately if the future is already done.
     */
    static void requestPin(MpcDetailsActivity activity, Contact contact) {
        ListenableFuture<String> future = MessageUtils.resolveProfile(contact.uri);
        future.addListener(new OpenMpcConversationTask(activity, future), com.google.common.util.concurrent.MoreExecutors.directExecutor());
    }

    /**
     * Scans every pending entry, incoming or outgoing. When several share the URI, the last one
     * wins. With no match, nothing is started.
     */
    static void openPendingInvite(MpcDetailsActivity activity, Contact contact) {
        String pendingId = null;
        for (PendingInvite pending : (List<PendingInvite>) (List) Alaska.getBbmdsModel().queryPendingContact().get()) {
            pendingId = pending.userUri.equals(contact.uri) ? pending.id : pendingId;
        }
        if (pendingId != null) {
            Intent intent = new Intent(activity, SentPendingInviteActivity.class);
            intent.putExtra("pending_contact_id", pendingId);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mpc_details);
        Toolbar tb = (Toolbar) findViewById(R.id.main_toolbar);
        setupToolbar(tb, getResources().getString(R.string.conversation_mpc_header));

        Logger.info("onCreateView", MpcDetailsActivity.this.getClass());
        this.mpcUri = getIntent().getStringExtra("MPCUri");
        // A missing or empty URI throws here instead of finishing the activity quietly.
        if ((this.mpcUri == null) || this.mpcUri.isEmpty()) {
            throw new IllegalStateException("MpcDetailsActivity invoked without MPC uri");
        }

        this.mpcLoader = new LoadMpcDetailsTask(this);

        ListView membersList = (ListView) findViewById(R.id.mpc_members_list);
        this.membersAdapter = new ChatListAdapter(getApplicationContext(), new MpcMemberList(this, this.membersListener));
        membersList.setAdapter(this.membersAdapter);
        membersList.setOnItemClickListener(new MpcItemClickListener(this));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Paired with stop() in onPause, so the member list only updates while the activity is
        // visible.
        this.membersAdapter.start();
    }

    @Override
    public final void onPause() {
        super.onPause();

        this.membersAdapter.stop();
        this.mpcLoader.dispose();
    }

    @Override
    public final void onDestroy() {
        // The adapter is destroyed and set to null; the null check keeps this from running twice.
        // mpcLoader is disposed again even though onPause already did so.
        if (this.membersAdapter != null) {
            this.membersAdapter.destroy();
            this.membersAdapter = null;
        }
        this.mpcLoader.dispose();

        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mpc_details, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.bbm_invitemore) {
            Logger.debug("InviteMore onItemClick", MpcDetailsActivity.this.getClass());
            Intent i = new Intent(MpcDetailsActivity.this, SelectContactActivity.class);
            // Until the conversation has loaded, the menu item does nothing apart from the call to
            // super below.
            if (this.mpcLoader.get() != null) {
                // Exclude contacts already in this mpc
                try {
                    // If reading participants throws NotConnectedException, no exclusion list is
                    // added, but the picker is still launched.
                    ArrayList<String> pins = Lists.newArrayList(this.mpcLoader.get().participants);
                    i.putStringArrayListExtra("com.vallevik.excludedcontacts", pins);
                } catch (NotConnectedException e) {
                    // skip excluding contacts
                }
                // Allow selecting contacts with DO NOT DISTURB
                // status
                i.putExtra("com.vallevik.showifbusy", true);

                if (ConversationChecks.isProtectedConversation(this.mpcLoader.get())) {
                    i.putExtra("com.vallevik.showifprotected", true);
                    i.putExtra("com.vallevik.showprotectedcontacts", 2);
                }

                // Request code 1 matches the only case handled in onActivityResult.
                startActivityForResult(i, 1);
            }
        }
        // The result of super is returned even when the invite item was handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent or a missing loader is ignored, and so is any request code other
        // than 1.
        if ((data != null) && (this.mpcLoader != null)) {
            switch (requestCode) {
                case 1:

                    ArrayList<String> selectedContactsUris = data
                            .getStringArrayListExtra("com.vallevik.selectedcontactsuris");
                    ArrayList<String> selectedContactsPins = data
                            .getStringArrayListExtra("com.vallevik.selectedcontactspins");
                    // A null list counts as zero. For example, 2 URIs and no PIN list give a count
                    // of 2, so one request is sent for both.
                    int selectedCount = ((selectedContactsUris == null) ? 0 : selectedContactsUris.size())
                            + ((selectedContactsPins == null) ? 0 : selectedContactsPins.size());
                    if (selectedCount > 0) {
                        List<JSONObject> invitees = ParticipantHelper
                                .buildParticipants(selectedContactsPins, selectedContactsUris);
                        ConversationRequest request = MessageRequests.inviteToConversation(this.mpcLoader.get().conversationUri, invitees);
                        Alaska.getBbmdsModel().send(request);
                    }
                    break;
            }
        }
    }
}
