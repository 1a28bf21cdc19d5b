/*
 * Renders an ephemeral picture bubble whose status text, timer duration, screenshot alert, status
 * icon and progress bar come from a picture transfer and its ephemeral metadata. bind looks both
 * up by ids held in the message's ephemeralData JSON, and for an incoming picture with a thumbnail
 * it attaches PressOpenListener to the bubble content. The controller passed at construction
 * supplies the id of the picture currently being viewed, and bind hands the progress bar of the
 * matching bubble to that controller. buildStatusText is public and static and needs only a
 * context, a picture and its metadata.
 */
package com.vallevik.ui.messages;

import android.app.Activity;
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
import com.vallevik.model.Contact;
import com.vallevik.model.ContactFeature;
import com.vallevik.model.EphemeralMetadata;
import com.vallevik.model.Message;
import com.vallevik.model.Picture;
import com.vallevik.model.TransferStatus;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.FileUtils;
import com.vallevik.util.ObservableValue;
import com.vallevik.util.TriState;

public final class EphemeralPictureMessageHolder implements ItemBinder {
    private final boolean isIncoming;
    private final Activity activity;
    private MessageViewHolder bubbleDelegate;
    private View rootView;
    private TextView messageText;
    private TextView durationText;
    private TextView alertText;
    private ProgressBar progressBar;
    private ImageView statusIcon;
    /**
     * Holds the controller's current metadata id. bind compares it with em.id to decide which
     * bubble shows the countdown and stays openable after expiry.
     */
    private final ObservableValue<String> timerValue;
    private final ObservableValue<Boolean> visibleFlag;
    EphemeralController callbacks;

    /**
     * One touch listener per holder is reused across binds. bind overwrites its metadata and
     * message fields before attaching it again.
     */
    private PressOpenListener touchListener = new PressOpenListener(this);

