package com.vallevik.ui.chats;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.groups.AppData;
import com.vallevik.groups.ContactInfo;
import com.vallevik.invite.InviteManager;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.PendingInvite;
import com.vallevik.observers.AdQueue;
import com.vallevik.ui.activities.SentPendingInviteActivity;
import com.vallevik.util.image.ImageLoader;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

/**
 * The members of the group named by the "groupUri" argument, with those who left when the group
 * shows them. Tapping a member opens your own profile, your pending invite to them, your chat with
 * them when they are a contact, or else invites them.
 */
public class GroupMembersFragment extends Fragment {
    final Models models = new Models();
    String groupUri;
    Context context;
    ImageLoader avatarLoader;
    AdQueue<PendingInvite> pendingInvites;
    GroupMemberAdapter adapter;
    /** The row last tapped; MemberClickTask reads it. */
    int selectedPosition;
    final ActionListener memberClickTask = new MemberClickTask(this);

    /**
     * The models the member list reads: contacts from messaging, members from groups.
     */
    static final class Models {
        final BbmdsModel contactsModel = Alaska.getBbmdsModel();
        final AppData groupsModel = Alaska.getGroupsModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_members, container, false);
        this.groupUri = getArguments().getString("groupUri");
        this.context = getActivity();
        this.avatarLoader = new ImageLoader(this.context, getResources().getDimensionPixelSize(R.dimen.avatar_size));
        this.pendingInvites = this.models.contactsModel.queryPendingContact();
        this.adapter = new GroupMemberAdapter(this, this.context, new MemberListLoader(this));
        GridView grid = (GridView) view.findViewById(R.id.group_members_grid);
        grid.setAdapter(this.adapter);
        grid.setOnItemClickListener(new SelectedItemListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.adapter.resume();
    }

    @Override
    public void onPause() {
        this.adapter.pause();
        this.memberClickTask.dispose();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (this.adapter != null) {
            this.adapter.release();
        }
        super.onDestroy();
    }

    /**
     * Opens the user's pending invite to the member.
     */
    void openPendingInvite(ContactInfo contact) {
        for (PendingInvite invite : this.pendingInvites.get()) {
            if (!invite.incoming && invite.pin.equals(contact.pin)) {
                Intent intent = new Intent(getActivity(), SentPendingInviteActivity.class);
                intent.putExtra("pending_contact_id", invite.id);
                startActivity(intent);
                return;
            }
        }
    }

    /**
     * Opens the chat with a member who is a contact.
     */
    static void handleMemberAction(GroupMembersFragment fragment, ContactInfo contact) {
        ListenableFuture<String> conversation = MessageUtils.resolveProfile(contact.userUri);
        conversation.addListener(new ConversationOpener(fragment, conversation), MoreExecutors.directExecutor());
    }

    /**
     * Invites the member to be a contact.
     */
    void inviteMember(ContactInfo contact) {
        InviteManager.inviteByPin(getActivity(), contact.pin);
    }
}
