/*
 * View holder for outgoing chat bubbles. It inflates the outgoing outer layout through the base
 * class, gives content the outgoing background and text colors, and aligns the content to the
 * right.
 */
package com.vallevik.ui.messages;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.ui.activities.BubbleStyle;

/**
 * Contains the specific holder class for an outgoing message.
 */
public final class OutgoingMessageHolder extends MessageViewHolder {
    public OutgoingMessageHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.chat_bubble_generic_outgoing);
    }

    /**
     * Sets the style at the text message box
     * 
     * @param textView
     */
    @Override
    public final void applyTextStyle(TextView textView) {
        textView.setLinkTextColor(textView.getResources().getColor(BubbleStyle.OUTGOING.linkColorResId));
        textView.setTextColor(textView.getResources().getColor(BubbleStyle.OUTGOING.textColor));
    }

    @Override
    public final View inflateContent(LayoutInflater layoutInflater, int contentLayoutId) {
        View contentView = super.inflateContent(layoutInflater, contentLayoutId);
        // The next line casts the content's params to FrameLayout.LayoutParams. That means the
        // outgoing layout's content container must be a FrameLayout.
        contentView.setBackgroundResource(BubbleStyle.OUTGOING.backgroundResId);
        ((FrameLayout.LayoutParams) contentView.getLayoutParams()).gravity = Gravity.RIGHT;

        return contentView;
    }
}
