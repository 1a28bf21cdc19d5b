/*
 * Command run when its payment menu entry is chosen.
 */
package com.vallevik.ui.dialogs;

public interface PaymentAction
{
    public void execute();
}
