/*
 * Renders a chat bubble for a channel invitation. createView builds the message holder and caches
 * each child view, and bind fills them from the invitation and channel records it looks up through
 * Alaska.getBbmdsModel(). The controls shown depend on direction. An incoming invite shows a
 * restricted notice, a joined notice or the preview and join buttons. An outgoing one shows a
 * status line for error, accepted or pending. When either record is not YES, showFallback blanks
 * the channel part of the bubble. bind also stores the current message in the package-visible
 * message field.
 */
package com.vallevik.ui.messages;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.NotConnectedException;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ChannelInvitation;
import com.vallevik.model.ChannelInviteStatus;
import com.vallevik.model.Message;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.ServiceStatus;
import com.vallevik.util.StringUtils;
import com.vallevik.util.TriState;
import com.vallevik.util.image.ImageLoader;

/**
 * Renderer for channel invitation messages.
 */
public class ChannelInviteBubble implements ItemBinder {
    /**
     * Shared placeholder, so message is non-null before the first bind.
     */
    private static Message EMPTY_MESSAGE = new Message();
    private final Context context;

    /**
     * Decides which holder class createView instantiates.
     */
    private final boolean outgoing;
    private MessageViewHolder bubble;
    private TextView messageBody;
    private ObservingImageView channelAvatar;

    private TextView channelName;
    private TextView channelDescription;
    private TextView inviteStatus;
    private TextView statusMessage;
    private View buttonsContainer;
    private Button previewButton;
    private Button joinButton;
    /**
     * Package-visible, like message, and so readable from other classes in this package.
     */
    final ChannelInviteListener callbacks;
    Message message = EMPTY_MESSAGE;

    @Override
    public void bind(Object obj) {
        MessageViewModel model = (MessageViewModel) obj;
        message = model.message;
        // The holder binds its shared bubble parts from the model before the invite-specific views
        // are filled.
        bubble.bind(model);
        Message msg = model.message;

        // A message without an invite id leaves every invite view as the previous bind left it.
        if (!TextUtils.isEmpty(msg.channelInviteId)) {
            ChannelInvitation invite = Alaska.getBbmdsModel().getChannelInvitation(msg.channelInviteId);
            // The invitation is drawn only when exists is YES. Any other TriState value goes to
            // showFallback.
            if (invite.exists == TriState.YES) {
                messageBody.setText(invite.body);
                ChannelInfo channel = Alaska.getBbmdsModel().getChannel(invite.uri);
                if (channel.exists == TriState.YES) {
                    // A new listener tied to this channel replaces the one from any earlier bind,
                    // so Join acts on the channel now shown.
                    this.joinButton.setOnClickListener(new JoinClickListener(this, channel));

                    // Falls back to defaultName when name is null or empty. For example, name ""
                    // with defaultName "Hikers" shows "Hikers".
                    setChannelName(StringUtils.isNullOrEmpty(channel.name) ? channel.defaultName : channel.name);
                    setChannelDescription(channel.description);

                    // The avatar view's context is cast to Activity, so this bubble has to be
                    // inflated inside an Activity.
                    Activity activity = (Activity) channelAvatar.getContext();
                    ImageLoader loader = new ImageLoader(activity, activity.getResources()
                            .getDimensionPixelSize(R.dimen.avatar_size));

                    loader.loadImage(channel.avatarUrl, channelAvatar);

                    if (invite.incoming) {
                        // Incoming invites carry no status line. An empty string makes
                        // setInviteStatus hide it.
                        setInviteStatus("");
                        // Restricted is checked first, so a restricted channel shows its notice
                        // even when the invite was accepted or the user is subscribed or the
                        // owner.
                        if (channel.restricted) {
                            // Restricted
                            buttonsContainer.setVisibility(View.GONE);
                            // Each branch sets gravity itself because the view is reused across
                            // binds: no gravity for the restricted notice, centred for the joined
                            // notice.
                            statusMessage.setGravity(Gravity.NO_GRAVITY);
                            statusMessage.setText(context.getResources().getString(R.string.channel_restricted));
                            statusMessage.setVisibility(View.VISIBLE);

                        } else if (invite.status == ChannelInviteStatus.Accepted || channel.isSubscribed || channel.isOwner) {
                            buttonsContainer.setVisibility(View.GONE);
                            statusMessage.setGravity(Gravity.CENTER);
                            statusMessage.setText(context.getResources().getString(R.string.invite_channel_joined));
                            statusMessage.setVisibility(View.VISIBLE);
                        } else {
                            try {
                                // Join is offered for every status except STATUS_NOT_ALLOWED and
                                // STATUS_BLOCKED_BY_POLICY.
                                ServiceStatus status = Alaska.getBbmdsModel().isStatusAllowed();
                                // prevent invalid user from joining channel
                                boolean enableJoin = (status != ServiceStatus.STATUS_NOT_ALLOWED) && (status != ServiceStatus.STATUS_BLOCKED_BY_POLICY);
                                buttonsContainer.setVisibility(enableJoin ? View.VISIBLE : View.GONE);
                            } catch (NotConnectedException e) {
                                // leave the buttons as they are
                            }
                            // Runs whether or not the status lookup threw, clearing any notice
                            // left by an earlier bind.
                            hideStatusMessage();
                        }
                    } else {
                        // Outgoing invites map Error and Accepted to their own strings. Every
                        // other status, null included, reads as pending.
                        int statusString;
                        if (invite.status == ChannelInviteStatus.Error) {
                            statusString = R.string.channel_invite_status_error;
                        } else if (invite.status == ChannelInviteStatus.Accepted) {
                            statusString = R.string.channel_invite_status_accepted;
                        } else {
                            statusString = R.string.channel_invite_status_pending;
                        }
                        setInviteStatus(context.getString(statusString));
                        // Senders never see the preview and join buttons or a status message.
                        buttonsContainer.setVisibility(View.GONE);
                        hideStatusMessage();
                    }
                } else {
                    // Channel not YES: the invite body set above stays, while avatar, name,
                    // description and buttons are reset.
                    showFallback(Alaska.getBbmdsModel());
                }
            } else {
                // Invitation not YES: messageBody is not written here.
                showFallback(Alaska.getBbmdsModel());
            }
        }
    }

