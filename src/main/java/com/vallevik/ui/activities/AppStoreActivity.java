/*
 * The title comes from the "collection_name" extra, or from the subscriptions-shop string when
 * that extra is absent. The fragment's arguments always carry "appUpdateAfterPurchase", which
 * defaults to false, and carry "collection_id" only when it was given. The details screen gets the
 * id under "app_id" and the "view_source" extra under the key "viewSource".
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.ui.chats.StoreHomeFragment;

/**
 * Hosts a StoreHomeFragment. When a non-empty "app_id" extra is given, it also opens
 * AppDetailsActivity on top.
 */
public class AppStoreActivity extends BaliChildActivity {
    private StoreHomeFragment storeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        String title = getResources().getString(R.string.shop_subscriptions);
        if (getIntent().hasExtra("collection_name")) {
            title = getIntent().getStringExtra("collection_name");
        }
        setupToolbar((Toolbar) findViewById(R.id.main_toolbar), title);
        this.storeFragment = new StoreHomeFragment();
        Bundle bundle = new Bundle();
        // Always written, so the fragment sees false when the intent lacks the flag.
        bundle.putBoolean("appUpdateAfterPurchase", getIntent().getBooleanExtra("appUpdateAfterPurchase", false));
        if (getIntent().hasExtra("collection_id")) {
            bundle.putString("collection_id", getIntent().getStringExtra("collection_id"));
        }
        this.storeFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.store_fragment_container, this.storeFragment);
        // The store fragment is committed before the details activity starts, so the store is
        // underneath when details closes.
        transaction.commit();
        if (getIntent().hasExtra("app_id")) {
            String appId = getIntent().getStringExtra("app_id");
            // When the extra is present but empty, no details screen is opened.
            if (!TextUtils.isEmpty(appId)) {
                Intent detailsIntent = new Intent(this, AppDetailsActivity.class);
                detailsIntent.putExtra("app_id", appId);
                if (getIntent().hasExtra("view_source")) {
                    // The key changes here from "view_source" to "viewSource", which is the name
                    // the details screen receives.
                    detailsIntent.putExtra("viewSource", getIntent().getSerializableExtra("view_source"));
                }
                startActivity(detailsIntent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops the fragment reference when the activity is destroyed.
        this.storeFragment = null;
        super.onDestroy();
    }
}
