/*
 * Starts a subscription purchase for the PurchaseFragment through Google Play or carrier billing,
 * records the purchase details, and sets the purchase button and callback from whether the
 * purchase started.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.analytics.PaymentType;
import com.vallevik.ui.dialogs.PaymentAction;

final class PurchaseAction implements PaymentAction {

    final String productId;

    final String subscriptionId;

    final boolean useGooglePlay;

    final String carrierId;

    final PurchaseFragment owner;

    PurchaseAction(PurchaseFragment owner, String subscriptionId, boolean useGooglePlay, String productId, String carrierId) {
        this.owner = owner;
        this.subscriptionId = subscriptionId;
        this.useGooglePlay = useGooglePlay;
        this.productId = productId;
        this.carrierId = carrierId;
    }

    @Override
    public final void execute() {
        boolean backEnabled = true;
        // Without a purchaseCallback nothing happens, not even storing the pending id.
        if (owner.purchaseCallback != null) {
            // The id is stored before the purchase starts; AdConfigCallback clears it later.
            owner.pendingSubscriptionId = subscriptionId;
            if (useGooglePlay) {
                // backEnabled is the inverse of the start result: a started purchase disables the
                // button and passes false to the callback, while a failed start leaves both
                // enabled.
                backEnabled = !owner.billingHelper.startPurchase(owner.getActivity(), owner.billingContext, subscriptionId, productId, "subs");
                Alaska.getEventTracker().recordPurchaseDetails(PaymentType.GooglePlay, null, null, productId, subscriptionId);
            } else {
                backEnabled = !owner.billingHelper.startCarrierPurchase(owner.getActivity(), owner.billingContext, owner.carrierInfo.carrierId, carrierId, productId, subscriptionId);
                Alaska.getEventTracker().recordPurchaseDetails(PaymentType.CarrierBilling, owner.carrierInfo.carrierId, carrierId, productId, subscriptionId);
            }
            owner.purchaseButton.setEnabled(backEnabled);
            owner.purchaseCallback.onStateChanged(backEnabled);
        }
    }
}
