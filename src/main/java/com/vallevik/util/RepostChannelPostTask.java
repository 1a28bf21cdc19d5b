/*
 * Image loading task that saves the loaded image to a temporary file and reposts it to a channel,
 * or shows a failure toast if it cannot. doInBackground and onPostExecute forward to loadImage and
 * onImageLoaded, which delegate to ImageLoadTask before the save and repost steps.
 */
package com.vallevik.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.vallevik.R;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ImageSource;

final class RepostChannelPostTask extends ImageLoadTask {
    final String channelUri;
    final Context context;
    final Intent intent;
    final ChannelInfo channel;

    RepostChannelPostTask(Context context, String channelUri, Context context2,
            Intent intent, ChannelInfo channel) {
        super(context);
        this.channelUri = channelUri;
        this.context = context2;
        this.intent = intent;
        this.channel = channel;
    }

    @Override
    protected final ImageSource loadImage(String... uri) {
        return super.loadImage(uri);
    }

    @Override
    protected final void onImageLoaded(ImageSource bitmap) {
        super.onImageLoaded(bitmap);
        // The file name is repostTempImg with the extension from channelUri appended directly when
        // there is one, and with nothing appended otherwise.
        final String extension = ChannelHelper.getFileExtension(channelUri);
        final String imageName = extension != null
                ? "repostTempImg" + extension : "repostTempImg";
        String imagePath = null;
        if (bitmap != null) {
            // The file is saved through this.context, the second context given to the constructor,
            // not the one passed to the parent.
            Context filesDir = this.context;
            imagePath = ChannelHelper.saveTransferFile(bitmap.getBytes(), imageName, filesDir, true);
        }

        // A null bitmap and a failed save both end in the same failure toast.
        if (imagePath != null) {
            ChannelHelper.sendRepostToChannel(this.intent, imagePath, this.channel,
                    this.context);
        } else {
            ActivityUtils.showToast(this.context,
                    this.context.getString(R.string.channel_repost_failure_message),
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected final Object doInBackground(Object[] arg1) {
        return this.loadImage((String[]) arg1);
    }

    @Override
    protected final void onPostExecute(Object arg1) {
        this.onImageLoaded(((ImageSource)arg1));
    }
}
