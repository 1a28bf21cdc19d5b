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
   * Met when there is no holder or no conversation yet, or once the conversation's existence is settled. Only MAYBE
   * keeps it waiting.
   */
  @Override
  public final boolean execute()
  {
    if (this.activity.conversationSource == null)
      return true;
    Conversation conversation = this.activity.conversationSource.get();
    if (conversation == null)
      return true;
    boolean tipShown = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).getBoolean("has_shown_private_chat_tip", false);
    // Once the conversation exists the tip is shown while the preference flag is false. Otherwise input gets
    // focus only when always-show is set or the expiry is zero.
    if (conversation.exists == TriState.YES)
    {
      if (!tipShown)
        PrivateConversationActivity.showPrivateChatTip(this.activity);
      else if (((Alaska.getPreferences().isKeyboardAlwaysShowOnEnterConversation()) || (conversation.expiry == 0L)) && (this.activity.messageInput != null))
        this.activity.messageInput.requestFocus();
      return true;
    }
    return conversation.exists != TriState.MAYBE;
  }
}
