/*
 * Click handler that calls the activity's showPrivateChatTip on any click, with no check of its
 * own.
 */
package com.vallevik.ui.activities;

import android.view.View;

final class PrivateChatTipClickListener implements View.OnClickListener
{
  final PrivateConversationActivity activity;

  PrivateChatTipClickListener(final PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view)
  {
    PrivateConversationActivity.showPrivateChatTip(this.activity);
  }
}
