/*
 * Scroll listener that refreshes the conversation's avatar cache when a drag ends with the last
 * item visible.
 */
package com.vallevik.ui.activities;

import android.support.v7.widget.RecyclerView;

final class PrivateConversationScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener
{
  final PrivateConversationActivity activity;

  PrivateConversationScrollListener(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onScrollStateChanged(android.support.v7.widget.RecyclerView recyclerView, int newState)
  {
    // Only DRAGGING sets isScrolling, so a scroll that reaches IDLE without a drag does not
    // refresh. SETTLING leaves the flag unchanged, and IDLE always clears it.
    if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
      this.activity.isScrolling = true;
    else if (newState == RecyclerView.SCROLL_STATE_IDLE)
    {
      if ((this.activity.isScrolling) && (this.activity.isLastItemVisible()))
        this.activity.bbmdsModel.updateAvatarCache(this.activity.conversationUri);
      this.activity.isScrolling = false;
    }
  }
}
