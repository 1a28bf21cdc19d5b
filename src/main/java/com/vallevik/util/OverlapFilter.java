package com.vallevik.util;

import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;

/**
 * Accepts a match only when it overlaps none of the given spans of the text.
 */
class OverlapFilter implements Linkify.MatchFilter {
    private final ClickableSpan[] spans;
    private final Spannable spannable;

    OverlapFilter(ClickableSpan[] spans, Spannable spannable) {
        this.spans = spans;
        this.spannable = spannable;
    }

    @Override
    public boolean acceptMatch(CharSequence s, int start, int end) {
        for (ClickableSpan span : spans) {
            if (start < spannable.getSpanEnd(span) && end > spannable.getSpanStart(span)) {
                return false;
            }
        }
        return true;
    }
}
