/*
 * Base class for chat bubble holders. The constructor inflates the given outer layout and finds
 * its header, date and content container. inflateContent adds a content layout into that container
 * and picks up the content's optional status icon. bind fills the header and status icon from a
 * MessageViewModel, and bindMessage fills the header for group MessageInfo content; subclasses
 * call these first and then add their own styling. inflateContent must run before bind for the
 * status icon to be found.
 */
package com.vallevik.ui.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.groups.MessageInfo;
import com.vallevik.model.Message;
import com.vallevik.model.MessageState;
import com.vallevik.ui.activities.ChatScreen;
import com.vallevik.util.DateTimeUtils;
import com.vallevik.util.image.ImageLoader;

/**
 * Base class for incoming and outgoing view holders.
 * 
 * The holder keeps the root view of the item and returns it.
 */
public abstract class MessageViewHolder {
    protected final View rootView;
    /**
     * This stays null until inflateContent runs.
     */
    protected View contentView;
    /**
     * This stays null when the content layout has no message_status view, and bind then skips the
     * icon.
     */
    private ImageView statusIcon;
    private final TextView dateView;

    private final ViewGroup contentContainer;
    private final View headerView;

    /**
     * Abstract method to help us style the text based on the message box
     * 
     * @param textView
     */
    public abstract void applyTextStyle(TextView textView);

    public MessageViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
        rootView = inflater.inflate(layoutResId, parent, false);
        dateView = (TextView) rootView.findViewById(R.id.message_date);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_specific_container);
        headerView = rootView.findViewById(R.id.message_header);
    }

    public View inflateContent(LayoutInflater layoutInflater, int contentLayoutId) {
        // The content is inflated with the container to get its layout params, then added
        // explicitly. Calling this again adds another content view, and the fields then point at
        // the newest one.
        contentView = layoutInflater.inflate(contentLayoutId, contentContainer, false);

        contentContainer.addView(contentView);

        statusIcon = (ImageView) contentView.findViewById(R.id.message_status);

        return contentView;
    }

    public void bind(MessageViewModel item) {
        Message message = item.message;

        // Selected items hide the whole header, so their date is not refreshed.
        if (!item.isSelected) {
            headerView.setVisibility(View.VISIBLE);
            dateView.setText(DateTimeUtils.formatTimestamp(rootView.getContext(), message.timestamp));
        } else {
            headerView.setVisibility(View.GONE);
        }

        // The status icon is only present if the content layout has one.
        if (statusIcon != null) {
            MessageViewHelper.setMessageIcon(item.isRead, message, statusIcon);

            final MessageState messageState = message.recallState;
            // Recalled messages make the icon INVISIBLE rather than GONE, which keeps its space in
            // the layout.
            int visiblity = (MessageState.Recalled == messageState) ? View.INVISIBLE : View.VISIBLE;
            statusIcon.setVisibility(visiblity);

        }
    }

    public void bindMessage(MessageContentKey content, ChatScreen account, ImageLoader loader) {
        MessageInfo message = content.messageData;

        // Outgoing group content hides the header, and incoming content shows the timestamp.
        if (!content.isOutgoing) {
            headerView.setVisibility(View.VISIBLE);
            dateView.setText(DateTimeUtils.formatTimestamp(rootView.getContext(), message.timestamp));
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    public final View getRootView() {
        return rootView;
    }

    /**
     * Fills the width of the container
     */
    public final void fillWidth() {
        // This edits the params object in place without requesting layout, so it takes effect the
        // next time the container is laid out.
        contentContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

}
