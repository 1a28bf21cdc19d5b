package com.vallevik.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.vallevik.Logger;
import com.vallevik.util.ActivityUtils;

final class BroadcastRootTouchListener
  implements View.OnTouchListener
{
  final BroadcastActivity activity;

  BroadcastRootTouchListener(BroadcastActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    Logger.debug("mOnRootTouchListener onTouch", BroadcastActivity.class);
    // The keyboard hides once per gesture. Returning false lets the touch reach other handlers.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      ActivityUtils.hideKeyboard(this.activity, true);
    return false;
  }
}
