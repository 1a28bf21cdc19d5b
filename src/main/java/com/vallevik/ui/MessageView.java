package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the message views that are a layout's root: subclasses look up their children in
 * onFinishInflate.
 */
public abstract class MessageView extends LinearLayout {
    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
