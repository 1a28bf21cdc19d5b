package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.model.Contact;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.TriState;

final class ContactStatusUpdater extends LifecycleListener
{
  final PrivateConversationActivity activity;

  ContactStatusUpdater(PrivateConversationActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  protected final void onChanged()
  {
    // When the result's isPresent() check fails the indicator keeps its previous visibility. YES shows it;
    // any other state hides it.
    com.google.common.base.Optional<Contact> participant = this.activity.participantsSource.get();
    if (participant.isPresent())
    {
      String userUri = participant.get().uri;
      // The state is keyed by "<userId>|<conversationId>"
      boolean typing = Alaska.getBbmdsModel().typingUserExists(userUri + "|" + this.activity.conversationUri) == TriState.YES;
      this.activity.typingView.setVisibility(typing ? View.VISIBLE : View.GONE);
    }
  }
}
