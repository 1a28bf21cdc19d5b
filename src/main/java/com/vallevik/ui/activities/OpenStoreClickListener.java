/*
 * Click handler for the cart that opens the store home screen with startActivityForResult. The
 * activity's result handling has to match request code 10 to recognise the return.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

import com.vallevik.Logger;

final class OpenStoreClickListener implements View.OnClickListener
{
  final PrivateConversationActivity activity;

  OpenStoreClickListener(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view)
  {
    Logger.debug("clicked on cart", PrivateConversationActivity.class);
    this.activity.startActivityForResult(new Intent(this.activity, StoreHomeActivity.class), 10);
  }
}
