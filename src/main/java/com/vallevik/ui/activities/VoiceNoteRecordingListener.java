/*
 * Voice-note listener that locks screen orientation when recording starts and unlocks it when
 * recording is cancelled or finished. A finished recording is sent as an attachment to this
 * conversation.
 */
package com.vallevik.ui.activities;

import java.io.File;

import com.vallevik.Logger;
import com.vallevik.ui.VoiceNoteActionsListener;

final class VoiceNoteRecordingListener
  implements VoiceNoteActionsListener
{
  final PrivateConversationActivity activity;

  VoiceNoteRecordingListener(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean shouldHandleTouch(boolean isUp)
  {
    // Every touch is claimed, whether it is an up or a down.
    return true;
  }

  @Override
  public final void onRecordingCancelled()
  {
    PrivateConversationActivity.unlockOrientation(this.activity);
  }

  @Override
  public final void onVoiceNoteRecorded(com.google.common.base.Optional<File> result)
  {
    if (result.isPresent())
    {
      File file = result.get();
      // A missing file is only logged, and its path is still sent with an empty first argument.
      if (!file.exists())
        Logger.info("Voice note file doesn't exist!", new Object[0]);
      String path = file.getAbsolutePath();
      this.activity.bbmdsModel.sendAttachment("", path, com.google.common.collect.Lists.newArrayList(new String[] { this.activity.conversationUri }));
      this.activity.markConversationRead();
    }
    // The unlock also runs when the result is absent, as onRecordingCancelled does, so both ending
    // paths release the lock taken in onRecordingStarted.
    PrivateConversationActivity.unlockOrientation(this.activity);
  }

  @Override
  public final void onRecordingStarted()
  {
    PrivateConversationActivity.lockOrientation(this.activity);
  }
}
