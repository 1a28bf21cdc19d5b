/*
 * Binds a picture message as two stacked chat bubbles, an optional caption bubble above a picture
 * bubble, built once in createView and refilled on every bind. bind fetches the Picture for the
 * message's transfer id, shows the caption only when there is one and loads a thumbnail or the
 * full image. Then one branch of a status chain picks an HD request outcome, the idle status or HD
 * button, the progress bar, or a not-available notice. The click listeners made in createView read
 * message and dataSource from this holder at tap time, so they follow the last bind. recycle
 * cancels image work and releases the picture view.
 */
package com.vallevik.ui.messages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Message;
import com.vallevik.model.Picture;
import com.vallevik.model.PictureRequestStatus;
import com.vallevik.model.TransferStatus;
import com.vallevik.ui.LinkifyTextView;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.FileUtils;
import com.vallevik.util.TriState;
import com.vallevik.util.image.ImageUtils;
import com.vallevik.util.image.ImageLoader;

import java.util.Arrays;
import java.util.List;

public class PictureBubbleHolder implements ItemBinder, MessageViewsProvider {
    /**
     * May be null, in which case bind skips loading the image.
     */
    private final ImageLoader imageLoader;
    final Context context;
    final BbmdsModel dataSource;
    /**
     * Chooses which MessageViewHolder subclass wraps both bubbles in createView.
     */
    private final boolean isOutgoing;
    ObservingImageView pictureView;
    TextView transferStatusText;
    ProgressBar progressBar;
    LinkifyTextView bodyView;
    View statusContainer;
    View hdRequestContainer;
    View bodyContainer;
    /**
     * Set by bind and null until then; PictureClickListener checks for null before it schedules
     * anything.
     */
    Message message;
    private MessageViewHolder pictureBubble;
    private MessageViewHolder textBubble;
    private View textRootView;
    private View pictureRootView;

    public PictureBubbleHolder(Context context, boolean isOutgoing, BbmdsModel dataSource, ImageLoader imageLoader) {
        this.context = context;
        this.isOutgoing = isOutgoing;
        this.dataSource = dataSource;
        this.imageLoader = imageLoader;
    }

    /**
     * Sets the status text and makes its container visible.
     */
    private void showStatusText(String text) {
        // Leaves the progress bar as it is; only the progress branch of bind shows the progress
        // bar.
        this.transferStatusText.setText(text);
        this.statusContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        if (this.isOutgoing) {
            this.textBubble = new IncomingMessageHolder(inflater, parent);
            this.pictureBubble = new IncomingMessageHolder(inflater, parent);
        } else {
            this.textBubble = new OutgoingMessageHolder(inflater, parent);
            this.pictureBubble = new OutgoingMessageHolder(inflater, parent);
        }
        this.textRootView = this.textBubble.inflateContent(inflater, R.layout.chat_bubble_text);
        this.bodyView = (LinkifyTextView) this.textRootView.findViewById(R.id.message_body);
        this.bodyView.setPenetrateContextMenuTouchEvent(true);
        this.textBubble.applyTextStyle(this.bodyView);
        this.pictureRootView = this.pictureBubble.inflateContent(inflater, R.layout.chat_bubble_picture);
        this.pictureView = (ObservingImageView) this.pictureRootView.findViewById(R.id.message_picture);
        // Cleanup on detach is turned off, and recycle calls release() on this view explicitly.
        this.pictureView.setCleanupOnDetachedFromWindow(false);
        this.bodyContainer = this.pictureRootView.findViewById(R.id.message_body_container);
        this.transferStatusText = (TextView) this.pictureRootView.findViewById(R.id.picture_transfer_status);
        this.statusContainer = this.pictureRootView.findViewById(R.id.status_container);
        this.progressBar = (ProgressBar) this.pictureRootView.findViewById(R.id.message_progress);
        this.hdRequestContainer = this.pictureRootView.findViewById(R.id.hd_image_request_button_container);
        // The HD listener reads holder.message at tap time, so it asks for whatever picture was
        // bound last.
        this.hdRequestContainer.setOnClickListener(new HdRequestClickListener(this));
        PictureClickListener pictureClickListener = new PictureClickListener(this);
        this.pictureRootView.setOnClickListener(pictureClickListener);
        // PictureLongClickListener casts context to Activity, so the listener is attached only
        // when that cast holds.
        if (this.context instanceof Activity) {
            this.pictureRootView.setOnLongClickListener(new PictureLongClickListener(this));
        }
        // Vertical LinearLayout at match-parent width and wrap-content height, with the text
        // bubble added first so the caption sits above the picture.
        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(this.textBubble.getRootView());
        layout.addView(this.pictureBubble.getRootView());
        return layout;
    }

