/*
 * Opens the image viewer for the picture bound to a PictureBubbleHolder, and runs as an
 * ActionCondition that PictureClickListener schedules. execute looks up the Picture and
 * Conversation for the bubble's current message and returns false while either is still MAYBE.
 * Once both are settled, it launches ImageViewerActivity only when the picture has a path.
 */
package com.vallevik.ui.messages;

import android.content.Intent;

import com.vallevik.events.ActionCondition;
import com.vallevik.model.Conversation;
import com.vallevik.model.Picture;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.activities.ImageViewerActivity;
import com.vallevik.util.TriState;

final class OpenImageViewerTask implements ActionCondition {
    final PictureClickListener listener;

    OpenImageViewerTask(PictureClickListener pictureClickListener) {
        this.listener = pictureClickListener;
    }

    // Returns false while the picture or conversation data is still loading.
    @Override
    public final boolean execute() {
        boolean result = true;
        // The bubble's message is read when execute runs, not when the tap happened, so a rebind
        // in between changes which picture opens.
        Picture chatMessage = this.listener.bubble.dataSource.getPicture(this.listener.bubble.message.pictureTransferId);
        Conversation colorScheme = this.listener.bubble.dataSource.getConversation(MessageUtils.buildConversationUri(this.listener.bubble.message.conv));
        if (chatMessage.exists != TriState.MAYBE && colorScheme.exists != TriState.MAYBE) {
            // A null or empty path launches nothing, yet execute still returns true.
            if (!(chatMessage.path == null || chatMessage.path.isEmpty())) {
                Intent intent = new Intent(this.listener.bubble.context, ImageViewerActivity.class);
                intent.putExtra("extra_image_path", chatMessage.path);
                intent.putExtra("extra_mime_type", chatMessage.mimeType);
                intent.putExtra("extra_suggested_filename", chatMessage.suggestedFilename);
                intent.putExtra("extra_read_only", colorScheme.readOnly);
                this.listener.bubble.context.startActivity(intent);
            }
        } else {
            result = false;
        }
        return result;
    }
}
