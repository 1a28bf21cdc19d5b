/*
 * Routes a tap on an attachment grid cell to that attachment's own click listener.
 */
package com.vallevik.ui.views;

import android.view.View;

import com.vallevik.Logger;

final class AttachmentClickListener implements View.OnClickListener {
    final AttachmentsAdapter adapter;
    final int position;
    final View convertView;

    AttachmentClickListener(AttachmentsAdapter attachmentsAdapter, int i, View view) {
        this.adapter = attachmentsAdapter;
        this.position = i;
        this.convertView = view;
    }

    @Override
    public final void onClick(View view) {
        Logger.info("Grid Item Clicked", QuickActionAttachmentsView.class);
        // Looks the attachment up at click time by its stored position and hands its listener the
        // item view captured at creation.
        this.adapter.view.adapter.getAttachment(this.position).clickListener.onClick(this.convertView);
    }
}
