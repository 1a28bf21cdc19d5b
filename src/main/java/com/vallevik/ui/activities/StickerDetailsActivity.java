/*
 * onCreate fills the view fields, and packObserver writes to them. The observer is activated in
 * onResume and disposed in onPause, so the pack is only read and redrawn while the screen is in
 * front.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.StickerPack;
import com.vallevik.util.image.ImageLoader;

/**
 * Shows a sticker pack (the "pack_id" extra): its name and description, with the sticker image of
 * the "showStickerDetail" extra when opened from a sticker, else the pack's icon. Each opening counts
 * as a sticker details view; the close button finishes.
 */
public class StickerDetailsActivity extends BaseActivity {
    private TextView nameText;
    private TextView descriptionText;
    private ImageView imageView;
    private ImageLoader imageLoader;

    private final LifecycleListener packObserver = new LifecycleListener() {
        @Override
        protected void onChanged() {
            // The pack is looked up afresh on every change, by the pack_id extra of the launching
            // intent.
            StickerPack pack = Alaska.getBbmdsModel().getStickerPack(getIntent().getStringExtra("pack_id"));
            nameText.setText(pack.name);
            descriptionText.setText(pack.description);
            String stickerUrl = getIntent().getStringExtra("showStickerDetail");
            // TextUtils.isEmpty treats a missing extra (null) and an empty one alike, and both
            // fall back to the pack icon.
            imageLoader.loadImage(TextUtils.isEmpty(stickerUrl) ? pack.iconUrl : stickerUrl, imageView);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_details);
        nameText = (TextView) findViewById(R.id.sticker_details_name);
        descriptionText = (TextView) findViewById(R.id.sticker_details_description);
        imageView = (ImageView) findViewById(R.id.sticker_details_image);
        imageLoader = new ImageLoader(this, getResources().getDimensionPixelSize(R.dimen.sticker_picker_preview_image_height));
        findViewById(R.id.sticker_details_close).setOnClickListener(new StickerDetailsCloseListener(this));
        // A null saved state means a fresh start, so a recreation such as a rotation does not
        // count the view again.
        if (savedInstanceState == null) {
            Alaska.getEventTracker().stickerDetailsViews++;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        packObserver.activate();
    }

    @Override
    protected void onPause() {
        // Disposed before super.onPause, the reverse of activation after super.onResume.
        packObserver.dispose();
        super.onPause();
    }
}
