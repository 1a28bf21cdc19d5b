/*
 * Binds a plain text chat bubble. createView picks the incoming or outgoing holder, inflates the
 * text layout into it and caches the body, status and date views. bind passes the view model to
 * the holder and sets the body text in the model's style. getViews returns the inflated content
 * view rather than the holder's root.
 */
package com.vallevik.ui.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.ui.LinkifyTextView;
import com.vallevik.ui.adapter.ItemBinder;

import java.util.Collections;
import java.util.List;

public final class TextBubbleBinder implements ItemBinder, MessageViewsProvider {
    
    /**
     * Date of the message displayed within the bubble
     */
    TextView dateView;
    /**
     * Status displayed within the bubble
     */
    ImageView statusView;
    
    private LinkifyTextView bodyView;
    private View rootView;

    private MessageViewHolder bubble;
    
    private final boolean incoming;
    
    @Override
    public final void bind(Object item) {
        MessageViewModel vm = (MessageViewModel) item;
        // The holder is bound before the body, so the shared bubble parts update along with the
        // text.
        bubble.bind(vm);
        
        MessageViewHelper.setMessageText(vm.message, bodyView, vm.style);
    }
    
    /**
     * Only records the direction; the holder and views are created in createView.
     */
    public TextBubbleBinder(boolean incoming) {
    	this.incoming = incoming;
    }
    
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
    	if (incoming) {
    		bubble = new IncomingMessageHolder(inflater, parent); 
    	} else {
    		bubble = new OutgoingMessageHolder(inflater, parent);
    	}
        final View content = bubble.inflateContent(inflater, R.layout.chat_bubble_text);
        
        bodyView = (LinkifyTextView) content.findViewById(R.id.message_body);
        bodyView.setPenetrateContextMenuTouchEvent(true);
        statusView = (ImageView) content.findViewById(R.id.message_status);
        // The date view is searched from the holder's root rather than the content, so it is found
        // anywhere in the bubble's tree.
        dateView = (TextView) bubble.getRootView().findViewById(R.id.message_date);
        
        rootView = content;
        
        // The list item gets the holder's root, while getViews reports only the content.
        return bubble.getRootView();
    }
    
    @Override
    public final void recycle() {
    	//nothing to do
    }
    
    @Override
    public final List<View> getViews() {
        return Collections.singletonList(rootView);
    }
}
