/*
 * Panel host that routes the input panel's actions to the private conversation activity. The
 * action button opens the file picker, and the camera button starts a capture into a new file URI.
 * The attachment and voice-note views come from activity factories, and a keyboard request or
 * Enter sends the message. The Dropbox, file, lower panel open/close and Glympse callbacks do
 * nothing or return null.
 */
package com.vallevik.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.vallevik.Logger;
import com.vallevik.ui.PanelHost;
import com.vallevik.ui.QuickShareBaseView;
import com.vallevik.ui.QuickShareGlympseView;
import com.vallevik.util.image.ImageUtils;

final class PrivateConversationPanelHost implements PanelHost
{
  final PrivateConversationActivity activity;

  PrivateConversationPanelHost(PrivateConversationActivity activity) {
    this.activity = activity;
  }

  /**
   * Opens the picture picker; always reports it started.
   */
  @Override
  public final boolean onActionClicked() {
    PrivateConversationActivity.startFilePicker(this.activity);
    return true;
  }

  @Override
  public final void onCameraClicked() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // The URI is stored on the activity before launch so that the result for request code 7 can
    // locate the captured JPEG. The "output" extra is MediaStore.EXTRA_OUTPUT.
    this.activity.cameraFileUri = ImageUtils.createCameraOutputUri("image/jpeg");
    intent.putExtra("output", this.activity.cameraFileUri);
    try {
      this.activity.startActivityForResult(intent, 7);
    }
    catch (ActivityNotFoundException e) {
      Logger.error(e);
    }
  }

  @Override
  public final void onLowerPanelOpened()
  {
  }

  @Override
  public final QuickShareGlympseView getGlympseView() {
    // No Glympse view is offered, so the panel receives null.
    return null;
  }

  @Override
  public final void onLowerPanelClosed() {
  }

  @Override
  public final QuickShareBaseView getAttachmentView() {
    // The attachment slot is filled with the activity's location share view.
    return PrivateConversationActivity.createLocationShareView(this.activity);
  }

  @Override
  public final QuickShareBaseView getVoiceNoteView() {
    return PrivateConversationActivity.createVoiceNoteShareView(this.activity);
  }

  @Override
  public final void onKeyboardRequested() {
    this.activity.sendMessage();
  }

  @Override
  public final void onDropboxClicked() {
  }

  @Override
  public final void onFileClicked() {
  }

  /** Enter sends, as the send button does. */
  @Override
  public final void onEnterPressed() {
    onKeyboardRequested();
  }
}
