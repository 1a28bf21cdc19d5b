/*
 * Focus listener for the message input that marks the conversation read whenever the input gains
 * focus. Losing focus does nothing.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class PrivateConversationFocusListener
  implements View.OnFocusChangeListener
{
  final PrivateConversationActivity activity;

  PrivateConversationFocusListener(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    // Each gain of focus makes another mark-read call, so repeated focus changes repeat it.
    if (hasFocus)
    {
      Logger.debug("mMessageInput OnFocusChange", PrivateConversationActivity.class);
      this.activity.markConversationRead();
    }
  }
}
