/*
 * Touch handler for the message list. It locks orientation while a press is down and refreshes the
 * avatar cache when the last item shows. On a tap it closes the lower panel and clears input
 * focus.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.ui.LongPressTouchListener;

final class PrivateConversationLongPressListener extends LongPressTouchListener
{
  final PrivateConversationActivity activity;

  PrivateConversationLongPressListener(PrivateConversationActivity activity, View view)
  {
    super(view);
    this.activity = activity;
  }

  @Override
  public final void onPressDown()
  {
    // The lock happens only while a lower panel exists, but onPressUp always unlocks, so an unlock
    // with no matching lock is a normal case.
    if (this.activity.inputPanel.hasLowerPanel())
      PrivateConversationActivity.lockOrientation(this.activity);
    if (this.activity.isLastItemVisible())
      this.activity.bbmdsModel.updateAvatarCache(this.activity.conversationUri);
  }

  @Override
  public final void onPressUp()
  {
    PrivateConversationActivity.unlockOrientation(this.activity);
  }

  @Override
  public final void onTap()
  {
    Logger.debug("ListView tapped to dismiss keyboard", PrivateConversationActivity.class);
    this.activity.inputPanel.dismissLowerPanel();
    this.activity.messageInput.clearFocus();
  }
}
