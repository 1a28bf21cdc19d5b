package com.vallevik.ui.activities;

import android.view.View;

final class ShowInputPanelClickListener
  implements View.OnClickListener
{
  final PrivateConversationActivity activity;

  ShowInputPanelClickListener(PrivateConversationActivity paramPrivateConversationActivity)
  {
    this.activity = paramPrivateConversationActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Shows the input panel on any click.
    new ShowKeyboardPanelRunnable(this.activity).run();
  }
}
