package com.vallevik.util;

import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;

/**
 * Accepts a phone number match that overlaps none of the given spans and has enough digits for
 * the platform's phone number filter.
 */
final class PhoneOverlapFilter extends OverlapFilter {

    PhoneOverlapFilter(ClickableSpan[] spans, Spannable spannable) {
        super(spans, spannable);
    }

    @Override
    public boolean acceptMatch(CharSequence s, int start, int end) {
        return super.acceptMatch(s, start, end) && Linkify.sPhoneNumberMatchFilter.acceptMatch(s, start, end);
    }
}
