/*
 * Background task that returns the conversation's first participant as an Optional contact. The
 * result is absent when the participant list is null or empty.
 */
package com.vallevik.ui.activities;

import java.util.List;

import com.vallevik.model.Contact;
import com.vallevik.events.BackgroundTask;

final class ParticipantLookupTask extends BackgroundTask
{
  final PrivateConversationActivity activity;

  ParticipantLookupTask(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final com.google.common.base.Optional<Contact> compute()
  {
    // Only index 0 is read, so in a group every other participant is ignored. conversationSource
    // must hold a conversation, because get() is dereferenced with no null check.
    List<String> participants = this.activity.conversationSource.get().participants;
    if ((participants == null) || (participants.isEmpty()))
      return com.google.common.base.Optional.absent();
    return com.google.common.base.Optional.of(this.activity.bbmdsModel.getUser(participants.get(0)));
  }
}
