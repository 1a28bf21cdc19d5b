/*
 * Binds one chat row for an ephemeral message. createView inflates the incoming or outgoing layout
 * and keeps its views, so it must run before bind. bind then fills those views from the message
 * view model and the ephemeral metadata looked up in the BbmdsModel. The status icon follows the
 * read state for incoming messages and the delivery status for outgoing ones. An unviewed incoming
 * bubble gets a touch listener that opens it through the shared EphemeralController. The selected
 * bubble shows its text while the controller reports showing and registers its countdown bar with
 * the controller.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.DeliveryStatus;
import com.vallevik.model.EphemeralMetadata;
import com.vallevik.model.Message;
import com.vallevik.model.MessageState;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.ObservableValue;

/**
 * Chat bubble for displaying an ephemeral message
 */
public final class EphemeralBubble implements ItemBinder {
    /**
     * Picks the layout in createView and the branch taken in bind; countdownBar exists only for
     * incoming rows, timerDuration and screenshotAlert only for outgoing ones.
     */
    private final boolean incoming;
    /**
     * Shared with the controller; bind compares it with the metadata id to find the bubble whose
     * countdown is running.
     */
    private final ObservableValue<String> selectedMetadataId;
    /**
     * Shared with the controller; true while the selected message's content is shown, set false
     * when the countdown ends.
     */
    private final ObservableValue<Boolean> showing;
    final Context context;
    /**
     * Kept from the last bind so ScrollToMessageRunnable, reached through the layout listener, can
     * find this row in the adapter.
     */
    long messageId;
    private MessageViewHolder bubbleLayout;
    private TextView screenshotAlert;
    private TextView timerDuration;

    /**
     * One listener per bubble, reused across binds; its metadata is replaced on each incoming bind
     * that reaches the final branch.
     */
    private BubbleTouchListener touchListener = new BubbleTouchListener(this);
    View.OnLayoutChangeListener layoutListener = new BubbleLayoutListener(this);

    private ProgressBar countdownBar;
    private View rootView;
    private InlineImageTextView bodyText;
    private ImageView statusIcon;
    EphemeralController controller;

    public EphemeralBubble(Context context, boolean incoming, final EphemeralController controller) {
        this.incoming = incoming;
        this.context = context;
        this.selectedMetadataId = controller.currentMetadataId;
        this.showing = controller.isShowing;
        this.controller = controller;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        if (incoming) {
            bubbleLayout = new IncomingMessageHolder(inflater, parent);
            rootView = bubbleLayout.inflateContent(inflater, R.layout.chat_bubble_ephemeral_incoming);
            countdownBar = (ProgressBar) rootView.findViewById(R.id.countdown_progress);
        } else {
            bubbleLayout = new OutgoingMessageHolder(inflater, parent);
            rootView = bubbleLayout.inflateContent(inflater, R.layout.chat_bubble_ephemeral_outgoing);
            timerDuration = (TextView) rootView.findViewById(R.id.timer_duration);
            screenshotAlert = (TextView) rootView.findViewById(R.id.screenshot_alert);
        }

        bubbleLayout.fillWidth();
        statusIcon = (ImageView) rootView.findViewById(R.id.message_status);
        bodyText = (InlineImageTextView) rootView.findViewById(R.id.message_body);
        bodyText.setMovementMethod(null);
        return bubbleLayout.getRootView();
    }

