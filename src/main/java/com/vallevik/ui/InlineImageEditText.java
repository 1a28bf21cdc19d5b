package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text input for titles, names and messages that may hold emoticon codes, the editable
 * counterpart of InlineImageTextView: the text it is given keeps its spans.
 */
public class InlineImageEditText extends EditText {

    public InlineImageEditText(Context context) {
        super(context);
    }

    public InlineImageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InlineImageEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
