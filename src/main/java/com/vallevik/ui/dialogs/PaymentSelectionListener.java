/*
 * Receives the chosen payment method as a PaymentMethod constant.
 */
package com.vallevik.ui.dialogs;

public interface PaymentSelectionListener
{
    void onSelected(int paymentMethod);
}
