/*
 * One payment menu entry: its HTML title, its icon resource (0 for none), the action run when it
 * is selected, and a TextMode line mode.
 */
package com.vallevik.ui.dialogs;

public final class PaymentMenuItem
{
    String text;
    int iconResId;
    public PaymentAction action;
    public int textMode;

    public PaymentMenuItem(String text, int iconResId, PaymentAction action, int textMode) {
        this.text = text;
        this.iconResId = iconResId;
        this.action = action;
        this.textMode = textMode;
    }

    /**
     * Defaults to single-line text.
     */
    public PaymentMenuItem(String text, int iconResId, PaymentAction action)
    {
        this(text, iconResId, action, TextMode.SINGLE_LINE);
    }
}