    public ChannelInviteBubble(Context context, boolean outgoing, ChannelInviteListener callbacks) {
        this.context = context;
        this.outgoing = outgoing;
        this.callbacks = callbacks;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        if (outgoing) {
            bubble = new IncomingMessageHolder(inflater, parent);
        } else {
            bubble = new OutgoingMessageHolder(inflater, parent);
        }
        // The invite layout is inflated into the holder's content area, and the ids below are
        // looked up in that inserted view.
        View insert = bubble.inflateContent(inflater, R.layout.chat_bubble_channel_invite);
        this.messageBody = (TextView) insert.findViewById(R.id.message_body);
        channelAvatar = (ObservingImageView) insert.findViewById(R.id.channel_avatar);
        if (channelAvatar != null) {
            channelAvatar.setAnimationAllowed(false);
        }
        previewButton = (Button) insert.findViewById(R.id.invite_preview);
        // The preview listener is attached once here. The join listener is set on each bind with
        // the channel it targets.
        previewButton.setOnClickListener(new PreviewClickListener(this));
        // The cast means channel_name has to be an InlineImageTextView in the layout, or a
        // ClassCastException is thrown.
        channelName = (InlineImageTextView) insert.findViewById(R.id.channel_name);
        channelDescription = (TextView) insert.findViewById(R.id.channel_description);
        inviteStatus = (TextView) insert.findViewById(R.id.invite_status);
        joinButton = (Button) insert.findViewById(R.id.invite_join);
        statusMessage = (TextView) insert.findViewById(R.id.invite_status_message);
        buttonsContainer = insert.findViewById(R.id.invite_buttons);
        // Styling is applied once per created view, not on each bind.
        bubble.applyTextStyle(messageBody);
        bubble.applyTextStyle(channelName);
        bubble.applyTextStyle(channelDescription);
        bubble.applyTextStyle(inviteStatus);
        bubble.applyTextStyle(statusMessage);
        // The holder's root, not the inserted layout, is what the adapter receives.
        bubble.fillWidth();
        return bubble.getRootView();
    }

    @Override
    public void recycle() {
    }

    /**
     * Resets the channel part to a neutral state: default avatar from the model's avatar cache,
     * empty name, an invisible description, and no buttons or status message.
     */
    private void showFallback(BbmdsModel model) {
        // Used if we can't load all data
        channelAvatar.setImageDrawable(model.avatarCache.getDefaultAvatar());
        setChannelName("");
        setChannelDescription("");
        buttonsContainer.setVisibility(View.GONE);
        hideStatusMessage();
    }

    /**
     * Empties the text as well as hiding the view, so nothing from an earlier bind remains.
     */
    private void hideStatusMessage() {
        statusMessage.setText("");
        statusMessage.setVisibility(View.GONE);
    }

    private void setChannelName(String name) {
        channelName.setText(name);
    }

    /**
     * An empty or null description makes the view INVISIBLE rather than GONE, so it still takes up
     * its space in the layout.
     */
    private void setChannelDescription(String description) {
        channelDescription.setText(description);
        channelDescription.setVisibility(TextUtils.isEmpty(description) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Status uses GONE instead, so an empty status, as set for incoming invites, removes the line
     * entirely.
     */
    private void setInviteStatus(String status) {
        inviteStatus.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
        inviteStatus.setText(status);
    }
}
