/*
 * Renders a group picture message as two bubbles of the same direction stacked vertically: a text
 * bubble for the caption or status text and a picture bubble. createView builds both bubble
 * wrappers, inflates text and picture content and wraps them in a vertical LinearLayout, so bind
 * must follow it. bind looks up the GroupPicture by the message's picture id and group uri, then
 * shows the picture, a loading text or a not-available text, and sets the comment badge.
 * GroupPictureClickListener reads context, groupUri and pictureInfo from this holder when tapped;
 * recycle cancels the picture load.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.groups.GroupPicture;
import com.vallevik.groups.MessageInfo;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.ui.activities.ChatScreen;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.TriState;
import com.vallevik.util.image.ImageLoader;

import java.util.Collections;
import java.util.List;

/**
 * Item binding for group picture messages: a text bubble stacked above a picture bubble.
 */
public class GroupPictureMessageHolder implements ItemBinder, MessageViewsProvider {
    final Context context;
    private final boolean incoming;
    private final ChatScreen chatScreen;

    private View textRoot;
    private MessageViewHolder textHolder;
    private MessageViewHolder pictureHolder;
    private TextView bodyView;
    private ObservingImageView pictureView;
    private ImageView splatView;
    private ImageLoader pictureLoader;
    private ImageLoader avatarLoader;
    /**
     * Read by the click listener. bind sets it from the message's picture id, or to null when there is none.
     */
    GroupPicture pictureInfo;
    /**
     * Holds the empty string until the first bind, which sets it from the content key's text.
     */
    String groupUri = "";

    public GroupPictureMessageHolder(Context context, boolean incoming,
                                     ChatScreen chatScreen, ImageLoader pictureLoader,
                                     ImageLoader avatarLoader) {
        this.context = context;
        this.incoming = incoming;
        this.chatScreen = chatScreen;
        this.pictureLoader = pictureLoader;
        this.avatarLoader = avatarLoader;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {

        if (incoming) {
            textHolder = new IncomingMessageHolder(layoutInflater, parent);
            pictureHolder = new IncomingMessageHolder(layoutInflater, parent);
        } else {
            textHolder = new OutgoingMessageHolder(layoutInflater, parent);
            pictureHolder = new OutgoingMessageHolder(layoutInflater, parent);
        }

        textRoot = textHolder.inflateContent(layoutInflater, R.layout.chat_bubble_text);
        bodyView = (TextView) textRoot.findViewById(R.id.message_body);
        textHolder.applyTextStyle(bodyView);

        View pictureRoot = pictureHolder.inflateContent(layoutInflater, R.layout.chat_bubble_picture);
        pictureView = (ObservingImageView) pictureRoot.findViewById(R.id.message_picture);
        // Detaching does not clear the image; recycle cancels loading and releases the view
        // instead.
        pictureView.setCleanupOnDetachedFromWindow(false);
        // Set once here; the listener reads pictureInfo at tap time, so it follows whatever bind
        // last stored.
        pictureView.setOnClickListener(new GroupPictureClickListener(this));
        splatView = (ImageView) pictureRoot.findViewById(R.id.group_picture_splat);

        // Create wrapper to stack the text and the picture
        LinearLayout stack = new LinearLayout(context);
        stack.setOrientation(LinearLayout.VERTICAL);
        stack.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        stack.addView(textHolder.getRootView());
        stack.addView(pictureHolder.getRootView());
        return stack;
    }

    @Override
    public void recycle() {
        ImageLoader.cancelWork(pictureView);
        pictureView.release();
    }

    @Override
    public void bind(Object dataItem) {
        MessageContentKey content = (MessageContentKey) dataItem;
        MessageInfo messageInfo = content.messageData;
        // The content key's text field carries the group uri for this item type.
        groupUri = content.text;
        // An empty picture id leaves pictureInfo null, which ends in the not-available branch
        // below.
        if (!TextUtils.isEmpty(messageInfo.pictureId)) {
            pictureInfo = Alaska.getGroupsModel().getGroupPicture(messageInfo.pictureId, groupUri);
        } else {
            pictureInfo = null;
        }

        // The text bubble is bound with the original key before the picture's state is checked.
        textHolder.bindMessage(content, chatScreen, avatarLoader);
        
        String pictureUrl = null;
        
        if (pictureInfo != null && pictureInfo.exists == TriState.YES) {
            // The text bubble is shown only when the message has a caption; a picture with no text
            // shows the picture bubble alone.
            boolean hasBody = !TextUtils.isEmpty(messageInfo.text);
            if (hasBody) {
                bodyView.setText(messageInfo.text);
                setTextVisible(true);
            } else {
                setTextVisible(false);
            }

            // The picture bubble gets a fresh key carrying hasBody, while the text bubble keeps
            // the original key.
            content = new MessageContentKey(messageInfo, hasBody, content.text);
            pictureHolder.bindMessage(content, chatScreen, avatarLoader);

            // Prefers the thumbnail and falls back to the full image path.
            if (!TextUtils.isEmpty(pictureInfo.thumbnailPath)) {
                pictureUrl = pictureInfo.thumbnailPath;
            } else {
                pictureUrl = pictureInfo.imagePath;
            }
            pictureHolder.getRootView().setVisibility(View.VISIBLE);
            // The view is sized to bounds computed from the url before the load starts, so layout
            // space is set before the image arrives.
            Point bounds = MessageViewHelper.getPictureBounds(context, pictureUrl);
            pictureView.getLayoutParams().width = bounds.x;
            pictureView.getLayoutParams().height = bounds.y;
            pictureLoader.loadImage(pictureUrl, pictureView);
        } else if (pictureInfo != null && pictureInfo.exists == TriState.MAYBE) {
            bodyView.setText(context.getResources().getString(R.string.group_conversation_picture_loading));
            setTextVisible(true);
            pictureHolder.getRootView().setVisibility(View.GONE);
        } else {
            // Covers both a missing pictureInfo and one whose state is NO.
            bodyView.setText(context.getResources().getString(R.string.group_conversation_picture_not_available));
            setTextVisible(true);
            pictureHolder.getRootView().setVisibility(View.GONE);
        }
        // The comment badge appears only when someone has commented; it uses the new-comments
        // image when there are new comments and the last commenter differs from the user id
        // source, else the count image.
        if (pictureInfo != null && !TextUtils.isEmpty(pictureInfo.lastCommenterUri)) {
            int resourceId;
            resourceId = pictureInfo.hasNewComments && !pictureInfo.lastCommenterUri
                    .equals(Alaska.getBbmdsModel().getUserIdSource()) ? R.drawable.comment_new_pass
                    : R.drawable.comment_number_pass;
            splatView.setImageResource(resourceId);
            splatView.setVisibility(View.VISIBLE);
        } else {
            splatView.setVisibility(View.GONE);
        }
    }

    private void setTextVisible(boolean visible) {
        textHolder.getRootView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public List<View> getViews() {
        // Only the text content view is exposed, not the picture content.
        return Collections.singletonList(textRoot);
    }
}
