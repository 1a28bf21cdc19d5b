/*
 * Decides, once the activity's conversation has resolved, whether to show the timed message tip,
 * the outer circle conversation tip, or to focus the message input. These are checked in that
 * order, so at most one happens per run. false is returned only while the conversation's existence
 * is MAYBE. Every other case returns true, including a null participants holder or a null
 * conversation.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.model.Contact;
import com.vallevik.model.Conversation;
import com.vallevik.events.ActionCondition;
import com.vallevik.ui.widget.TechTipDialog;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.TriState;

/**
 * Predicate deciding which tech tip, if any, to show for the conversation, or whether to focus
 * the message input.
 */
final class ConversationTipsCondition implements ActionCondition {
    final ConversationActivity mActivity;

    ConversationTipsCondition(final ConversationActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public final boolean execute() {
        if(mActivity.participantsObservable == null) {
            return true;
        }

        final Conversation session = mActivity.participantsObservable.get();
        final com.google.common.base.Optional<Contact> maybeCurrentContact = mActivity.currentRecipientObservable.get();
        final boolean isContactObservable = mActivity.isContactObservable.get();

        if(session == null) {
            return true;
        } else if(session.exists == TriState.YES) {
            // The timed message tip needs all of these: a writable, visible conversation that is
            // not the contact kind; timed messages allowed in the app preferences; the tip not yet
            // recorded as shown; and an empty context user URI or context content type.
            if (!session.readOnly && !session.hidden && !isContactObservable
                    && Alaska.getPreferences().isAllowTimedMessage()
                    && !mActivity.preferences
                    .getBoolean("has_shown_timed_message_tips", false)
                    && (TextUtils.isEmpty(mActivity.contextUserUri)
                    || TextUtils.isEmpty(mActivity.contextContentType))) {
                mActivity.showTimedMessageTip();
            } else if (!session.readOnly && !session.hidden  && isContactObservable
                    && !mActivity.preferences
                    .getBoolean("has_shown_outer_circle_conversation_tip", false)
                    && (TextUtils.isEmpty(mActivity.contextUserUri)
                    || TextUtils.isEmpty(mActivity.contextContentType))) {
                final View decorView = mActivity.getWindow().getDecorView();
                // show reports whether the tip was displayed, and only then is the flag written,
                // so a tip that could not show stores nothing.
                if (new TechTipDialog(mActivity, R.layout.view_tech_tip_outer_circle_conversation)
                        .show(decorView)) {
                    // The tip was shown, remember it
                    final SharedPreferences.Editor edit = Alaska.getDefaultSharedPreferences().edit();
                    edit.putBoolean("has_shown_outer_circle_conversation_tip", true);
                    // commit writes the flag synchronously, before the condition returns.
                    edit.commit();
                }
            } else if (Alaska.getPreferences().isKeyboardAlwaysShowOnEnterConversation()
                    || session.expiry == 0
                    || ActivityUtils.hasHardwareKeyboard((Context) mActivity)) {
                // An expiry of 0 also leads here even when the focus setting is off. Focus is not
                // requested while the key exchange is active.
                if (mActivity.messageInput != null && !mActivity.isKeyExchangeActive(maybeCurrentContact.orNull())) {
                    mActivity.messageInput.requestFocus();
                }
            }
            // Any resolved conversation ends the condition here, whether or not a tip was shown or
            // focus requested.
            return true;
        } else if(session.exists == TriState.MAYBE) {
            return false;
        }
        // Existence values other than YES and MAYBE also end the condition, with no tip and no
        // focus.
        return true;
    }
}
