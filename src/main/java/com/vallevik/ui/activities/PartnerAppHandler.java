/*
 * Receives the message that PartnerAppTask posts when a partner app is ready. It builds a view URI
 * from the app's URL template, the target id, the context string and the token, and launches it.
 * The share activity is then finished whether or not the launch succeeded.
 */
package com.vallevik.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.vallevik.Logger;
import com.vallevik.model.AttachmentItem;
import com.vallevik.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

final class PartnerAppHandler extends Handler {
    final ShareTargetClickListener clickListener;
    final long targetId;
    final String context;

    PartnerAppHandler(ShareTargetClickListener shareTargetClickListener, long targetId, String context) {
        this.clickListener = shareTargetClickListener;
        this.targetId = targetId;
        this.context = context;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        // message.obj must be the map built by PartnerAppTask. "token" is absent when the app
        // needs no token, so str is null then.
        Map map = (HashMap) message.obj;
        AttachmentItem attachmentItem = (AttachmentItem) map.get("partnerApp");
        String str = (String) map.get("token");
        String idString = Long.toString(this.targetId);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String uri = ActivityUtils.buildPartnerAppUri(attachmentItem.urlTemplate, idString, this.context, str);
        intent.setData(Uri.parse(uri));
        Logger.debug("Invoke TPA Uri: " + uri + " in " + ShareActivity.class.getName());
        try {
            this.clickListener.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("Invoke TPA failed in " + ShareActivity.class.getName());
            Logger.error(e);
        }
        // Runs after both outcomes, so the share screen always closes here.
        this.clickListener.activity.finish();
    }
}
