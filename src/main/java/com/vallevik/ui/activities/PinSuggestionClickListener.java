package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.R;
import com.vallevik.invite.InviteManager;

/**
 * Adds what the user typed in the PIN field as a tag: a PIN as it is, anything else as a custom
 * PIN that the core resolves.
 */
final class PinSuggestionClickListener implements View.OnClickListener {
    private final InviteActivity activity;

    PinSuggestionClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        addTypedPin(activity);
    }

    /**
     * Moves the typed text into the tag list; empty text and a PIN already listed only clear the
     * field.
     */
    static void addTypedPin(InviteActivity activity) {
        String pin = activity.pinField.getText().toString().trim();
        activity.pinField.setText("");
        if (pin.isEmpty() || InviteActivity.isAlreadyAdded(pin)) {
            return;
        }
        VanityPinStatus status;
        if (InviteManager.isValidPin(pin)) {
            status = new VanityPinStatus(activity.getString(R.string.invite_activity_pin, pin), pin, 0);
        } else {
            status = new VanityPinStatus(pin, null, pin);
            if (!status.isInviteEligible && activity.pinErrorText != null) {
                activity.pinErrorText.setText(status.getStatusMessage());
                activity.pinErrorText.setVisibility(View.VISIBLE);
            }
        }
        InviteActivity.invites.add(status);
        activity.selectedTagIndex = -1;
        activity.pinListener.trigger();
    }
}
