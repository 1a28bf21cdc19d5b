/*
 * Background task that decides whether message recall is available. It returns true only for a
 * one-participant conversation whose contact is a confirmed friend with the MessageRecall feature.
 */
package com.vallevik.ui.activities;

import java.util.List;

import com.vallevik.model.Contact;
import com.vallevik.model.ContactFeature;
import com.vallevik.events.BackgroundTask;
import com.vallevik.util.TriState;

final class RecallAvailabilityTask extends BackgroundTask
{
  final PrivateConversationActivity activity;

  RecallAvailabilityTask(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final Boolean compute()
  {
    List<String> participants = this.activity.conversationSource.get().participants;
    Contact contact;
    // Zero participants, several participants, or any friend status other than YES all give false.
    // For example, a two-person list never reaches the feature check.
    if ((participants != null) && (participants.size() == 1))
    {
      contact = this.activity.bbmdsModel.getUser(participants.get(0));
      if (contact.friendStatus == TriState.YES)
        return Boolean.valueOf(contact.hasFeature(ContactFeature.MessageRecall));
    }
    return Boolean.valueOf(false);
  }
}
