/*
 * Binds a chat bubble that shows a message body together with a label describing the text context
 * the message was sent with. createView must run first: it picks the incoming or outgoing holder,
 * inflates the context layout into it and caches the body, avatar and label views that bind fills.
 * bind looks up the context in the shared model by the message's contextId. It then sets the
 * avatar's content and visibility and the label text according to the context type. getViews
 * returns the inflated content view, not the holder's root.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.model.Conversation;
import com.vallevik.model.Message;
import com.vallevik.model.TextMessageContext;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.LinkifyTextView;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.TriState;

import java.util.Collections;
import java.util.List;

/**
 * Binder which shows a message together with its text context.
 */
public class ContextBubbleBinder implements ItemBinder, MessageViewsProvider {

    /**
     * These four are assigned in createView and read by bind, so createView must have run on this
     * binder before bind is called.
     */
    private LinkifyTextView bodyView;
    private LinkifyTextView contextLabelView;
    private AvatarView avatarView;
    private MessageViewHolder bubble;

    /**
     * Used only to resolve the label strings in bind.
     */
    private final Context context;
    /**
     * Chooses the holder class in createView and decides whose avatar an Avatar context shows.
     */
    private final boolean incoming;
    /**
     * Read only for Avatar contexts on outgoing bubbles.
     */
    private final String partnerId;
    /**
     * The content view inflated into the holder, kept so getViews can return it.
     */
    private View rootView;

    @Override
    public final void bind(Object item) {
        MessageViewModel vm = (MessageViewModel) item;
        Message message = vm.message;
        // Only messages whose exists is YES are drawn; any other state returns before the holder
        // is bound.
        if (message.exists != TriState.YES) {
            Logger.warn("Shouldn't ever get here. Nonexistent messages have their own item type.");
            return;
        }
        bubble.bind(vm);

        BbmdsModel bbmds = Alaska.getBbmdsModel();
        TextMessageContext ctx = bbmds.getTextMessageContext(message.contextId);

        // The body is set before any context check, so it still shows when the label steps below
        // return early.
        MessageViewHelper.setMessageText(message, bodyView, vm.style);

        // With no label view in the inflated layout, only the body is drawn.
        if(contextLabelView == null) {
            return;
        }

        // A context not known yet (its fetch pending) has no type: the label waits, and the bind
        // runs again once it comes.
        if (ctx.exists != TriState.YES) {
            return;
        }

        // Stays empty for a type the switch does not handle, so the default branch ends with an
        // empty label.
        String contextText = "";
        switch (ctx.type) {
            case Avatar:
                // An incoming bubble shows the current user's avatar; an outgoing one shows the
                // partner's, looked up by partnerId.
                final Contact contact = incoming ? bbmds.getCurrentUser() : bbmds.getUser(partnerId);
                avatarView.setContent(contact);
                avatarView.setLimitedLengthAnimation(false);
                avatarView.setVisibility(View.VISIBLE);
                contextText = context.getString(R.string.message_with_context_avatar);
                break;

            case Quote:
                avatarView.setVisibility(View.GONE);
                if (Conversation.isGroup(bbmds.getConversation(MessageUtils.buildConversationUri(message.conv)))) {
                    // Group chats get only the quoted text, while one-to-one chats also name the
                    // source. Both values are HTML-escaped before wrapping in <i>, so a quote such
                    // as a<b shows literally as a<b instead of being read as markup.
                    contextText = context.getString(R.string.quote_message_label, "<i>" + TextUtils.htmlEncode(ctx.details.optString("text")) + "</i>");
                } else {
                    contextText = context.getString(R.string.message_with_context_quote, TextUtils.htmlEncode(ctx.details.optString("source")), "<i>" + TextUtils.htmlEncode(ctx.details.optString("text")) + "</i>");
                }
                // Quote returns here because its label holds HTML and needs setHtmlText; the plain
                // setText at the end would show the tags as text.
                contextLabelView.setHtmlText(contextText, TextView.BufferType.NORMAL);
                return;

            case NowPlayingMessage:
                // Now-playing contexts show a fixed music drawable in place of a contact photo.
                avatarView.setContent(R.drawable.filetype_music);
                avatarView.setVisibility(View.VISIBLE);
                contextText = context.getString(R.string.message_with_context_now_playing) + " " + ctx.text;
                break;

            case DisplayName:
                avatarView.setVisibility(View.GONE);
                contextText = context.getString(R.string.message_with_context_display_name) + " " + ctx.text;
                break;

            case RealtimeLocation:
                avatarView.setVisibility(View.GONE);
            	contextText = context.getString(R.string.glympse_sent);
            	break;
            	
            case PersonalMessage:
                avatarView.setVisibility(View.GONE);
                contextText = context.getString(R.string.message_with_context_personal_message) + " " + ctx.text;
                break;

            default:
                Logger.error("Unhandled text context type:" + ctx.type);
                break;
        }
        // Every type except Quote ends here with a plain-text label.
        contextLabelView.setText(contextText);
    }

    /**
     * Only stores the arguments; no views exist until createView runs.
     */
    public ContextBubbleBinder(Context context, boolean incoming, String partnerId) {
        this.incoming = incoming;
        this.context = context;
        this.partnerId = partnerId;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        if (incoming) {
            bubble = new IncomingMessageHolder(inflater, parent);
        } else {
            bubble = new OutgoingMessageHolder(inflater, parent);
        }
        final View content = bubble.inflateContent(inflater, R.layout.chat_bubble_message_with_context);

        bodyView = (LinkifyTextView) content.findViewById(R.id.message_body);
        bodyView.setPenetrateContextMenuTouchEvent(true);
        avatarView = (AvatarView) content.findViewById(R.id.message_context_photo);
        contextLabelView = (LinkifyTextView) content.findViewById(R.id.message_context_label);
        contextLabelView.setPenetrateContextMenuTouchEvent(true);
        bubble.applyTextStyle(bodyView);
        bubble.applyTextStyle(contextLabelView);
        bubble.fillWidth();

        rootView = content;
        // The holder's root wraps the content, so the list item gets the whole bubble while
        // getViews reports just the content.
        return bubble.getRootView();
    }

    @Override
    public final void recycle() {
        // Nothing to do.
    }

    @Override
	public List<View> getViews() {
    	// Always a one-element list holding the content view set in createView.
    	return Collections.singletonList(rootView);
	}
}
