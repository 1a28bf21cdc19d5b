/*
 * Acts as a cancel listener for a dialog on behalf of a PurchaseFragment; cancelling the dialog
 * runs an empty body.
 */
package com.vallevik.ui.chats;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
   final PurchaseFragment owner;

   CancelDialogListener(PurchaseFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
   }
}
