package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.util.DateTimeUtils;

/**
 * Base of the message views that are a layout's root: subclasses look up their children in
 * onFinishInflate.
 */
public abstract class MessageView extends LinearLayout {
    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDateText(long timestamp) {
        ((TextView) findViewById(R.id.message_date)).setText(DateTimeUtils.formatTimestamp(getContext(), timestamp));
    }
}
