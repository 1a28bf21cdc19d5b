/*
 * Click handler on the profile screen that opens StoreHomeActivity. The intent is built from the
 * application context but started from the activity.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

import com.vallevik.Alaska;

final class StoreOpenClickListener implements View.OnClickListener {
  final ViewProfileActivity activity;

  StoreOpenClickListener(final ViewProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    final Intent intent = new Intent(Alaska.getInstance().getApplicationContext(), StoreHomeActivity.class);
    this.activity.startActivity(intent);
  }
}
