package com.vallevik.ui.activities;

final class PrivateConversationScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener
{
  final PrivateConversationActivity activity;

  PrivateConversationScrollListener(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  /**
   * State 1 sets isScrolling. State 0 sends typing once if isScrolling was set and typing is
   * enabled, then clears it. Other states change nothing.
   */
  @Override
  public final void onScrollStateChanged(android.support.v7.widget.RecyclerView recyclerView, int newState)
  {
    if (newState == 1)
      this.activity.isScrolling = true;
    else if (newState == 0)
    {
      if ((this.activity.isScrolling) && (this.activity.isLastItemVisible()))
        this.activity.bbmdsModel.updateAvatarCache(this.activity.conversationUri);
      this.activity.isScrolling = false;
    }
  }
}
