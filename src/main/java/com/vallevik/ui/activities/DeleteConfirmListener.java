package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.vallevik.Alaska;
import com.vallevik.ui.dialogs.CheckBoxDialog;

final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
  final PrivateConversationActivity activity;
  final CheckBoxDialog checkBoxDialog;

  DeleteConfirmListener(final PrivateConversationActivity activity, final CheckBoxDialog checkBoxDialog)
  {
    this.activity = activity;
    this.checkBoxDialog = checkBoxDialog;
  }

  @Override
  public final void onClick(final DialogInterface dialogInterface, final int n)
  {
    // The first checkbox decides whether the back-out alert is hidden from now on.
    // onDialogConfirmed runs either way, after the flag is stored, and the pressed button is not
    // checked.
    if (this.checkBoxDialog.isFirstChecked()) {
      Alaska.getPreferences().markHidePrivateChatBackoutAlert();
    }
    PrivateConversationActivity.finishWithoutConfirmation(this.activity);
  }
}
