package com.vallevik.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for names, statuses and message bodies that may carry inline images such as
 * emoticons: the text it is given keeps its spans, and HTML text is rendered with its markup.
 */
public class InlineImageTextView extends TextView {

    public InlineImageTextView(Context context) {
        super(context);
    }

    public InlineImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InlineImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the HTML-formatted text; callers escape any user text they put into it.
     */
    public void setHtmlText(String html) {
        setText(Html.fromHtml(html));
    }
}
