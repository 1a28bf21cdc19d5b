package com.vallevik.ui.activities;

import java.io.File;

import com.vallevik.Logger;
import com.vallevik.ui.VoiceNoteActionsListener;

final class VoiceNoteRecordingListener
  implements VoiceNoteActionsListener
{
  final PrivateConversationActivity activity;

  VoiceNoteRecordingListener(PrivateConversationActivity paramPrivateConversationActivity)
  {
    this.activity = paramPrivateConversationActivity;
  }

  @Override
  public final boolean shouldHandleTouch(boolean paramBoolean)
  {
    // Recording is never refused, whatever the flag.
    return true;
  }

  @Override
  public final void onRecordingCancelled()
  {
    PrivateConversationActivity.unlockOrientation(this.activity);
  }

  @Override
  public final void onVoiceNoteRecorded(com.google.common.base.Optional<File> paramResult)
  {
    if (paramResult.isPresent())
    {
      File localFile = paramResult.get();
      // A missing file is only logged; its path is still sent.
      if (!localFile.exists())
        Logger.info("Voice note file doesn't exist!", new Object[0]);
      String str = localFile.getAbsolutePath();
      this.activity.bbmdsModel.sendAttachment("", str, com.google.common.collect.Lists.newArrayList(new String[] { this.activity.conversationUri }));
      this.activity.markConversationRead();
    }
    // Reset runs on every outcome, after any send.
    PrivateConversationActivity.unlockOrientation(this.activity);
  }

  @Override
  public final void onRecordingStarted()
  {
    PrivateConversationActivity.lockOrientation(this.activity);
  }
}
