package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ContactFeature;
import com.vallevik.ui.TimebombState;
import com.vallevik.model.Conversation;

import java.util.List;

/**
 * Listens for observables that will affect the current timebomb visibility and state
 * 
 */
final class TimebombStateUpdater extends LifecycleListener {

    final ConversationActivity activity;

    /**
     * Constructor
     * 
     * @param conversationActivity
     *            the conversation activity containing this lifecycle listener
     */
    TimebombStateUpdater(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    protected void onChanged() {

        // Update timebomb enabled and visible state
        if (!Alaska.getPreferences().isAllowTimedMessage()
                || Conversation.isGroup(activity.participantsObservable.get())
                || activity.participantsObservable.get().closed
                || activity.participantsObservable.get().readOnly) {
            activity.inputPanel.setTimebombState(TimebombState.Hide, -1);
        } else {
            List<String> participant = activity.participantsObservable.get().participants;
            // only for a single other party, depending on whether that party supports it
            if (participant != null && participant.size() == 1) {
                if (activity.conversationService.getUser(participant.get(0)).hasFeature(
                        ContactFeature.EphemeralMessaging)) {
                    if (activity.canSendObservable.get()) {
                        // A Disabled, Hide or OtherPartyUnSupported panel is reset to NoValueSet.
                        // Any other state is kept while sending is allowed.
                        TimebombState state = activity.inputPanel.getTimebombState();
                        if (state == TimebombState.Disabled || state == TimebombState.Hide
                                || state == TimebombState.OtherPartyUnSupported) {
                            activity.inputPanel.setTimebombState(TimebombState.NoValueSet, -1);
                        }
                    } else {
                        activity.inputPanel.setTimebombState(TimebombState.Disabled, -1);
                    }
                } else {
                    activity.inputPanel
                            .setTimebombState(TimebombState.OtherPartyUnSupported, -1);
                }
            }
        }
        // Runs after the state update, so a closed conversation always ends with the timebomb
        // button and divider hidden and only the message input shown.
        if (activity.participantsObservable.get().closed) {
            activity.inputPanel.timebombButton.setVisibility(View.GONE);
            activity.inputPanel.timebombDivider.setVisibility(View.GONE);
            activity.messageInput.setVisibility(View.VISIBLE);
        }
    }
}
