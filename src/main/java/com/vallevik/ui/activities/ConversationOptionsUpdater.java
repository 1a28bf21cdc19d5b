/*
 * Lifecycle listener that, on each change, sets the input panel's timebomb state and then
 * refreshes the protected-conversation hint. The timebomb state depends on the timed-message
 * preference, the conversation's existence, the sole participant's features and the content state.
 */
package com.vallevik.ui.activities;

import java.util.List;

import com.vallevik.Alaska;
import com.vallevik.model.Conversation;
import com.vallevik.model.ContactFeature;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.TimebombState;
import com.vallevik.util.ConversationChecks;
import com.vallevik.util.TriState;

final class ConversationOptionsUpdater extends LifecycleListener
{
  final PrivateConversationActivity activity;

  ConversationOptionsUpdater(PrivateConversationActivity activity)
  {
    super();
    this.activity = activity;
  }

  /**
   * Hide unless ephemeral is enabled and the chat is accepted. A peer without the feature gives
   * OtherPartyUnSupported and a false contentState gives Disabled. True re-enables from
   * Disabled, Hide or OtherPartyUnSupported, keeping a chosen value.
   */
  @Override
  protected final void onChanged()
  {
    // Hide is set only when the preference is off or existence is not YES. An existing
    // conversation that does not have exactly one participant leaves the current state untouched.
    if ((Alaska.getPreferences().isAllowTimedMessage()) && (this.activity.conversationSource.get().exists == TriState.YES))
    {
      List<String> participants = this.activity.conversationSource.get().participants;
      // A null list, or a list of any size other than one (for example two participants), skips
      // every setter below.
      if ((participants != null) && (participants.size() == 1))
      {
        if (this.activity.bbmdsModel.getUser(participants.get(0)).hasFeature(ContactFeature.EphemeralMessaging))
        {
          if (this.activity.contentState.get().booleanValue())
          {
            // Only the three blocked states reset to NoValueSet, so a value the user has already
            // chosen stays. Every setter here passes -1.
            TimebombState state = this.activity.inputPanel.getTimebombState();
            if (state == TimebombState.Disabled || state == TimebombState.Hide
                || state == TimebombState.OtherPartyUnSupported)
              this.activity.inputPanel.setTimebombState(TimebombState.NoValueSet, -1);
          }
          else
            this.activity.inputPanel.setTimebombState(TimebombState.Disabled, -1);
        }
        else
          this.activity.inputPanel.setTimebombState(TimebombState.OtherPartyUnSupported, -1);
      }
    }
    else
      this.activity.inputPanel.setTimebombState(TimebombState.Hide, -1);
    // The hint is refreshed only when existence is YES, separately from the timebomb branch. While
    // existence is MAYBE, the previous hint stays.
    if (this.activity.conversationSource.get().exists == TriState.YES)
      PrivateConversationActivity.setProtectedHint(this.activity, ConversationChecks.isProtectedConversation(this.activity.conversationSource.get()));
  }
}
