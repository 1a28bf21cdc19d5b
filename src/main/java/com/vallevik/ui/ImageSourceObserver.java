package com.vallevik.ui;

import com.vallevik.events.DataSource;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ImageSource;

/**
 * The observer of an ObservingImageView: shows the drawable of the ImageSource its observable
 * image currently holds (none when it holds no image), and runs again whenever that changes.
 */
final class ImageSourceObserver extends LifecycleListener {
    final ObservingImageView view;

    ImageSourceObserver(ObservingImageView view) {
        super((byte) 0);
        this.view = view;
    }

    @Override
    protected final void onChanged() {
        DataSource<ImageSource> image = this.view.observableImage;
        // Without a source (none set yet, or released) the view keeps what it shows.
        if (image != null) {
            ImageSource source = image.get();
            this.view.setImageDrawable(source != null ? source.drawable : null);
        }
    }
}
