package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.model.PermissionState;
import com.vallevik.model.PermissionType;
import com.vallevik.monitors.BackgroundTask;

final class RecallPermissionTask extends BackgroundTask
{
  final PrivateConversationActivity activity;

  RecallPermissionTask(PrivateConversationActivity paramPrivateConversationActivity)
  {
    this.activity = paramPrivateConversationActivity;
  }

  /**
   * True only when the RECALL permission is both granted and enabled.
   */
  @Override
  protected final Boolean doInBackground()
  {
    PermissionState localPermissionState = Alaska.getModel().getPermission(PermissionType.RECALL.toString());
    return Boolean.valueOf(localPermissionState.granted && localPermissionState.enabled);
  }
}
