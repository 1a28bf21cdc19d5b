/*
 * Forwards any click to the conversation activity's showUndoDelete, ignoring which view was
 * clicked.
 */
package com.vallevik.ui.activities;

import android.view.View;

final class ClearAttachmentClickListener
  implements View.OnClickListener
{
  final PrivateConversationActivity activity;

  ClearAttachmentClickListener(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.showUndoDelete();
  }
}
