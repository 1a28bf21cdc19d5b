package com.vallevik.ui.activities;

import android.preference.PreferenceManager;

import com.vallevik.Alaska;
import com.vallevik.model.Conversation;
import com.vallevik.events.ActionCondition;
import com.vallevik.util.TriState;

final class PrivateChatTipCondition
  implements ActionCondition
{
  final PrivateConversationActivity activity;

  PrivateChatTipCondition(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Met when there is no holder or no conversation yet, or once acceptState is settled. Only MAYBE
   * keeps it waiting.
   */
  @Override
  public final boolean execute()
  {
    if (this.activity.colorSchemeSource == null)
      return true;
    Conversation localColorScheme = (Conversation)this.activity.colorSchemeSource.get();
    if (localColorScheme == null)
      return true;
    boolean bool = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).getBoolean("has_shown_private_chat_tip", false);
    // On acceptance the tip is shown while the preference flag is false. Otherwise input gets
    // focus only when online or the timebomb duration is zero.
    if (localColorScheme.acceptState == TriState.YES)
    {
      if (!bool)
        PrivateConversationActivity.showPrivateChatTip(this.activity);
      else if (((Alaska.getPreferences().isKeyboardAlwaysShowOnEnterConversation()) || (localColorScheme.timebombDuration == 0L)) && (this.activity.messageInput != null))
        this.activity.messageInput.requestFocus();
      return true;
    }
    return localColorScheme.acceptState != TriState.MAYBE;
  }
}
