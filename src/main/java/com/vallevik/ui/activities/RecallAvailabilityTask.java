package com.vallevik.ui.activities;

import java.util.List;

import com.vallevik.model.Conversation;
import com.vallevik.model.Contact;
import com.vallevik.model.ContactFeature;
import com.vallevik.events.BackgroundTask;
import com.vallevik.util.TriState;

final class RecallAvailabilityTask extends BackgroundTask
{
  final PrivateConversationActivity activity;

  RecallAvailabilityTask(PrivateConversationActivity paramPrivateConversationActivity)
  {
    this.activity = paramPrivateConversationActivity;
  }

  /**
   * True only in a one-to-one chat with a friend whose status is YES and who has MessageRecall.
   * Group, empty or null participant lists give false.
   */
  @Override
  protected final Boolean compute()
  {
    List<String> localList = ((Conversation)this.activity.conversationSource.get()).participants;
    Contact localContact;
    if ((localList != null) && (localList.size() == 1))
    {
      localContact = this.activity.bbmdsModel.getUser(localList.get(0));
      if (localContact.friendStatus == TriState.YES)
        return Boolean.valueOf(localContact.hasFeature(ContactFeature.MessageRecall));
    }
    return Boolean.valueOf(false);
  }
}