    @Override
    public final void bind(Object data) {
        MessageViewModel viewModel = (MessageViewModel) data;
        BbmdsModel bbmds = Alaska.getBbmdsModel();
        Message message = viewModel.message;
        messageId = message.id;
        // The metadata id comes from the message's ephemeralData JSON; bind reads fields of the
        // result without a null check, so the lookup must return metadata.
        EphemeralMetadata metadata = bbmds.getEphemeralMetaData(message.ephemeralData.optString("ephemeralMetaDataId"));
        MessageState messageState = message.recallState;

        bubbleLayout.bind(viewModel);
        MessageIcon messageIcon;

        if (message.incoming) {
            if (metadata.viewed) {
                messageIcon = MessageIcon.MESSAGE_ICON_READ;
            } else {
                messageIcon = MessageIcon.MESSAGE_ICON_UNREAD;
            }
        } else {
            DeliveryStatus deliveryStatus = message.deliveryStatus;

            if (deliveryStatus == DeliveryStatus.Pending) {
                messageIcon = MessageIcon.MESSAGE_ICON_PENDING;
            } else if (deliveryStatus == DeliveryStatus.Sending) {
                messageIcon = MessageIcon.MESSAGE_ICON_SENDING;
            } else if (deliveryStatus == DeliveryStatus.Sent) {
                messageIcon = MessageIcon.MESSAGE_ICON_SENT;
            } else if (deliveryStatus == DeliveryStatus.Delivered) {
                messageIcon = MessageIcon.MESSAGE_ICON_DELIVERED;
            } else if (deliveryStatus == DeliveryStatus.Failed) {
                messageIcon = MessageIcon.MESSAGE_ICON_FAIL;
            } else if (metadata.viewed) {
                messageIcon = MessageIcon.MESSAGE_ICON_R;
            } else {
                messageIcon = MessageIcon.MESSAGE_ICON_DELIVERED;
            }
        }

        statusIcon.setImageResource(messageIcon.drawableRes);
        statusIcon.setTag(messageIcon.iconName);

        // The resolved colors below are not applied to the body text
        if (incoming) {
            countdownBar.setVisibility(View.GONE);
            context.getResources().getColor(R.color.ephemeral_bubble_hint_color);
        } else {
            screenshotAlert.setVisibility(View.GONE);
            context.getResources().getColor(R.color.ephemeral_bubble_hint_color_outgoing);
        }

        // INVISIBLE rather than GONE keeps the icon's space, so recalled and normal rows line up.
        if (MessageState.Recalled == messageState) {
            statusIcon.setVisibility(View.INVISIBLE);
        } else {
            statusIcon.setVisibility(View.VISIBLE);
        }

        // Cleared on every bind because views are reused; only the unviewed and not-showing
        // incoming branches attach the listener again.
        rootView.setOnTouchListener(null);

        // Any recall state other than Unspecified shows the preview text in place of the ephemeral
        // content, in either direction.
        if (MessageState.Unspecified != messageState) {
            if (messageState == MessageState.Failed) {
                context.getResources().getColor(viewModel.style.textColor);
            } else {
                context.getResources().getColor(viewModel.style.secondaryTextColor);
            }

            bodyText.setText(MessageUtils.getPreviewText(context, bbmds, message));
        } else if (!incoming) {
            bodyText.setText(R.string.ephemeral_hint_sent);
            // The timer seconds serve as both the plural quantity and the format argument, so 10
            // selects the form for 10 and inserts 10.
            timerDuration.setText(
                    context.getResources().getQuantityString(
                            R.plurals.ephemeral_timer_set_seconds,
                            (int) metadata.timerSeconds,
                            (int) metadata.timerSeconds));

            if (metadata.screenshotTaken) {
                screenshotAlert.setVisibility(View.VISIBLE);
            }
        } else {
            // Set before the listener can be attached, so a touch opens this row's metadata.
            touchListener.metadata = metadata;

            if (!metadata.viewed) {
                bodyText.setText(context.getString(R.string.ephemeral_hint_received));
                rootView.setOnTouchListener(touchListener);
            } else if (metadata.id.equals(selectedMetadataId.get())) {
                // Added here and removed only when the bubble is later bound to a viewed,
                // non-selected message.
                rootView.addOnLayoutChangeListener(layoutListener);

                if (showing.get()) {
                    context.getResources().getColor(viewModel.style.textColor);
                    bodyText.setText(message.ephemeralData.optString("message"));
                } else {
                    bodyText.setText(context.getString(R.string.ephemeral_hint_received));
                    rootView.setOnTouchListener(touchListener);
                }

                countdownBar.setVisibility(View.VISIBLE);
                // Joins the controller's set, which CountdownTimer updates on each tick and
                // OpenEphemeralRunnable clears when another message opens.
                controller.addProgressBar(countdownBar);
            } else {
                rootView.removeOnLayoutChangeListener(layoutListener);
                bodyText.setText(R.string.ephemeral_hint_viewed);
                countdownBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void recycle() { }
}
