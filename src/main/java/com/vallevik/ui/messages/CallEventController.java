package com.vallevik.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.FileTransfer;
import com.vallevik.model.Message;
import com.vallevik.model.MessageType;
import com.vallevik.model.Picture;
import com.vallevik.model.TransferStatus;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.FileUtils;
import com.vallevik.util.TriState;
import com.vallevik.util.image.ImageLoader;
import com.google.common.base.Optional;

import java.util.Collections;
import java.util.List;

/**
 * Shows a file transfer message, or a request for a picture in higher quality: an icon (the
 * picture when there is one), the file's name or status, and the buttons that apply to its
 * state: accept or decline an incoming transfer, cancel an outgoing one, and for a received
 * contact card invite the contact by PIN or request its reference.
 */
public final class CallEventController implements ItemBinder, MessageViewsProvider {
    /** Package-private so the click listeners can read them. */
    final Context context;
    final BbmdsModel dataModel;
    final CallActionListener callActionListener;
    /** The message from the latest bind. */
    Message message;
    private final boolean incoming;
    private final ImageLoader imageLoader;
    private MessageViewHolder viewHolder;
    private View rootView;
    private ImageView iconView;
    private TextView textView;
    private Button acceptButton;
    private Button declineButton;
    private Button cancelButton;
    private Button inviteButton;
    private Button requestButton;

    public CallEventController(Context context, boolean incoming, BbmdsModel dataModel, ImageLoader imageLoader,
            CallActionListener callActionListener) {
        this.context = context;
        this.incoming = incoming;
        this.dataModel = dataModel;
        this.imageLoader = imageLoader;
        this.callActionListener = callActionListener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        if (incoming) {
            viewHolder = new IncomingMessageHolder(layoutInflater, parent);
        } else {
            viewHolder = new OutgoingMessageHolder(layoutInflater, parent);
        }
        rootView = viewHolder.inflateContent(layoutInflater, R.layout.chat_bubble_file_transfer);
        iconView = (ImageView) rootView.findViewById(R.id.file_transfer_icon);
        textView = (TextView) rootView.findViewById(R.id.file_transfer_text);
        viewHolder.applyTextStyle(textView);
        acceptButton = (Button) rootView.findViewById(R.id.file_transfer_accept_button);
        acceptButton.setOnClickListener(new AcceptClickListener(this));
        declineButton = (Button) rootView.findViewById(R.id.file_transfer_decline_button);
        declineButton.setOnClickListener(new DeclineClickListener(this));
        cancelButton = (Button) rootView.findViewById(R.id.file_transfer_cancel_button);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        inviteButton = (Button) rootView.findViewById(R.id.file_transfer_invite_button);
        requestButton = (Button) rootView.findViewById(R.id.file_transfer_request_button);
        requestButton.setOnClickListener(new ContactRequestClickListener(this));
        return viewHolder.getRootView();
    }

    @Override
    public void bind(Object dataItem) {
        MessageViewModel item = (MessageViewModel) dataItem;
        message = item.message;
        viewHolder.bind(item);
        // Holders are reused, so every button starts hidden and only those that apply come back.
        acceptButton.setVisibility(View.GONE);
        declineButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        inviteButton.setVisibility(View.GONE);
        requestButton.setVisibility(View.GONE);
        iconView.setImageResource(R.drawable.ic_item_message_file);

        if (message.type == MessageType.HighQualityPictureReq) {
            Picture picture = dataModel.getPicture(message.pictureTransferId);
            textView.setText(message.incoming ? R.string.filetransfer_status_requesthigherquality
                    : R.string.filetransfer_status_requesthigherqualitysent);
            if (imageLoader != null && !TextUtils.isEmpty(picture.thumbnailPath)) {
                imageLoader.loadImage(picture.thumbnailPath, iconView);
            }
            return;
        }

        FileTransfer fileTransfer = dataModel.getFileTransfer(message.fileTransferId);
        String status = FileUtils.getStatusText(context, fileTransfer.status);
        String text = FileUtils.getFileTransferStatus(context, fileTransfer);
        // A transfer that stopped before completing says how it ended below its name.
        textView.setText(status.isEmpty() ? text : text + "\n" + status);
        boolean downloaded = fileTransfer.downloaded == TriState.YES;
        if (downloaded && imageLoader != null && fileTransfer.mimeType.startsWith("image/")) {
            imageLoader.loadImage(fileTransfer.path, iconView);
        }
        // An incoming offer is accepted or declined; an outgoing transfer can be cancelled until
        // it is done.
        if (fileTransfer.transferStatus == TransferStatus.RequestSend && message.incoming) {
            acceptButton.setVisibility(View.VISIBLE);
            declineButton.setVisibility(View.VISIBLE);
        } else if (fileTransfer.transferStatus != TransferStatus.Idle && fileTransfer.transferStatus != null
                && !message.incoming) {
            cancelButton.setVisibility(View.VISIBLE);
        }
        // A received contact card offers its contact: an invite by PIN when the card carries one,
        // else a request for the referenced contact.
        if (downloaded && message.incoming && fileTransfer.mimeType.equalsIgnoreCase("text/x-vcard")) {
            if (!fileTransfer.pin.isEmpty()) {
                inviteButton.setOnClickListener(new ContactPinClickListener(this, Optional.of(fileTransfer.pin)));
                inviteButton.setVisibility(View.VISIBLE);
            } else if (!message.referenceId.isEmpty()) {
                requestButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void recycle() {
        ImageLoader.cancelWork(iconView);
    }

    @Override
    public List<View> getViews() {
        return Collections.singletonList(rootView);
    }
}
