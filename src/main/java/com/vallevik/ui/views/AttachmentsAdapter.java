/*
 * Adapts the attachments list held by a QuickActionAttachmentsView for an adapter-backed widget:
 * count and items come straight from that list, item ids equal positions, and each cell is a newly
 * built item view with an AttachmentClickListener for its position.
 */
package com.vallevik.ui.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallevik.ui.QuickActionAttachmentsItemView;

final class AttachmentsAdapter extends BaseAdapter {
    final QuickActionAttachmentsView view;

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    AttachmentsAdapter(QuickActionAttachmentsView quickActionAttachmentsView, byte b) {
        this(quickActionAttachmentsView);
    }

    private AttachmentsAdapter(QuickActionAttachmentsView quickActionAttachmentsView) {
        this.view = quickActionAttachmentsView;
    }

    @Override
    public final Object getItem(int i) {
        return getAttachment(i);
    }

    @Override
    public final int getCount() {
        return this.view.attachments.size();
    }

    public final QuickActionAttachment getAttachment(int i) {
        return this.view.attachments.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is never reused, so every call builds a new item view.
        QuickActionAttachmentsItemView quickActionAttachmentsItemView = new QuickActionAttachmentsItemView(this.view.getContext());
        // An image source wins over the icon resource and a text label over the label resource;
        // the resource values apply only when the source or label is null.
        if (getAttachment(i).iconSource != null) {
            quickActionAttachmentsItemView.setIcon(getAttachment(i).iconSource);
        } else {
            quickActionAttachmentsItemView.setIcon(getAttachment(i).iconRes);
        }
        if (getAttachment(i).label != null) {
            quickActionAttachmentsItemView.setLabel(getAttachment(i).label);
        } else {
            quickActionAttachmentsItemView.setLabel(getAttachment(i).labelRes);
        }
        quickActionAttachmentsItemView.setOnClickListener(new AttachmentClickListener(this, i, quickActionAttachmentsItemView));
        return quickActionAttachmentsItemView;
    }
}
