/*
 * Text watcher on the message input. On every change it updates the send button and refreshes the
 * avatar cache when the last item shows. It schedules the timeout action for real edits and stores
 * the text as the draft.
 */
package com.vallevik.ui.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.vallevik.Logger;

final class PrivateConversationTextWatcher
  implements TextWatcher
{
  final PrivateConversationActivity activity;

  PrivateConversationTextWatcher(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    Logger.debug("onTextChanged", PrivateConversationActivity.class);
    this.activity.updateSendEnabled();
    if (this.activity.isLastItemVisible())
      this.activity.bbmdsModel.updateAvatarCache(this.activity.conversationUri);
    // Scheduling needs all of these: text that differs from the saved draft, text that is not
    // empty, a timeout action that is not recent, and a non-null action. For example, typing "h"
    // into an empty box schedules, but clearing the box does not. draftText is stored afterward,
    // so the next change is compared with this one.
    if ((!TextUtils.equals(this.activity.draftText, s.toString())) && (!TextUtils.isEmpty(s.toString())) && (!PrivateConversationActivity.isTimeoutActionRecent(this.activity)) && (this.activity.timeoutAction != null))
      this.activity.timeoutAction.schedule();
    this.activity.draftText = s.toString();
  }
}
