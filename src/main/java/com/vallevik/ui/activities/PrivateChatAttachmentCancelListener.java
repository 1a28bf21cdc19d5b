/*
 * Click handler for the attachment view's remove control. It logs the click and then calls the
 * activity's showUndoDelete, the same call that ClearAttachmentClickListener makes.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class PrivateChatAttachmentCancelListener
  implements View.OnClickListener
{
  final PrivateConversationActivity activity;

  PrivateChatAttachmentCancelListener(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    Logger.debug("mAttachmentView RemoveAttachment Clicked", PrivateConversationActivity.class);
    this.activity.showUndoDelete();
  }
}
