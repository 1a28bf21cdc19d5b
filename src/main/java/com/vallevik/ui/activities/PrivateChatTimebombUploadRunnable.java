/*
 * When run, sets the private conversation's input panel timebomb state back to NoValueSet, passing
 * -1 with it.
 */
package com.vallevik.ui.activities;

import com.vallevik.ui.TimebombState;

final class PrivateChatTimebombUploadRunnable
  implements Runnable
{
  final PrivateConversationActivity activity;

  PrivateChatTimebombUploadRunnable(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.inputPanel.setTimebombState(TimebombState.NoValueSet, -1);
  }
}
