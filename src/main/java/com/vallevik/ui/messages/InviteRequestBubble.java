/*
 * Renders a conference invite request in a chat. createView inflates the layout and wires the
 * accept and reject listeners, which read message and inviteService back from this bubble. bind
 * looks up the invitation and both of its contacts through the model. Once both contacts are YES,
 * it writes a denied, accepted or pending sentence with coloured names, plus the long-form message
 * date. The accept and reject buttons show only while the invite counts as pending.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.model.ConferenceInvitation;
import com.vallevik.model.InviteRequestStatus;
import com.vallevik.model.Message;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.activities.ChatScreen;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.DateTimeUtils;
import com.vallevik.util.TriState;

/**
 * Renderer for incoming and outgoing invite request messages.
 */
public final class InviteRequestBubble implements ItemBinder {
    private final Context context;
    /**
     * Package-visible because the accept and reject listeners send their responses through it.
     */
    final BbmdsModel inviteService;
    private TextView dateView;
    private TextView bodyView;
    private ChatScreen activity;
    /**
     * Package-visible and null until the first bind. The listeners read inviteRequestId from it.
     */
    Message message;
    private Button acceptButton;
    private Button rejectButton;

    public InviteRequestBubble(Context context, BbmdsModel inviteService, ChatScreen activity) {
        this.inviteService = inviteService;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View insert = inflater.inflate(R.layout.chat_bubble_invite_request, parent, false);
        dateView = (TextView) insert.findViewById(R.id.message_date);
        bodyView = (TextView) insert.findViewById(R.id.message_body);
        acceptButton = (Button) insert.findViewById(R.id.message_accept_invite_button);
        rejectButton = (Button) insert.findViewById(R.id.message_reject_invite_button);
        acceptButton.setOnClickListener(new InviteAcceptClickListener(this));
        rejectButton.setOnClickListener(new InviteRejectClickListener(this));
        return insert;
    }

    @Override
    public void bind(Object o) {
        MessageViewModel model = (MessageViewModel) o;
        this.message = model.message;
        // Fetch model data
        Message message = this.message;

        // The inviter and invitee uris of this invitation drive the two contact lookups below.
        final ConferenceInvitation invitation = this.inviteService.getConferenceInvitation(message.inviteRequestId);
        Contact sender = this.inviteService.getUser(invitation.inviterUri);
        Contact invitee = this.inviteService.getUser(invitation.inviteeUri);

        // Until both contacts load as YES, the text is cleared and the buttons are hidden.
        if ((sender.exists == TriState.YES) && (invitee.exists == TriState.YES)) {
            // toPin holds the sender's coloured name and invited holds the invitee's. They fill
            // the placeholders of the chosen string.
            String toPin = MessageUtils.getColoredName(context, activity, sender);
            String invited = MessageUtils.getColoredName(context, activity, invitee);
            // date receives the body sentence that setHtmlText renders. The actual date goes to
            // dateView.
            String date;

            boolean hideButtons;
            // Denied and Accepted hide the buttons. Any other status, null included, counts as
            // pending and shows them. The accepted string takes only the invitee's name, while the
            // other two take both names.
            if (invitation.status == InviteRequestStatus.Denied) {
                // Invite was denied
                date = context.getString(R.string.conversation_incoming_invite_req_denied, toPin, invited);
                hideButtons = true;
            } else if (invitation.status == InviteRequestStatus.Accepted) {
                // Invite was accepted
                date = context.getString(R.string.conversation_incoming_invite_req_accepted, invited);
                hideButtons = true;
            } else {
                // Invite is pending
                date = context.getString(R.string.conversation_incoming_invite_req, toPin, invited);
                hideButtons = false;
            }

            // A single visibility value keeps both buttons in step.
            int visibility = hideButtons ? View.GONE : View.VISIBLE;
            rejectButton.setVisibility(visibility);
            acceptButton.setVisibility(visibility);

            ((InlineImageTextView) bodyView).setHtmlText(date);
            // The date comes from the message timestamp, not from the invitation record.
            dateView.setText(DateTimeUtils.formatLong(context, message.timestamp));
        } else {
            rejectButton.setVisibility(View.GONE);
            acceptButton.setVisibility(View.GONE);
            bodyView.setText("");
            dateView.setText("");
        }
    }

    @Override
    public void recycle() {

    }
}
