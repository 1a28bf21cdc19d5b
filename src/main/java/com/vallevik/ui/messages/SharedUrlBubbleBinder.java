/*
 * Binds a chat bubble for a message whose context describes a shared link. The bubble shows the
 * body text, a thumbnail, a file-name label and a size sublabel. createView chooses the incoming
 * or outgoing holder, caches the views and attaches click and long-click listeners that read this
 * binder's url and context fields. bind reads size, url, filename, caption and thumbnails from the
 * context's JSON details and sets the body's visibility. It reloads the thumbnail only when the
 * shared URL differs from the last one bound, then fills the labels.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Message;
import com.vallevik.model.TextMessageContext;
import com.vallevik.ui.LinkifyTextView;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.FileUtils;
import com.vallevik.util.ThumbnailUtils;
import com.vallevik.util.TriState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SharedUrlBubbleBinder implements ItemBinder, MessageViewsProvider {
	
	private LinkifyTextView bodyView;
    private TextView labelView;
    private TextView sublabelView;
    private MessageViewHolder bubbleHelper;
    private ImageView thumbnailView;
    /**
     * Package-visible so the click listener can start the view intent from it.
     */
    final Context context;
    /**
     * The shared URL last bound. bind compares against it to avoid reloading the same thumbnail,
     * and the click listener opens it. It starts empty.
     */
    String url = "";
    
    private final boolean incoming;
    private View rootView;
    
    @Override
    public final void bind(Object item) {
    	
    	MessageViewModel messageViewModel = (MessageViewModel) item;
        Message message = messageViewModel.message;
        // Only messages whose exists is YES are drawn; any other state returns before the holder
        // is bound.
        if (message.exists != TriState.YES) {
            Logger.warn("Shouldn't ever get here. Nonexistent messages have their own item type.");
            return;
        }
        bubbleHelper.bind(messageViewModel);
        
        BbmdsModel bbmds = Alaska.getBbmdsModel();
        TextMessageContext ctx = bbmds.getTextMessageContext(message.contextId);
        
        MessageViewHelper.setMessageText(message, bodyView, messageViewModel.style);
        
        // Without a label view in the layout, only the body text set above is shown.
        if (labelView != null) {
        	String caption = "";
            String filename = "";
            String previewUrl = "";
            String shareUrl = "";
            // Stays 0 when the details carry no size, which later formats as a zero size if a
            // preview exists.
            long size = 0;

        	// Each key is read only if present, so missing keys keep their empty or zero defaults.
        	// A JSONException stops parsing at the failing key: values read before it are kept,
        	// and previewUrl is forced back to empty.
        	JSONObject payload = ctx.details;
            try {
                if (payload.has("size")) {
                	size  = payload.getLong("size");
                }
                if (payload.has("url")) {
                    shareUrl = payload.getString("url");
                }
                if (payload.has("filename")) {
                	filename = payload.getString("filename");
                } else {
                    filename = "";
                }
                if (payload.has("caption")) {
                	caption = payload.getString("caption");
                } else {
                    caption = "";
                }
                if (payload.has("thumbnails")) {
                    // The thumbnail is requested as a square at the context-avatar dimension; if
                    // that resolves to 96 px, the call becomes getThumbnailUrl(thumbnails, 96,
                    // 96).
                    int size2 = context.getResources().getDimensionPixelSize(R.dimen.conversation_chat_bubble_context_avatar_size);
                    previewUrl = ThumbnailUtils.getThumbnailUrl(payload.getJSONArray("thumbnails"), size2, size2);
                }
            } catch (JSONException e) {
                Logger.error(e);
                previewUrl = "";
            }
            
            // A caption, when present, replaces the body text set by setMessageText, and an empty
            // caption hides the body.
            if (payload.has("caption")) {
            	bodyView.setText(caption);
            	bodyView.setVisibility(TextUtils.isEmpty(caption) ? View.GONE : View.VISIBLE);
            } else {
            	bodyView.setVisibility(TextUtils.isEmpty(message.content) || message.content.startsWith("https://") ? View.GONE : View.VISIBLE);
            }
            
            // TextUtils.equals tolerates nulls. Rebinding with the same URL skips the loader, so
            // the current thumbnail is not replaced by the loading drawable.
            if (!TextUtils.equals(shareUrl, url)) {
            	url = shareUrl;
            	DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            	builder.showImageOnLoading(R.drawable.quick_share_attachment_dropbox);
            	builder.showImageForEmptyUri(R.drawable.quick_share_attachment_dropbox);
            	builder.showImageOnFail(R.drawable.quick_share_attachment_dropbox);
            	DisplayImageOptions options = builder.build();
            	// The same drawable is used while loading, for an empty URI and on failure, so a
            	// missing previewUrl still shows an icon.
            	ImageLoader.getInstance().displayImage(previewUrl, new ImageViewAware(thumbnailView), options);
            }
            labelView.setText(filename);
            if(sublabelView != null) {
            	sublabelView.setVisibility(View.VISIBLE);
                // The sublabel is emptied when there is no preview or the size is negative;
                // otherwise it shows the formatted size, e.g. formatSize(context, 2048).
                if (TextUtils.isEmpty(previewUrl) || size < 0) {
                    sublabelView.setText("");
                } else {
                	sublabelView.setText(FileUtils.formatSize(context, size));
                }
            }
        }
    }
    
    /**
     * Only stores the arguments; views and listeners are created in createView.
     */
    public SharedUrlBubbleBinder(Context context, boolean incoming) {
        this.incoming = incoming;
        this.context = context;
    }
    
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
    	if (incoming) {
            bubbleHelper = new IncomingMessageHolder(inflater, parent); 
        } else {
            bubbleHelper = new OutgoingMessageHolder(inflater, parent);
        }
        final View content = bubbleHelper.inflateContent(inflater, R.layout.chat_bubble_sharedurl);

        bodyView = (LinkifyTextView) content.findViewById(R.id.message_body);
        bodyView.setPenetrateContextMenuTouchEvent(true);
        thumbnailView = (ImageView) content.findViewById(R.id.message_context_photo);
        labelView = (TextView) content.findViewById(R.id.message_context_label);
        sublabelView = (TextView) content.findViewById(R.id.message_context_sublabel);
        bubbleHelper.applyTextStyle(bodyView);
        bubbleHelper.applyTextStyle(labelView);
        bubbleHelper.applyTextStyle(sublabelView);
        bubbleHelper.fillWidth();
        
        rootView = content;
        // Both listeners hold this binder, so they read url and context at tap time rather than at
        // creation.
        content.setOnClickListener(new SharedUrlClickListener(this));
        content.setOnLongClickListener(new SharedUrlLongClickListener(this));
        
        return bubbleHelper.getRootView();
    }
    
    @Override
    public final void recycle() {
        
    }
    
	@Override
	public final List<View> getViews() {
		// Always a one-element list holding the content view set in createView.
		return Collections.singletonList(rootView);
	}
}
