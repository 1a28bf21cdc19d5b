package com.vallevik.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row above the message input that shows what is about to be sent with the message (a
 * picture, a file, a quote): a thumbnail, a primary and a secondary line, and a cancel button.
 */
public class AttachmentView extends LinearLayout {
    private final ObservingImageView thumbnail;
    private final TextView primaryText;
    private final TextView secondaryText;
    private final ImageButton cancelButton;

    public AttachmentView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        thumbnail = new ObservingImageView(context);
        addView(thumbnail, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        primaryText = new TextView(context);
        texts.addView(primaryText);
        secondaryText = new TextView(context);
        secondaryText.setVisibility(GONE);
        texts.addView(secondaryText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cancelButton = new ImageButton(context);
        cancelButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(cancelButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ObservingImageView getThumbnail() {
        return thumbnail;
    }

    public void setPrimaryText(String text) {
        primaryText.setText(text);
    }

    /** The secondary line shows only once it has text. */
    public void setSecondaryText(String text) {
        secondaryText.setText(text);
        secondaryText.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public void setCancelButtonOnClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
