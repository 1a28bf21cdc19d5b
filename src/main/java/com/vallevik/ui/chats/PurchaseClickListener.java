/*
 * Starts a purchase when the purchase button is clicked. It returns early when the fragment has no
 * activity or is detached, and shows a connection dialog when offline. Otherwise it disables the
 * button, hides the status text, queues an invoke analytics event, and dispatches on the product
 * type: APP opens an external package or falls back to the URL, WEB starts a WebPurchaseTask, SUB
 * takes a separate path for three product ids or otherwise starts the purchase and records the
 * action, and any other type starts the purchase directly.
 */
package com.vallevik.ui.chats;

import android.text.TextUtils;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.analytics.EventType;
import com.vallevik.analytics.EventTracker;
import com.vallevik.analytics.PurchaseProperty;
import com.vallevik.ui.dialogs.DialogAction;
import com.vallevik.analytics.ScreenTimer;
import com.vallevik.analytics.SelectionValue;
import com.vallevik.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseClickListener implements View.OnClickListener {
    final PurchaseFragment fragment;

    PurchaseClickListener(final PurchaseFragment purchaseFragment) {
        super();
        this.fragment = purchaseFragment;
    }

    @Override
    public void onClick(final View view) {
        Logger.userAction("Purchase Button clicked", PurchaseFragment.class);
        // validate that we can purchase
        if (fragment.getActivity() == null || fragment.isDetached()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            NetworkUtils.showConnectionDialog(fragment.getActivity(),
                new SettingsDialogClickListener(fragment), new CancelDialogListener(fragment));
            return;
        }

        fragment.handler.postDelayed(fragment.timeoutRunnable, 30000);
        fragment.purchaseButton.setEnabled(false);

        fragment.handler.removeCallbacks(fragment.timeoutRunnable);

        fragment.statusText.setVisibility(View.GONE);

        // Record user invoking Purchase.
        EventTracker store = Alaska.getEventTracker();
        SelectionValue src = SelectionValue.FullVG;
        SelectionValue actn = SelectionValue.Invocation;
        String productId = fragment.product.productId;
        // The event records the selection source, the action and the product id. A JSONException
        // is only logged, and the purchase continues.
        try {
            JSONObject attr = new JSONObject();
            attr.put(ScreenTimer.StoreVGSelectionSource.toString(), src.toString());
            attr.put(ScreenTimer.StoreVGSelectionAction.toString(), actn.toString());
            attr.put(PurchaseProperty.ProductID.toString(), productId.toString());

            store.queueEvent(EventType.StoreVGInvokeEvent, attr);
        } catch (JSONException e) {
            Logger.error(e);
        }

        String appType = fragment.product.type;
        String appPackage = fragment.product.appPackage;
        String url = fragment.product.url;

        if ("APP".equalsIgnoreCase(appType)) {
            fragment.prepareExternalPurchase();
            // openExternal with true is tried on the package first. Only when that returns false
            // is the URL opened with false.
            if (!fragment.openExternal(appPackage, true)) {
                fragment.openExternal(url, false);
            }
        } else if ("WEB".equalsIgnoreCase(appType)) {
            fragment.prepareExternalPurchase();
            // With no app package, the web path starts no task and re-enables the button that was
            // disabled above.
            if (!TextUtils.isEmpty(appPackage)) {
                fragment.webTask = new WebPurchaseTask(fragment, appPackage);
                fragment.webTask.start();
            } else {
                fragment.purchaseButton.setEnabled(true);
            }
        } else if ("SUB".equalsIgnoreCase(appType)) {
            // The three ids are compared case-sensitively, so any other spelling falls through to
            // startPurchase.
            if (fragment.product.productId.equals("custom_pin")
                || fragment.product.productId.equals("no_ads")
                || fragment.product.productId.equals("timed_retract")) {
                // custom pin, no ads, and timed retract are handled separately
                fragment.handleLegacySubscription();
            } else {
                fragment.startPurchase();
                Alaska.getEventTracker().recordPurchaseAction(
                        fragment.product.productId, DialogAction.UpdateBBM);
            }
        } else {
            // Any other type, including a null type, reaches this branch, because equalsIgnoreCase
            // returns false for a null argument.
            fragment.startPurchase();
        }
    }
}
