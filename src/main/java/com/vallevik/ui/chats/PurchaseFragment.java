package com.vallevik.ui.chats;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.payment.CarrierInfo;
import com.vallevik.payment.PaymentController;
import com.vallevik.payment.Product;
import com.vallevik.ui.activities.AppDetailsActivity;
import com.vallevik.ui.activities.CustomPinSubscriptionActivity;
import com.vallevik.ui.dialogs.PaymentDialog;
import com.vallevik.ui.dialogs.PaymentMenuItem;
import com.vallevik.ui.dialogs.PaymentMethod;
import com.vallevik.ui.dialogs.PaymentSelectionListener;

/**
 * Details of one store item (the "app_id" argument) with its purchase button. A purchase runs
 * through the payment dialog's Google Play or carrier billing choice; the item counts as bought
 * only when the billing service reports it.
 */
public class PurchaseFragment extends Fragment {
    Product product;
    Button purchaseButton;
    TextView statusText;
    final Handler handler = new Handler();
    WebPurchaseTask webTask;
    String adConfig;
    String pendingSubscriptionId;
    PurchaseStateCallback purchaseCallback;
    PaymentController billingHelper;
    AdConfigCallback billingContext;
    CarrierInfo carrierInfo;

    /** A purchase flow that gives no answer in time counts as not completed. */
    final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            resetAdConfig(PurchaseFragment.this, true);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppDetailsActivity) {
            final AppDetailsActivity host = (AppDetailsActivity) context;
            purchaseCallback = new PurchaseStateCallback() {
                @Override
                public void onStateChanged(boolean backEnabled) {
                    host.setCloseEnabled(backEnabled);
                }
            };
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase, container, false);
        product = new Product(getArguments());
        billingHelper = PaymentController.getInstance(getActivity());
        carrierInfo = new CarrierInfo(getActivity());
        ((TextView) view.findViewById(R.id.purchase_title)).setText(product.name);
        statusText = (TextView) view.findViewById(R.id.purchase_status);
        statusText.setVisibility(View.GONE);
        purchaseButton = (Button) view.findViewById(R.id.purchase_button);
        purchaseButton.setOnClickListener(new PurchaseClickListener(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(timeoutRunnable);
        super.onDestroyView();
    }

    /**
     * Shows the payment choices (the carrier's billing, Google Play, and the FAQ) and starts the
     * purchase flow of the chosen method for the product.
     */
    void startPurchase() {
        billingContext = new AdConfigCallback(this, product.productId);
        PaymentDialog dialog = PaymentDialog.newInstance(getActivity());
        dialog.loadMenuItems();
        dialog.menuItems.add(new PaymentMenuItem(getString(R.string.purchase_faq), 0, new FaqClickListener(this)));
        dialog.selectionListener = new PaymentSelectionListener() {
            @Override
            public void onSelected(int paymentMethod) {
                new PurchaseAction(PurchaseFragment.this, product.productId, paymentMethod == PaymentMethod.GOOGLE_PLAY,
                        product.productId, product.productId).execute();
            }
        };
        dialog.showPaymentDialog();
        purchaseButton.setEnabled(true);
    }

    /**
     * The custom PIN has its own screen; the other subscriptions go through the payment choices.
     */
    void handleLegacySubscription() {
        if ("custom_pin".equals(product.productId)) {
            startActivity(new Intent(getActivity(), CustomPinSubscriptionActivity.class));
            purchaseButton.setEnabled(true);
        } else {
            startPurchase();
        }
    }

    /**
     * An item bought outside (its app or web page) needs no purchase flow here: nothing is pending
     * and the screen may be left.
     */
    void prepareExternalPurchase() {
        pendingSubscriptionId = null;
        if (purchaseCallback != null) {
            purchaseCallback.onStateChanged(true);
        }
    }

    /**
     * Opens the app package (isPackage) or the web address; false when there is none or nothing
     * can open it.
     */
    boolean openExternal(String target, boolean isPackage) {
        if (TextUtils.isEmpty(target) || getActivity() == null) {
            return false;
        }
        Intent intent = isPackage ? getActivity().getPackageManager().getLaunchIntentForPackage(target)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        if (intent == null) {
            return false;
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("Nothing opens " + target);
            return false;
        }
        purchaseButton.setEnabled(true);
        return true;
    }

    /**
     * The item is bought: its configuration value is kept, and the button is enabled as asked.
     */
    static void applyAdConfig(PurchaseFragment fragment, String config, boolean buttonEnabled) {
        fragment.handler.removeCallbacks(fragment.timeoutRunnable);
        fragment.adConfig = config;
        fragment.showResult(R.string.purchase_completed, buttonEnabled);
    }

    /**
     * The item is not bought: no configuration value, and the button is enabled as asked.
     */
    static void resetAdConfig(PurchaseFragment fragment, boolean buttonEnabled) {
        fragment.handler.removeCallbacks(fragment.timeoutRunnable);
        fragment.adConfig = null;
        fragment.showResult(R.string.purchase_not_completed, buttonEnabled);
    }

    private void showResult(int messageResId, boolean buttonEnabled) {
        if (purchaseButton == null) {
            return;
        }
        purchaseButton.setEnabled(buttonEnabled);
        statusText.setText(messageResId);
        statusText.setVisibility(View.VISIBLE);
        if (purchaseCallback != null) {
            purchaseCallback.onStateChanged(true);
        }
    }
}
