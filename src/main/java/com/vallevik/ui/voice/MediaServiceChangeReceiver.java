/*
 * Handles broadcasts from call controls and reply actions: a known action string drives the
 * matching BlockChecker call operation, and a voice reply found in the intent's remote input
 * results is sent as a text message to the conversation named in the extras. Both checks run on
 * every broadcast, so one intent can do both.
 */
package com.vallevik.ui.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;
import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.call.BlockChecker;
import com.vallevik.model.MessageRequests;
import com.google.common.collect.Lists;

public class MediaServiceChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = RemoteInput.getResultsFromIntent(intent);
        if ("com.vallevik.endcall".equals(intent.getAction())) {
            BlockChecker.getInstance(context).endCall();
        } else if ("com.vallevik.mutetoggle".equals(intent.getAction())) {
            BlockChecker.getInstance(context).toggleMute();
        } else if ("com.vallevik.accept".equals(intent.getAction())) {
            BlockChecker.getInstance(context).acceptCall();
        } else if ("com.vallevik.reject".equals(intent.getAction())) {
            BlockChecker.getInstance(context).rejectCall();
        }
        if (bundle != null && intent != null) {
            CharSequence charSequence = bundle.getCharSequence("remoteInputVoice");
            String stringExtra = intent.getStringExtra("conversationUri");
            // Nothing is sent unless both the reply text and the conversation URI are non-empty;
            // the message goes to a one-element recipient list.
            if (!TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(stringExtra)) {
                Alaska.getBbmdsModel().send(MessageRequests.createTextMessage(charSequence.toString(), Lists.newArrayList(new String[]{stringExtra})));
            }
        }
    }
}
