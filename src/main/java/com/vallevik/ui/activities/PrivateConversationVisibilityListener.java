/*
 * Lower-panel visibility listener. In landscape it posts a runnable that hides the action bar when
 * the panel shows (phones only) and one that shows the bar when the panel hides. It refreshes the
 * avatar cache on every change.
 */
package com.vallevik.ui.activities;

import android.content.res.Configuration;

import com.vallevik.ui.PanelVisibilityListener;
import com.vallevik.util.ActivityUtils;

final class PrivateConversationVisibilityListener
  implements PanelVisibilityListener
{
  final PrivateConversationActivity activity;

  PrivateConversationVisibilityListener(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onVisibilityChanged(boolean visible)
  {
    if (visible)
    {
      // Posting to mainHandler defers the action bar change until this callback has returned. On a
      // tablet the bar stays while the panel shows, yet hiding the panel still posts the show
      // runnable in landscape.
      if ((this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && (!ActivityUtils.isTablet(this.activity)))
        this.activity.mainHandler.post(new ShowPanelRunnable(this));
    }
    else if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
      this.activity.mainHandler.post(new HidePanelRunnable(this));
    this.activity.bbmdsModel.updateAvatarCache(this.activity.conversationUri);
  }
}
