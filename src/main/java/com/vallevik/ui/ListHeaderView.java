package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallevik.R;

/**
 * The header of a list or grid section: a label on the left (the section's name) and one on the
 * right (such as its item count).
 */
public class ListHeaderView extends FrameLayout {
    private final TextView leftLabel;
    private final TextView rightLabel;

    public ListHeaderView(Context context) {
        this(context, null);
    }

    public ListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_list_header, this, true);
        leftLabel = (TextView) findViewById(R.id.list_header_left_label);
        rightLabel = (TextView) findViewById(R.id.list_header_right_label);
    }

    public void setLeftLabel(String text) {
        leftLabel.setText(text);
    }

    public void setRightLabel(String text) {
        rightLabel.setText(text);
    }

    public void setRightLabelViewVisibility(int visibility) {
        rightLabel.setVisibility(visibility);
    }
}
