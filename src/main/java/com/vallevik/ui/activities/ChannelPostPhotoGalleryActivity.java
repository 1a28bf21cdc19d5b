/*
 * Builds the full-size picture screen: onCreate starts an ImageLoadTask that fills an
 * ObservableValue and hands that same value to the image view.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.model.ImageSource;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.util.ImageLoadTask;
import com.vallevik.util.ObservableValue;

/**
 * Shows a channel post's picture full size: the "imageUri" extra is downloaded and shown once it
 * arrives.
 */
public class ChannelPostPhotoGalleryActivity extends BaliChildActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_post_photo_gallery);
        setupToolbar((Toolbar) findViewById(R.id.main_toolbar), "");
        // The value starts as null, so the view has no picture until the task sets one.
        ObservableValue<ImageSource> image = new ObservableValue<ImageSource>(null);
        // A missing "imageUri" extra passes null to the task.
        new ImageLoadTask(this, image).execute(getIntent().getStringExtra("imageUri"));
        ((ObservingImageView) findViewById(R.id.channel_post_photo)).setObservableImage(image);
    }
}
