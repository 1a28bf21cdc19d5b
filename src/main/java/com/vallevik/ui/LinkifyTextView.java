package com.vallevik.ui;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Text view whose web addresses, e-mail addresses and phone numbers become tappable links. In a
 * message bubble it can let every touch that is not on a link through to the views beneath, so a
 * long press still opens the bubble's context menu.
 */
public class LinkifyTextView extends InlineImageTextView {
    private static final int LINK_MASK = Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS;

    /** When true, touches that miss every link are not handled here. */
    private boolean penetrateContextMenuTouchEvent;

    public LinkifyTextView(Context context) {
        super(context);
    }

    public LinkifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPenetrateContextMenuTouchEvent(boolean penetrate) {
        this.penetrateContextMenuTouchEvent = penetrate;
    }

    public void setHtmlText(String html, BufferType type) {
        setText(Html.fromHtml(html), type);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null) {
            super.setText(text, type);
            return;
        }
        Spannable linked = new SpannableString(text);
        // Links already in the text (from HTML) are kept; Linkify would replace them.
        if (linked.getSpans(0, linked.length(), URLSpan.class).length > 0 || Linkify.addLinks(linked, LINK_MASK)) {
            super.setText(linked, BufferType.SPANNABLE);
            if (!(getMovementMethod() instanceof LinkMovementMethod)) {
                setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            super.setText(text, type);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (penetrateContextMenuTouchEvent && !isOnLink(event)) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnLink(MotionEvent event) {
        Layout layout = getLayout();
        CharSequence text = getText();
        if (layout == null || !(text instanceof Spanned)) {
            return false;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        return ((Spanned) text).getSpans(offset, offset, ClickableSpan.class).length > 0;
    }
}
