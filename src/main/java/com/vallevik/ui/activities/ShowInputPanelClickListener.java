/*
 * Click handler that switches the input panel to keyboard mode by calling
 * ShowKeyboardPanelRunnable's run directly, without posting it.
 */
package com.vallevik.ui.activities;

import android.view.View;

final class ShowInputPanelClickListener
  implements View.OnClickListener
{
  final PrivateConversationActivity activity;

  ShowInputPanelClickListener(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    new ShowKeyboardPanelRunnable(this.activity).run();
  }
}
