/*
 * Holds one quick action entry's icon, label and click handler, built from resource ids or from an
 * image source and text label.
 */
package com.vallevik.ui.views;

import android.view.View;

import com.vallevik.R;
import com.vallevik.model.ImageSource;
import com.vallevik.events.DataSource;

public final class QuickActionAttachment {
    final View.OnClickListener clickListener;
    final int iconRes;
    final DataSource<ImageSource> iconSource;
    final String label;
    final int labelRes;

    public QuickActionAttachment(int iconRes, int labelRes, View.OnClickListener onClickListener) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.clickListener = onClickListener;
        // These nulls make AttachmentsAdapter fall back to the resource ids.
        this.iconSource = null;
        this.label = null;
    }

    public QuickActionAttachment(DataSource<ImageSource> dataSource, String label, View.OnClickListener onClickListener) {
        this.iconSource = dataSource;
        this.label = label;
        // Fallback icon the adapter uses only when the given image source is null.
        this.iconRes = R.drawable.quick_share_attachment_tpa_content;
        this.labelRes = 0;
        this.clickListener = onClickListener;
    }
}