    @Override
    public final void bind(Object data) {
        // Records whether the caption bubble is shown, and is passed on to the picture bubble's
        // view model.
        boolean showTextBubble = false;
        MessageViewModel item = (MessageViewModel) data;
        this.message = item.message;
        // A message with no transfer id changes only this.message and leaves every view as the
        // previous bind set it.
        if (!TextUtils.isEmpty(this.message.pictureTransferId)) {
            Picture chatMessage = this.dataSource.getPicture(this.message.pictureTransferId);
            // With no caption, the text bubble is removed from layout and only
            // the picture bubble shows.
            if (TextUtils.isEmpty(chatMessage.caption)) {
                this.bodyView.setVisibility(View.GONE);
                this.textBubble.getRootView().setVisibility(View.GONE);
            } else {
                showTextBubble = true;
                this.textBubble.getRootView().setVisibility(View.VISIBLE);
                this.textBubble.bind(item);
                this.bodyView.setText(chatMessage.caption);
                this.bodyView.setVisibility(View.VISIBLE);
            }
            // The new view model keeps the message, isRead, isFirst and style of item and adds
            // showTextBubble.
            this.pictureBubble.bind(new MessageViewModel(this.message, showTextBubble, item.isRead, item.isFirst, item.style));
            // Status, HD button and progress bar start hidden on every bind, so a recycled view
            // shows nothing from its previous message.
            this.statusContainer.setVisibility(View.GONE);
            this.hdRequestContainer.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            // For an incoming picture that is still arriving, a running transfer clears the old
            // drawable and an existing but unfinished picture hides the view. Any other case
            // leaves the view as it is.
            if (this.message.incoming && !chatMessage.complete) {
                if (chatMessage.transferStatus == TransferStatus.Progressing) {
                    this.pictureView.setImageDrawable(null);
                } else if (chatMessage.exists == TriState.YES) {
                    this.pictureView.setVisibility(View.GONE);
                }
            } else if (chatMessage.exists == TriState.YES && this.imageLoader != null) {
                // Example: an empty thumbnailPath, or a path that is a URL, makes path the image
                // to load; a local path with a thumbnail loads the thumbnail.
                boolean isUrl = ImageUtils.isUrl(chatMessage.path);
                String imagePath = chatMessage.thumbnailPath;
                if (TextUtils.isEmpty(imagePath) || isUrl) {
                    imagePath = chatMessage.path;
                }
                this.pictureView.setVisibility(View.VISIBLE);
                // Bounds come from the chosen image, and the status container gets the same width
                // so the status line lines up with the picture.
                Point size = MessageViewHelper.getPictureBounds(this.context, imagePath);
                this.pictureView.getLayoutParams().width = size.x;
                this.pictureView.getLayoutParams().height = size.y;
                this.imageLoader.loadImage(imagePath, this.pictureView);
                this.statusContainer.getLayoutParams().width = size.x;
            }
            // Any HD request status other than Unspecified wins over the transfer status; a value
            // not handled below shows no status.
            if (chatMessage.hdRequestStatus != PictureRequestStatus.Unspecified) {
                if (chatMessage.hdRequestStatus == PictureRequestStatus.Declined) {
                    showStatusText(this.context.getString(R.string.filetransfer_status_requesthigherqualitypicturedenied));
                } else if (chatMessage.hdRequestStatus == PictureRequestStatus.Expired) {
                    showStatusText(this.context.getString(R.string.filetransfer_status_requesthigherqualitypictureexpired));
                } else if (chatMessage.hdRequestStatus == PictureRequestStatus.LocalCancel || chatMessage.hdRequestStatus == PictureRequestStatus.RemoteCancel) {
                    // A canceled HD request on a complete picture reports the cancel; on an
                    // incomplete picture it reports the picture as unavailable.
                    if (chatMessage.complete) {
                        showStatusText(this.context.getString(R.string.filetransfer_status_requesthigherqualitypicturecanceled));
                    } else {
                        showStatusText(this.context.getString(R.string.group_conversation_picture_not_available));
                    }
                }
            } else if (chatMessage.transferStatus == TransferStatus.Idle) {
                // Idle and incomplete shows the transfer status text; idle and complete shows the
                // HD button only for incoming pictures that offer HD.
                if (!chatMessage.complete) {
                    this.transferStatusText.setText(FileUtils.getPictureTransferStatus(this.context, chatMessage));
                    this.statusContainer.setVisibility(View.VISIBLE);
                } else if (this.message.incoming && chatMessage.hdAvailable) {
                    this.hdRequestContainer.setVisibility(View.VISIBLE);
                }
            } else if (chatMessage.transferStatus == TransferStatus.Progressing && !chatMessage.paused) {
                this.progressBar.setMax((int) chatMessage.totalBytes);
                this.progressBar.setProgress((int) chatMessage.transferredBytes);
                this.transferStatusText.setText(FileUtils.getPictureTransferStatus(this.context, chatMessage));
                this.progressBar.setVisibility(View.VISIBLE);
                this.statusContainer.setVisibility(View.VISIBLE);
            } else if (chatMessage.transferStatus == TransferStatus.RequestSend && !chatMessage.complete) {
                showStatusText(this.context.getString(R.string.group_conversation_picture_not_available));
            }
        }
    }

    @Override
    public final void recycle() {
        // Pending image work for this view is cancelled before the view is released.
        ImageLoader.cancelWork(this.pictureView);
        this.pictureView.release();
    }

    @Override
    public final List<View> getViews() {
        return Arrays.asList(new View[]{this.textRootView, this.pictureRootView});
    }
}
