package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.EntitlementState;

/**
 * Entitlement check of the custom PIN screen: while it runs, a PIN can be submitted only once the
 * local user is entitled to a custom PIN (the "vanityPinEntitlement" global).
 */
final class CustomPinStateListener extends LifecycleListener {
    final CustomPinSubscriptionActivity activity;

    CustomPinStateListener(CustomPinSubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        if (!this.activity.runEntitlementCheck) {
            return;
        }
        this.activity.skipEntitlementCheck =
                Alaska.getBbmdsModel().getVanityPinEntitlement() == EntitlementState.ENTITLED;
        this.activity.updatePositiveButton(this.activity.pinEditText.getText().toString().trim().length() > 0);
    }
}
