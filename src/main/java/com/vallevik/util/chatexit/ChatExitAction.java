/*
 * Ends, leaves or blocks a chat, asking for confirmation only when needed. attempt() reads the
 * global keepChatHistory setting. When blocking, or when history is not kept, it shows a warning
 * dialog whose positive button hands off to ChatExitClickListener. Otherwise it runs the
 * ChatEndCallback at once and shows a toast. The leaving, blockChat and voiceCall flags pick the
 * dialog and toast wording, and blockChat takes priority.
 */
package com.vallevik.util.chatexit;

import android.app.Activity;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.ui.dialogs.InfoDialogFragment;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;

public final class ChatExitAction extends ActionListener {
    final Activity activity;
    final boolean blockChat;
    final ChatEndCallback callback;
    final boolean leaving;
    private final BbmdsModel settings = Alaska.getBbmdsModel();
    private final boolean voiceCall;

    public ChatExitAction(Activity activity, boolean leaving, boolean voiceCall, boolean blockChat, ChatEndCallback callback) {
        this.activity = activity;
        this.leaving = leaving;
        this.voiceCall = voiceCall;
        this.blockChat = blockChat;
        this.callback = callback;
    }

    @Override
    protected final boolean attempt() {
        // The setting is read again on every attempt.
        ServerResponse res = this.settings.getGlobal("keepChatHistory");
        if (res.exists == TriState.YES) {
            // A missing value key reads as false, which routes to the confirmation dialog.
            boolean keepChatHistory = res.json.optBoolean("value");
            // Without kept history (or when blocking) the user has to confirm first.
            if (this.blockChat || !keepChatHistory) {
                InfoDialogFragment dialog = InfoDialogFragment.newInstance(this.activity, true);
                // Example: leaving=true with blockChat=false gives the leave-chat title, and
                // blockChat=true overrides either title.
                int i = this.leaving ? R.string.conversation_activity_leave_chat_warning_title : R.string.conversation_activity_end_chat_warning_title;
                dialog.setTitleRes(this.blockChat ? R.string.conversation_activity_block_chat_warning_title : i);
                if (this.blockChat) {
                    dialog.setFirstLineRes(R.string.conversation_activity_block_chat_warning_message);
                } else if (this.voiceCall) {
                    dialog.setFirstLineRes(R.string.conversation_activity_end_chat_on_voice_warning_message);
                } else {
                    dialog.setFirstLineRes(this.leaving ? R.string.conversation_activity_leave_chat_warning_message : R.string.conversation_activity_end_chat_warning_message);
                }
                dialog.setNegativeButtonRes(R.string.cancel_narrowbutton);
                i = this.leaving ? R.string.slide_menu_leave_chat : R.string.slide_menu_end_chat;
                dialog.setPositiveButtonRes(this.blockChat ? R.string.slide_menu_block_chat : i).positiveListener = new ChatExitClickListener(this);
                dialog.showWithTransaction();
            } else {
                // With history kept and no block, the chat ends without confirmation.
                if (this.callback != null) {
                    this.callback.onEnd();
                }
                ActivityUtils.showToast(this.activity, this.activity.getString(this.leaving ? R.string.conversation_toast_left_chat : R.string.conversation_toast_ended_chat));
            }
            return true;
        }
        // When the setting's existence is not YES, no dialog, callback or toast happens.
        return false;
    }
}
