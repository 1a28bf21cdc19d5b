package com.vallevik.ui.dialogs;

/**
 * Int values PaymentDialog reports to PaymentSelectionListener.onSelected: the payment method picked.
 */
public final class PaymentMethod
{
    public static final int BLACKBERRY = 0x1;
    public static final int GOOGLE_PLAY = 0x2;
}