    @Override
    public void bind(Object data) {
        MessageViewModel holder = (MessageViewModel)data;
        Message m = holder.message;

        BbmdsModel aliasFinder = Alaska.getBbmdsModel();

        // Both lookups use ids stored in the message's ephemeralData. em and cm are dereferenced
        // below, so the lookups must return objects.
        EphemeralMetadata em = aliasFinder.getEphemeralMetaData(m.ephemeralData.optString("ephemeralMetaDataId"));
        Picture cm = aliasFinder.getPicture(m.ephemeralData.optString("pictureTransferId"));

        bubbleDelegate.bind(holder);
        // This status text can be replaced below for incoming pictures with a thumbnail.
        messageText.setText(buildStatusText(activity, cm, em));
        // The alert and status icon are hidden at the start of every bind, so a reused view keeps
        // neither. Only the outgoing branch shows them again.
        alertText.setVisibility(View.GONE);
        statusIcon.setVisibility(View.GONE);

        if (isIncoming) {
            durationText.setVisibility(View.GONE);
            activity.getResources().getColor(R.color.ephemeral_bubble_hint_color);
        } else {
            activity.getResources().getColor(R.color.ephemeral_bubble_hint_color_outgoing);
            // For an outgoing picture, the contact comes from the picture's userUri. The status
            // icon appears only when that contact exists and has the FileTransferStatus feature.
            Contact contact = aliasFinder.getUser(cm.userUri);

            if (contact != null && contact.hasFeature(ContactFeature.FileTransferStatus)) {
                MessageViewHelper.setMessageIcon(holder.isRead, m, statusIcon);
                statusIcon.setVisibility(View.VISIBLE);
            }
            durationText.setVisibility(View.VISIBLE);

            // timerSeconds is cast to int for the plural lookup. A value of 10 selects the plural
            // form for 10 and also fills in the number 10.
            int duration = (int)em.timerSeconds;
            durationText.setText(activity.getResources().getQuantityString(R.plurals.ephemeral_timer_set_seconds, duration, duration));
            if (em.screenshotTaken) {
                alertText.setVisibility(View.VISIBLE);
            }
        }

        // The listener is removed before the checks, so only a bubble that passes them becomes
        // touchable.
        rootView.setOnTouchListener(null);
        // Suppose the viewed id is X. An expired picture with id Y shows the expired text and no
        // bar. An expired picture with id X keeps the received text, the touch listener and a
        // visible bar, so the picture being viewed stays usable.
        if (cm.hasThumbnail && m.incoming) {
            if (em.expired && !em.id.equals(timerValue.get())) {
                // Expired and not the one we are looking at
                progressBar.setVisibility(View.GONE);
                messageText.setText(R.string.ephemeral_picture_expired);
            } else {
                messageText.setText(R.string.ephemeral_picture_received);
                touchListener.metadata = em;
                touchListener.message = cm;
                rootView.setOnTouchListener(touchListener);
                // Show the timer for the picture currently being viewed.
                if (em.id.equals(timerValue.get())) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The controller receives this bubble's bar while this picture's id is the
                    // current one.
                    callbacks.addProgressBar(progressBar);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The context is cast, so it must be an Activity. callbacks must be non-null because its
     * fields are read here.
     */
    public EphemeralPictureMessageHolder(Context context, boolean isIncoming, EphemeralController callbacks) {
        this.activity = (Activity)context;
        this.isIncoming = isIncoming;

        timerValue = callbacks.currentMetadataId;
        visibleFlag = callbacks.isShowing;
        this.callbacks = callbacks;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        if (isIncoming) {
            bubbleDelegate = new IncomingMessageHolder(inflater, parent);
        } else {
            bubbleDelegate = new OutgoingMessageHolder(inflater, parent);
        }

        // rootView is the inflated content and not the bubble root. bind attaches the touch
        // listener to this content view.
        rootView = bubbleDelegate.inflateContent(inflater, R.layout.chat_bubble_ephemeral_picture);
        bubbleDelegate.fillWidth();

        messageText = (TextView)rootView.findViewById(R.id.ephemeral_message);
        durationText = (TextView)rootView.findViewById(R.id.ephemeral_duration);
        alertText = (TextView)rootView.findViewById(R.id.screenshot_alert);
        progressBar = (ProgressBar)rootView.findViewById(R.id.ephemeral_progress);
        statusIcon = (ImageView)rootView.findViewById(R.id.message_status_icon);

        return bubbleDelegate.getRootView();
    }

    /**
     * Expiry comes first: an expired picture whose exists is not YES reads as expired. Otherwise
     * direction, transfer status and thumbnail decide. For example, an incoming Progressing
     * picture reads as receiving a higher quality picture when it has a thumbnail and as receiving
     * a picture when it has none. Any combination not handled returns an empty string.
     */
    public static String buildStatusText(Context context, Picture cm, EphemeralMetadata em) {
        if (em.expired && cm.exists != TriState.YES) {
            return context.getString(R.string.ephemeral_picture_expired);
        } else if (cm.incoming) {
            // Picture info for incoming messages.
            if (cm.transferStatus == TransferStatus.RequestSend) {
                return context.getString(R.string.filetransfer_status_picturetransferispending);
            } else if (cm.transferStatus == TransferStatus.Progressing && cm.hasThumbnail) {
                return context.getString(R.string.filetransfer_status_receivinghigherqualitypicture);
            } else if (cm.transferStatus == TransferStatus.Progressing) {
                return context.getString(R.string.filetransfer_status_receivingpicture);
            } else if (cm.transferStatus == TransferStatus.Idle) {
                if (cm.hasThumbnail) {
                    return em.expired ? context.getString(R.string.ephemeral_picture_expired) :
                            context.getString(R.string.ephemeral_picture_received);
                } else {
                    // An idle incoming picture without a thumbnail shows the generic file status
                    // text for its status value.
                    return FileUtils.getStatusText(context, cm.status.toString());
                }
            }
        } else {
            // Outgoing messages.
            if (cm.transferStatus == TransferStatus.RequestSend) {
                return context.getString(R.string.filetransfer_status_waitingforrecipienttoaccept);
            } else if (cm.transferStatus == TransferStatus.Progressing) {
                return context.getString(R.string.filetransfer_status_sendingpicture);
            } else if (cm.transferStatus == TransferStatus.Idle) {
               return cm.hasThumbnail ? context.getString(R.string.ephemeral_picture_sent) :
                       FileUtils.getStatusText(context, cm.status.toString());
            }
        }
        return "";
    }

    @Override
    public void recycle() {
        // Not required in this Holder implementation
    }
}
