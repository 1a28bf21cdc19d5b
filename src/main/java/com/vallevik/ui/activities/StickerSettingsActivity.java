/*
 * Builds the list's adapter around a StickerListLoader and ties its work to the foreground. The
 * adapter starts in onResume and stops in onPause, so it only works while the screen is visible.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;

/**
 * Lists the user's sticker packs, each with a checkbox that shows or hides its tab in the sticker
 * picker.
 */
public class StickerSettingsActivity extends BaliChildActivity {
    private StickerSettingsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_settings);
        setupToolbar((Toolbar) findViewById(R.id.main_toolbar), getString(R.string.sticker_settings_title));
        // Kept in a field because onResume and onPause must reach the same adapter instance.
        adapter = new StickerSettingsAdapter(this, new StickerListLoader(this));
        ((ListView) findViewById(R.id.sticker_settings_list)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.start();
    }

    @Override
    protected void onPause() {
        adapter.stop();
        super.onPause();
    }
}
