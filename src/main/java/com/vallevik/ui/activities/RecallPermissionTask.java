/*
 * Background task that reports whether the model's RECALL permission, looked up by
 * PermissionType.RECALL's toString(), is both granted and enabled. If either flag is false the
 * result is false.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.model.PermissionState;
import com.vallevik.model.PermissionType;
import com.vallevik.events.BackgroundTask;

final class RecallPermissionTask extends BackgroundTask
{
  final PrivateConversationActivity activity;

  RecallPermissionTask(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final Boolean compute()
  {
    PermissionState permissionState = Alaska.getBbmdsModel().getPermissionState(PermissionType.RECALL.toString());
    return Boolean.valueOf(permissionState.granted && permissionState.enabled);
  }
}
