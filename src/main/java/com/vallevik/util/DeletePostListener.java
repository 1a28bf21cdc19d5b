/*
 * Positive-button handler for the delete-post dialog. It dismisses the dialog, gives a
 * DeletePostRequest a fresh request id, and registers one DeletePostCallback both under that id
 * and under the "channelDeletePostError" type. Only then does it send the request, so a reply that
 * arrives right away finds the callback. finishOnSuccess is fixed at false.
 */
package com.vallevik.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.vallevik.Alaska;
import com.vallevik.model.DeletePostRequest;

import java.util.UUID;

final class DeletePostListener implements DialogInterface.OnClickListener {

    final String channelUri;
    final String postKey;
    final Activity activity;
    final boolean finishOnSuccess = false;

    DeletePostListener(String channelUri, String postKey, Activity activity) {
        this.channelUri = channelUri;
        this.postKey = postKey;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The random suffix keeps each request id distinct, so the cookie listener matches only
        // this delete.
        String requestId = channelUri + UUID.randomUUID().toString();
        
        DeletePostRequest requestRaw = new DeletePostRequest(channelUri, postKey);
        requestRaw.setRequestId(requestId);
        String deleteString = "channelDeletePostError";
        DeletePostCallback callback = new DeletePostCallback(this);
        Alaska.getBbmdsModel().uiHelper.addCookieListener(requestId, callback, activity);
        Alaska.getBbmdsModel().uiHelper.addTypeListener(deleteString, callback, activity);
        Alaska.getBbmdsModel().send(requestRaw);
    }
    
}
