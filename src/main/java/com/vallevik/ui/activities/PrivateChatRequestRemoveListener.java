/*
 * Click handler on the private chat request screen that sends a Remove chat action for that
 * screen's conversationUri to the model. No confirmation or local UI change happens here.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.ConversationAction;

final class PrivateChatRequestRemoveListener implements View.OnClickListener
{
  final PrivateChatRequestActivity activity;

  PrivateChatRequestRemoveListener(final PrivateChatRequestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view)
  {
    Alaska.getBbmdsModel().send(MessageRequests.chatAction(ConversationAction.Remove, this.activity.conversationUri));
  }
}
