/*
 * Payment action that reports the Google Play method to the owning payment dialog's selection
 * listener, and does nothing when no listener is set.
 */
package com.vallevik.ui.dialogs;

final class GooglePlayPaymentAction implements PaymentAction
{
    final PaymentDialog dialog;

    GooglePlayPaymentAction(PaymentDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void execute()
    {
        if (dialog.selectionListener != null) {
        	dialog.selectionListener.onSelected(PaymentMethod.GOOGLE_PLAY);
        }
    }
}
