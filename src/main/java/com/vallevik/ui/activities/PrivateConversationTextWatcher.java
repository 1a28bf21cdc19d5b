package com.vallevik.ui.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.vallevik.Logger;

final class PrivateConversationTextWatcher
  implements TextWatcher
{
  final PrivateConversationActivity activity;

  PrivateConversationTextWatcher(PrivateConversationActivity paramPrivateConversationActivity)
  {
    this.activity = paramPrivateConversationActivity;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  /**
   * Runs on every edit. It refreshes keyboard state and sends typing state when enabled. The
   * listener hears only of real, non-empty changes.
   */
  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    Logger.debug("onTextChanged", PrivateConversationActivity.class);
    this.activity.updateSendEnabled();
    if (this.activity.isLastItemVisible())
      this.activity.bbmdsModel.updateAvatarCache(this.activity.conversationUri);
    // Comparing with lastText skips repeated callbacks with identical text. Empty text, suppressed
    // typing or a null listener also skip onTyping.
    if ((!TextUtils.equals(this.activity.draftText, paramCharSequence.toString())) && (!TextUtils.isEmpty(paramCharSequence.toString())) && (!PrivateConversationActivity.isTimeoutActionRecent(this.activity)) && (this.activity.timeoutAction != null))
      this.activity.timeoutAction.schedule();
    // Updated on every call, even for empty text, so the next comparison uses the latest content.
    this.activity.draftText = paramCharSequence.toString();
  }
}
