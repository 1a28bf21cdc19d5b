package com.vallevik.ui.views;

import android.content.Context;
import android.widget.GridView;

import com.vallevik.ui.QuickShareBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick share pane with a grid of the things that can be attached (contact, location, ...); a tap
 * runs the attachment's click listener.
 */
public class QuickActionAttachmentsView extends QuickShareBaseView {
    private static final int COLUMNS = 4;

    final List<QuickActionAttachment> attachments = new ArrayList<QuickActionAttachment>();

    final AttachmentsAdapter adapter = new AttachmentsAdapter(this, (byte) 0);

    public QuickActionAttachmentsView(Context context) {
        super(context);
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(adapter);
        addView(grid);
    }

    public void addAttachment(QuickActionAttachment attachment) {
        attachments.add(attachment);
        adapter.notifyDataSetChanged();
    }
}
