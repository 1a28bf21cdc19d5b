package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class PrivateConversationFocusListener
  implements View.OnFocusChangeListener
{
  final PrivateConversationActivity activity;

  PrivateConversationFocusListener(PrivateConversationActivity paramPrivateConversationActivity)
  {
    this.activity = paramPrivateConversationActivity;
  }

  /**
   * Only gaining focus updates the input state; losing focus is ignored.
   */
  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      Logger.debug("mMessageInput OnFocusChange", PrivateConversationActivity.class);
      this.activity.markConversationRead();
    }
  }
}
