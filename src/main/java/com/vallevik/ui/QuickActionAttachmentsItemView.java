package com.vallevik.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.events.DataSource;
import com.vallevik.model.ImageSource;

/**
 * Custom view for a quick action attachment item, made of an image and a label.
 */
public class QuickActionAttachmentsItemView extends CustomView {
    /** The image of the item. */
    private final ObservingImageView itemImage;
    /** The label for the item. */
    private final TextView itemLabel;

    public QuickActionAttachmentsItemView(Context context) {
        super(context);
        // Inflated in the constructor so the final child fields can be assigned right after.
        LayoutInflater.from(context).inflate(R.layout.view_quick_action_attachments_item, this, true);

        itemImage = (ObservingImageView) findViewById(R.id.item_image);
        itemLabel = (TextView) findViewById(R.id.item_label);
    }

    /**
     * Set the label for the item.
     *
     * @param labelResId the labels resource id
     */
    public void setLabel(int labelResId) {
        // The resource id is resolved to a string through this view's context.
        itemLabel.setText(getContext().getResources().getString(labelResId));
    }

    /**
     * Set the label for the item.
     *
     * @param label the label string
     */
    public void setLabel(String label) {
        itemLabel.setText(label);
    }

    /**
     * Set the icon image for the item.
     *
     * @param iconResId the icon resource id
     */
    public void setIcon(int iconResId) {
        // Sets a fixed drawable; the overload below takes a data source instead.
        itemImage.setImageResource(iconResId);
    }

    public void setIcon(DataSource<ImageSource> icon) {
        itemImage.setObservableImage(icon);
    }
}
