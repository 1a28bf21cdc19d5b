/*
 * Binds a sticker chat bubble: the date, the sender name or delivery status, and the sticker
 * image. bind stores the message in a field that the click listener, StickerDetailsTask and
 * findStickerImage later read, so they act on the message bound last. The image URL is the
 * sticker's icon URL, or else the lowest-ordered sticker image from the model; with no URL a
 * placeholder drawable is shown. A tap goes through StickerBubbleClickListener to the callback,
 * which can call openStickerDetails.
 */
package com.vallevik.ui.messages;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.model.Message;
import com.vallevik.model.Sticker;
import com.vallevik.model.StickerImage;
import com.vallevik.model.StickerImageQuery;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.observers.AdQueue;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.DateTimeUtils;
import com.vallevik.util.TriState;
import com.vallevik.util.image.ImageLoader;

import java.util.List;

public class StickerBubbleBinder implements ItemBinder {
	
    /**
     * One shared instance keeps message non-null before the first bind for every binder.
     */
    private static Message emptyMessage = new Message();
    
    Message message = emptyMessage;
    /**
     * May be null; the click listener then only logs the tap.
     */
    StickerClickCallback callback = null;
    
    /**
     * Assigned only for outgoing bubbles in createView; senderView is assigned only for incoming
     * ones.
     */
    ImageView statusView;
    
    private TextView senderView;
    private TextView dateView;
    
    private ObservingImageView stickerView;
    
    final Context context;
    private final boolean incoming;
    final BbmdsModel dataSource;
    private final ImageLoader imageLoader;
    
    @Override
    public final void bind(Object item) {
        MessageViewModel messageViewModel = (MessageViewModel) item;
        message = messageViewModel.message;
        dateView.setText(DateTimeUtils.formatLong(context, message.timestamp));

        // Incoming bubbles show the sender, while outgoing bubbles show a status icon instead.
        if (incoming) {
            final Contact user = dataSource.getUser(message.senderUri);

            // The sender name is shown only for read messages. Otherwise the view is hidden.
            if (messageViewModel.isRead) {
                senderView.setVisibility(View.VISIBLE);
                senderView.setText(MessageUtils.getDisplayName(user));
                // The style's sender colour is applied to the view.
                senderView.setTextColor(senderView.getResources().getColor(messageViewModel.style.senderNameColor));
            } else {
                senderView.setVisibility(View.GONE);
            }
        } else {
            MessageViewHelper.setMessageIcon(messageViewModel.isRead, message, statusView);
        }

        String uri = "";
        
        // uri stays empty unless the message names a sticker that the model reports with exists
        // YES.
        if (!message.stickerId.isEmpty()) {
            Sticker s = dataSource.getSticker(message.stickerId);
            if (s.exists == TriState.YES) {
                uri = s.iconUrl; 
                if (uri.isEmpty()) {
                    // Used only when the sticker has no icon URL; a dummy result from
                    // findStickerImage supplies its own imageUrl.
                    StickerImage img = findStickerImage();
                    uri = img.imageUrl; 
                }
            }
        }
        
        // An empty URI shows the placeholder, and a failure to load that resource is logged
        // without changing the view.
        if (uri.isEmpty()) {
            try {
                stickerView.setImageDrawable(context.getResources().getDrawable(R.drawable.sticker_placeholder_thumbnail));
            } catch (Exception ex) {
                Logger.error("Can't load default Sticker resource");
            }
        } else {
            imageLoader.loadImage(uri, stickerView); 
        }
    }
    
    public StickerBubbleBinder(Context context, boolean incoming,
            BbmdsModel dataSource, ImageLoader imageLoader, StickerClickCallback callback) {
        this.context = context;
        this.incoming = incoming;
        this.dataSource = dataSource;
        this.imageLoader = imageLoader;
        this.callback = callback;
    }
    
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        // The layout depends on direction, which is why only one of senderView and statusView is
        // looked up.
        final View view = inflater.inflate(incoming ? R.layout.chat_bubble_sticker_incoming : R.layout.chat_bubble_sticker_outgoing, parent, false);

        if (incoming) {
            senderView = (TextView) view.findViewById(R.id.message_sender);
        } else {
            statusView = (ImageView) view.findViewById(R.id.message_status);
        }
        dateView = (TextView) view.findViewById(R.id.message_date);
        stickerView = (ObservingImageView) view.findViewById(R.id.message_sticker);
        stickerView.setOnClickListener(new StickerBubbleClickListener(this));
        return view;
    }
    
    @Override
    public final void recycle() {
        // Nothing to do.
    }
    
    /**
     * Starts a StickerDetailsTask for the message bound last. With a null activity, the task opens
     * the screen without waiting for a result.
     */
    public final void openStickerDetails(Activity activity) {
        new StickerDetailsTask(this, activity).activate();
    }
    
    /**
     * Returns a dummy with exists MAYBE when the query has no images, so StickerDetailsTask treats
     * the lookup as not yet settled.
     */
    StickerImage findStickerImage() {
        StickerImage dummy = new StickerImage();
        dummy.exists = TriState.MAYBE;
        
        StickerImageQuery query = new StickerImageQuery();
        query.setStickerId(message.stickerId);
        AdQueue images = dataSource.queryStickerImage(query);
        if (images.isEmpty()) {
            return dummy;
        }
        
        // Pick the image with the lowest order
        StickerImage img = null;
        for (StickerImage i : (List<StickerImage>) images.get()) {
            // Orders are strings compared as longs; the smallest wins and ties keep the earlier
            // item, so orders "3", "1", "2" select the "1" image.
            if (img == null || Long.parseLong(img.order) > Long.parseLong(i.order)) {
                img = i;
            }
        }
        
        // Reached only when the query is non-empty yet yields no items.
        if (img == null) {
            Logger.info("No StickerImage found for stickerId " + message.stickerId);
            return dummy;
        }
        return img;
    }
    
}
