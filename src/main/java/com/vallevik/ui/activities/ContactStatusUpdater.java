package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.model.Contact;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.TriState;

final class ContactStatusUpdater extends LifecycleListener
{
  final PrivateConversationActivity activity;

  ContactStatusUpdater(PrivateConversationActivity paramPrivateConversationActivity)
  {
    super();
    this.activity = paramPrivateConversationActivity;
  }

  @Override
  protected final void onChanged()
  {
    // When the result's isPresent() check fails the indicator keeps its previous visibility. YES shows it
    // (0, VISIBLE); any other state hides it (8, GONE).
    com.google.common.base.Optional<Contact> localResult = this.activity.participantsSource.get();
    if (localResult.isPresent())
    {
      String str = localResult.get().uri;
      // The state is keyed by "<userId>|<conversationId>"
      boolean bool = Alaska.getBbmdsModel().typingUserExists(str + "|" + this.activity.conversationUri) == TriState.YES;
      this.activity.typingView.setVisibility(bool ? 0 : 8);
    }
  }
}
