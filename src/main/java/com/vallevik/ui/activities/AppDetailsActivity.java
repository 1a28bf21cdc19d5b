/*
 * Shows a PurchaseFragment for the app named by the required "app_id" extra, with a close button
 * that controls back navigation. When the id is empty, onCreate finishes through
 * ActivityUtils.finishIfFalse. Otherwise it adds the fragment with the intent's extras as its
 * arguments, wires the close button and gets the PaymentController instance, which onDestroy
 * releases. Activity results go to PaymentController.handleActivityResult first and reach the
 * superclass only when it declines them. The close button is enabled again after every result.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Button;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.payment.PaymentController;
import com.vallevik.ui.chats.PurchaseFragment;
import com.vallevik.util.ActivityUtils;

public class AppDetailsActivity extends BaseActivity {
    protected PurchaseFragment fragment;
    /**
     * Non-null only after getInstance in onCreate, so onDestroy releases the controller only when
     * it was obtained.
     */
    private PaymentController paymentController;
    private Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);
        // Setup runs only when ActivityUtils.finishIfFalse returns false. Otherwise fragment, closeButton
        // and paymentController stay null, which the null check in onDestroy allows for.
        if (!ActivityUtils.finishIfFalse(this, !TextUtils.isEmpty(getIntent().getStringExtra("app_id")), "Must provide a app ID to activity")) {
            this.fragment = new PurchaseFragment();
            this.fragment.setArguments(getIntent().getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.store_fragment_container, this.fragment);
            // The commitAllowingStateLoss() call is skipped once the activity is finishing.
            if (!isFinishing()) {
                transaction.commitAllowingStateLoss();
            }
            this.closeButton = (Button) findViewById(R.id.store_close);
            this.closeButton.setOnClickListener(new CloseClickListener(this));
            this.paymentController = PaymentController.getInstance((Context) this);
        }
    }

    /**
     * Writes the enabled state only when it differs from the current one.
     */
    public final void setCloseEnabled(boolean enabled) {
        if (this.closeButton.isEnabled() != enabled) {
            this.closeButton.setEnabled(enabled);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while close is disabled, so setCloseEnabled(false) also blocks
        // back.
        if (this.closeButton.isEnabled()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (this.paymentController != null) {
            PaymentController.release();
            this.paymentController = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.verbose("onActivityResult", AppDetailsActivity.class);
        if (PaymentController.handleActivityResult(requestCode, resultCode, data)) {
            Logger.debug("onActivityResult handled by PaymentController.");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Runs whether or not PaymentController handled the result.
        setCloseEnabled(true);
    }
}
