/*
 * Payment action that reports the BlackBerry method to the owning payment dialog's selection
 * listener, and does nothing when no listener is set.
 */
package com.vallevik.ui.dialogs;

final class BlackBerryPaymentAction implements PaymentAction
{
    final PaymentDialog dialog;

    BlackBerryPaymentAction(PaymentDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void execute()
    {
        if (dialog.selectionListener != null) {
        	dialog.selectionListener.onSelected(PaymentMethod.BLACKBERRY);
        }
    }
}
