package com.vallevik.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.ui.chats.StoreHomeFragment;

/**
 * The shop's home, the store front: hosts a StoreHomeFragment with all of the store's home page,
 * its banners, sticker packs and app collections.
 */
public class StoreHomeActivity extends BaliChildActivity {

    public StoreHomeActivity() {
        super(MainActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        setupToolbar((Toolbar) findViewById(R.id.main_toolbar), getString(R.string.menu_title_shop));
        if (savedInstanceState == null) {
            StoreHomeFragment fragment = new StoreHomeFragment();
            fragment.setArguments(new Bundle());
            getSupportFragmentManager().beginTransaction().replace(R.id.store_fragment_container, fragment).commit();
        }
    }
}
