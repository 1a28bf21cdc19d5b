/*
 * Shows a SubscriptionConfirmationFragment for the app in the required "app_id" extra, with a
 * close button that controls back navigation. When the id is empty, onCreate finishes through
 * ActivityUtils.finishIfFalse and sets nothing up. Otherwise the fragment gets the intent's extras
 * as its arguments and is added unless the activity is already finishing. Any activity result
 * enables the close button again, whatever its request or result code. There is no payment
 * controller, so onDestroy has nothing to release.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Button;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.ui.chats.SubscriptionConfirmationFragment;
import com.vallevik.util.ActivityUtils;

public class AppSubscriptionConfirmationActivity extends BaseActivity {
    protected SubscriptionConfirmationFragment fragment;
    /**
     * Its enabled state decides whether back presses are honoured.
     */
    private Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);
        // Setup runs only when ActivityUtils.finishIfFalse returns false. Otherwise fragment and
        // closeButton stay null.
        if (!ActivityUtils.finishIfFalse(this, !TextUtils.isEmpty(getIntent().getStringExtra("app_id")), "Must provide a app ID to activity")) {
            this.fragment = new SubscriptionConfirmationFragment();
            this.fragment.setArguments(getIntent().getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.store_fragment_container, this.fragment);
            // The commitAllowingStateLoss() call is skipped once the activity is finishing.
            if (!isFinishing()) {
                transaction.commitAllowingStateLoss();
            }
            this.closeButton = (Button) findViewById(R.id.store_close);
            this.closeButton.setOnClickListener(new SubscriptionCloseClickListener(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while close is disabled.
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
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.verbose("onActivityResult", AppSubscriptionConfirmationActivity.class);
        // Enabled again for every result, without checking the request or result code.
        if (!this.closeButton.isEnabled()) {
            this.closeButton.setEnabled(true);
        }
    }
}
