/*
 * Completes a confirmed chat exit. It closes the dialog and runs the action's ChatEndCallback. It
 * then shows a custom long toast saying the chat was blocked, or was left or ended without
 * history.
 */
package com.vallevik.util.chatexit;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ToastTimeoutRunnable;

import java.lang.ref.WeakReference;

final class ChatExitClickListener implements DialogInterface.OnClickListener {
    final ChatExitAction action;

    ChatExitClickListener(ChatExitAction action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String string;
        Logger.info("right button clicked", this.action.activity.getClass());
        dialog.dismiss();
        if (this.action.callback != null) {
            this.action.callback.onEnd();
        }
        Activity activity = this.action.activity;
        ChatExitAction chatExitAction = this.action;
        // Blocking wins over leaving. The no-history wording fits because this dialog is created
        // only for blocks or when history is not kept.
        if (this.action.blockChat) {
            string = chatExitAction.activity.getString(R.string.conversation_toast_blocked_chat);
        } else {
            Activity activity2 = chatExitAction.activity;
            int i = chatExitAction.leaving ? R.string.conversation_toast_left_chat_no_history : R.string.conversation_toast_ended_chat_no_history;
            string = activity2.getString(i);
        }
        // Any toast tracked as current is cancelled first. This one then becomes current, held
        // only through a weak reference.
        ActivityUtils.cancelCurrentToast();
        Toast toast = new Toast(activity.getApplicationContext());
        ActivityUtils.currentToast = new WeakReference<>(toast);
        // The application context is used both for the toast and for inflating its view.
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.view_custom_toast, null, false);
        ((TextView) view.findViewById(R.id.view_custom_toast_label)).setText(string);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
        // A Handler on the calling thread's looper runs ToastTimeoutRunnable with this toast after
        // 1000 ms.
        new Handler().postDelayed(new ToastTimeoutRunnable(toast), 1000);
    }
}
