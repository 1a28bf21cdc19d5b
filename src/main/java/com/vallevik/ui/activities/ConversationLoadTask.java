/*
 * Background task whose computed value is the conversation the model holds for the activity's
 * conversationUri, read when compute runs.
 */
package com.vallevik.ui.activities;

import com.vallevik.events.BackgroundTask;

final class ConversationLoadTask extends BackgroundTask
{
  final PrivateConversationActivity activity;

  ConversationLoadTask(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final Object compute()
  {
    return this.activity.bbmdsModel.getConversation(this.activity.conversationUri);
  }
}
