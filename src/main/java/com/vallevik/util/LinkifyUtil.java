/*
 * Turns plain text into a spannable with clickable links, added in a fixed order: web addresses
 * and e-mails first, then pins and, when the model allows, channels, then phone numbers. Each
 * later pass adds a span only where its match filter accepts the match. Each filter is built from
 * the clickable spans present at that point, so earlier links win over later overlapping matches.
 * removeUnderlines swaps a text view's URL spans for ones drawn without an underline.
 */
package com.vallevik.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.vallevik.Alaska;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkifyUtil {

    /**
     * Matches eight hex digits as a whole word, optionally prefixed with "pin:", in any case.
     */
    private static final Pattern PIN_PATTERN = Pattern.compile("\\b(pin:)?[0-9a-f]{8}\\b",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern CHANNEL_PATTERN = Pattern.compile("\\b[Cc][0-9a-f]{8}\\b",
            Pattern.CASE_INSENSITIVE);
    /**
     * Allows an optional "+" country code and a parenthesised area code, then a run of at least
     * four characters that starts and ends with a digit and may hold dashes, spaces or dots, e.g.
     * "+1 (555) 555-1234".
     */
    private static final Pattern PHONE_PATTERN = Pattern
            .compile("\\b(\\+[0-9]+[\\- \\.]*)?(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.][0-9\\- "
                    + "\\.]+[0-9])\\b");

    /**
     * Linkify a locale Text, detecting URL's, E-mails, Pins, Channels and Phone Numbers to link
     * @param context the context used for getting the view info
     * @param text the text to Linkify
     */
    public static Spannable linkify(Context context, CharSequence text) {
        Spannable spannable = new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

        ClickableSpan[] spans = spannable.getSpans(0, spannable.length(), ClickableSpan.class);
        OverlapFilter filter = new OverlapFilter(spans, spannable);

        linkifyPins(context, text, spannable, filter);
        // only linkify channels if allowed
        if (Alaska.getBbmdsModel().isStatusAllowedCheck()) {
            linkifyChannels(context, text, spannable, filter);
        }

        // Linkify phone numbers separately, skipping the spans already set
        spans = spannable.getSpans(0, spannable.length(), ClickableSpan.class);
        // Spans are fetched again here so the phone filter also sees the pin and channel spans
        // just added.
        PhoneOverlapFilter phoneOverlapFilter = new PhoneOverlapFilter(spans, spannable);
        Linkify.addLinks(spannable, PHONE_PATTERN, "tel:", phoneOverlapFilter, Linkify.sPhoneNumberTransformFilter);

        return spannable;
    }

    private static void linkifyPins(Context context, CharSequence text, Spannable spannable, Linkify.MatchFilter filter) {
        Matcher matcher = PIN_PATTERN.matcher(text);

        while (matcher.find()) {
            // A 12-character match carries the "pin:" prefix, which substring(4) strips, e.g.
            // "pin:0a1b2c3d" gives "0a1b2c3d"; an 8-character match is used as it stands.
            String pin = matcher.group().length() == 12 ? matcher.group().substring(4) : matcher.group();
            String userKey = Alaska.getBbmdsModel().getPinToUser(pin).userUri;
            // A pin whose user the model marks as existing gets a span for that user; any other
            // state gets a span holding the raw pin.
            ClickableSpan span = Alaska.getBbmdsModel().userExists(userKey) == TriState.YES
                    ? new ResolvedPinSpan(context, userKey)
                    : new UnresolvedPinSpan(context, pin);
            // only span if not overlapping with any others already
            if (filter.acceptMatch(text, matcher.start(), matcher.end())) {
                spannable.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static void linkifyChannels(Context context, CharSequence text, Spannable spannable, Linkify.MatchFilter filter) {
        Matcher matcher = CHANNEL_PATTERN.matcher(text);

        while (matcher.find()) {
            String namespace = matcher.group();
            ChannelSpan span = new ChannelSpan(context, namespace);
            // only span if not overlapping with any others already
            if (filter.acceptMatch(text, matcher.start(), matcher.end())) {
                spannable.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Removes URL link underlines from a TextView.
     * @param textView containing and underlined text
     */
    public static void removeUnderlines(TextView textView) {
        Spannable content = (Spannable) textView.getText();
        URLSpan[] spans = content.getSpans(0, content.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = content.getSpanStart(span);
            int end = content.getSpanEnd(span);
            content.removeSpan(span);
            // The replacement keeps the original URL and is set over the same start and end.
            span = new URLSpanNoUnderline(span.getURL());
            content.setSpan(span, start, end, 0);
        }
        textView.setText(content);
    }

    public static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps the link colour set by the base class and turns off only the underline it
            // switched on.
            ds.setUnderlineText(false);
        }
    }
}
