/*
 * Renders a shared channel post inside an incoming or outgoing chat bubble: the sender's note, the
 * post title, body and channel name, an optional official badge and a scaled image grid.
 * createView picks the bubble delegate and finds the child views, so it must run before bind. bind
 * reads the post's JSON details from the message's text context and fills those views. bind also
 * stores channelUri, postId, postData and messageId in package fields, and
 * ChannelPostClickListener reads them on a tap, so a tap uses whatever the latest bind stored.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.model.Message;
import com.vallevik.model.TextMessageContext;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.ui.activities.BubbleStyle;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.PostImageInfo;
import com.vallevik.util.PostImageHelper;
import com.vallevik.util.StringUtils;
import com.vallevik.util.TriState;
import com.vallevik.util.image.ImageUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelPostMessageHolder implements ItemBinder {
    final Context context;
    private TextView bodyText;
    private MessageViewHolder bubbleDelegate;
    private TextView postTitleText;
    private TextView postBodyText;
    private ObservingImageView postImage;
    private TextView channelNameText;
    private PostImageInfo imageGrid;
    /**
     * These four fields are package-visible so the click listener can read them. They are assigned
     * only when the text context exists, so a bind where it does not leaves the values from an
     * earlier bind in place.
     */
    String channelUri;
    String postId;
    JSONObject postData;
    String messageId;
    /**
     * Fixed at construction, this decides which bubble delegate createView builds.
     */
    private final boolean isIncoming;

    public ChannelPostMessageHolder(Context context, boolean isIncoming) {
        this.context = context;
        this.isIncoming = isIncoming;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        if (isIncoming) {
            bubbleDelegate = new IncomingMessageHolder(inflater, parent);
        } else {
            bubbleDelegate = new OutgoingMessageHolder(inflater, parent);
        }

        // The post layout is inflated into the delegate's bubble, and createView returns the
        // delegate's root view to the adapter rather than this content view.
        View bubbleContent = bubbleDelegate.inflateContent(inflater, R.layout.chat_bubble_channel_post);

        bodyText = (TextView) bubbleContent.findViewById(R.id.message_body);
        bubbleDelegate.applyTextStyle(bodyText);
        bubbleDelegate.fillWidth();
        postImage = (ObservingImageView) bubbleContent.findViewById(R.id.channel_post_image);
        postTitleText = (TextView) bubbleContent.findViewById(R.id.channel_post_title);
        postBodyText = (TextView) bubbleContent.findViewById(R.id.channel_post_body);
        channelNameText = (TextView) bubbleContent.findViewById(R.id.channel_post_channel_name);

        // The listener keeps a reference to this holder instead of copies of the post fields, so
        // the one listener created here serves every later bind.
        bubbleContent.setOnClickListener(new ChannelPostClickListener(this));

        return bubbleDelegate.getRootView();
    }

    private void showDefaultText() {
        bodyText.setText(R.string.shared_channel_post_default_text);
    }

    @Override
    public void bind(Object data) {
        MessageViewModel vm = (MessageViewModel)data;
        Message m = vm.message;

        bubbleDelegate.bind(vm);

        // imageGrid is cleared first so that a bind without images keeps no grid from an earlier
        // item.
        imageGrid = null;

        // contextId is the key for the text context, and that context's details JSON carries every
        // post field read below.
        TextMessageContext im = Alaska.getBbmdsModel().getTextMessageContext(m.contextId);

        BubbleStyle style = vm.style;
        Resources r =  context.getResources();

        channelNameText.setTextColor(r.getColor(style.senderNameColor));
        postTitleText.setTextColor(r.getColor(style.textColor));
        postBodyText.setTextColor(r.getColor(style.textColor));

        // Only an existing context is read. Otherwise the post views keep their earlier content,
        // and only the colors set above change.
        if (im.exists == TriState.YES) {
            postData = im.details;
            channelUri = postData.optString("channelUri");
            postId = postData.optString("postId");
	        // A missing or empty sharedText falls back to the default string, so the body line is
	        // never blank.
	        if (postData.has("sharedText")) {
	        	String sharedText = postData.optString("sharedText");
	        	if (!TextUtils.isEmpty(sharedText)) {
	        		bodyText.setText(sharedText);
	        	} else {
	        		showDefaultText();
	        	}
	        } else {
            	showDefaultText();
            }

	        String channelDisplayName = postData.optString("channelDisplayName");
            JSONArray postImages = postData.optJSONArray("postImages");
            // Each postImages entry is copied into the list. optJSONObject gives null for an entry
            // that is not an object, and that null is added as it is.
            ArrayList<JSONObject> images = new ArrayList<JSONObject>();
            if (postImages != null) {
                for (int i = 0; i < postImages.length(); i++) {
                    images.add(postImages.optJSONObject(i));
                }
            }
            String postContent = postData.optString("postContent");
            String postTitle = postData.optString("postTitle");
            boolean official = postData.optBoolean("channelBadge", false);
            
            messageId = m.contextId;
                
            if (images.size() > 0) {
                imageGrid = PostImageHelper.createImageInfo(images, channelUri, postId);
                postImage.setVisibility(View.VISIBLE);
                postImage.setLimitedLengthAnimation(false);
                
                int imgWidth = imageGrid.width;
                int imgHeight = imageGrid.height;
                // When the grid is taller than the maximum, both sides shrink by the same factor
                // and the width is rounded up. For example, a 400x1200 grid with a maximum of 600
                // gets a factor of 0.5, giving a width of 200 and a height of 600.
                int maxImageHeight = ImageUtils.getMaxImageHeight(context);
                if (imgHeight > maxImageHeight) {
                	// calculate scale factor based on height
                	double scaleFactor = (double) maxImageHeight / imageGrid.height;
                	// calculate new sample width based on scaled variable height
                	imgWidth = (int) Math.ceil(scaleFactor * imageGrid.width);
                	imgHeight = maxImageHeight;
                }
                // The computed size is passed to load, while imageGrid.width and imageGrid.height
                // themselves stay unchanged.
                imageGrid.load(postImage, null, imgWidth, imgHeight, messageId);
            } else {
                postImage.setVisibility(View.GONE);
            }
            
            postBodyText.setText(postContent, TextView.BufferType.SPANNABLE);
            // postImageVisibility holds the title's visibility: GONE for a null or empty
            // postTitle, VISIBLE otherwise.
            int postImageVisibility = StringUtils.isNullOrEmpty(postTitle) ? View.GONE : View.VISIBLE;
            postTitleText.setVisibility(postImageVisibility);
            postTitleText.setText(postTitle, TextView.BufferType.SPANNABLE);
            channelNameText.setText(channelDisplayName, TextView.BufferType.SPANNABLE);

            // The badge is scaled to the title text height and keeps its aspect ratio. With a size
            // of 48 and an intrinsic size of 24 wide by 32 high, the width becomes 48/32*24 = 36.
            if (official) {
                int size = context.getResources().getDimensionPixelSize(R.dimen.post_item_title_text_height);
                Drawable d = context.getResources().getDrawable(R.drawable.ic_official);
                d.setBounds(0, 0, (int) (size/(float)d.getIntrinsicHeight() * d.getIntrinsicWidth()), size);
                channelNameText.setCompoundDrawables(null, null, d, null);
            } else {
                // Clearing the drawables keeps a badge from an earlier official channel off a
                // reused view.
                channelNameText.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    @Override
    public void recycle() {
        // Not required in this Holder implementation
    }
}
