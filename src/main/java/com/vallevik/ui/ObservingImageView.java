/*
 * Displays an image supplied as a DataSource of ImageSource, driven by a LifecycleListener
 * observer built around this view. Every convenience setter wraps its argument in a new
 * ObservableValue and funnels into the DataSource setter, which stores it and activates the
 * observer. The observer is activated again on attach and disposed on detach or release. On detach
 * the drawable is also cleared unless cleanup has been switched off.
 */
package com.vallevik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.vallevik.Logger;
import com.vallevik.model.ImageSource;
import com.vallevik.events.DataSource;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.FileUtils;
import com.vallevik.util.ObservableValue;

public class ObservingImageView extends GifImageView {
	protected final LifecycleListener observer = new ImageSourceObserver(this);

	private boolean cleanupOnDetach = true;
	DataSource<ImageSource> observableImage;

	public ObservingImageView(final Context context) {
		super(context);
	}

	public ObservingImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservingImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Guava's checkNotNull throws NullPointerException for null; passing the instance already held
	 * does nothing, so the observer is not reactivated.
	 */
	public void setObservableImage(final DataSource<ImageSource> image) {
		com.google.common.base.Preconditions.checkNotNull(image);
		if (image != observableImage) {
			observableImage = image;
			observer.activate();
		}
	}

	public DataSource<ImageSource> getObservableImage() {
		return observableImage;
	}

	/**
	 * Each wrapping overload creates a new ObservableValue, which never equals the current source,
	 * so it always triggers activation.
	 */
	public void setObservableImage(final Bitmap bm) {
		com.google.common.base.Preconditions.checkNotNull(bm);
		setObservableImage(new ObservableValue<>(new ImageSource(getResources(), bm)));
	}

	public void setObservableImage(final String path) {
		com.google.common.base.Preconditions.checkNotNull(path);
		setObservableImage(new ObservableValue<>(new ImageSource(getResources(), path)));
	}

	public void setObservableImage(final String path, boolean rotationNeeded) {
		com.google.common.base.Preconditions.checkNotNull(path);
		setObservableImage(new ObservableValue<>(new ImageSource(getResources(), FileUtils.getFileName(path), path, rotationNeeded)));
	}

	public void setObservableImage(final AnimatedGifDrawable imageFile) {
		com.google.common.base.Preconditions.checkNotNull(imageFile);
		setObservableImage(new ObservableValue<>(new ImageSource(imageFile)));
	}

	public void setObservableImage(final ImageSource imageSource) {
		setObservableImage(new ObservableValue<ImageSource>(imageSource));
	}

	/**
	 * Any exception while resolving the resource, such as an unknown id, is logged and swallowed,
	 * leaving the current image in place.
	 */
	public void setObservableImage(final int imageId) {
		try {
			setObservableImage(new ImageSource(getResources().getDrawable(imageId)));
		}
		catch (Exception e) {
			Logger.error("File transfer can't load image", new Object[0]);
		}
	}

	@Override
	public void setImageResource(int resId) {
		setObservableImage(resId);
	}

	/**
	 * After release getObservableImage returns null, so any later non-null source counts as new
	 * and activates the observer again.
	 */
	public final void release() {
		observer.dispose();
		setImageDrawable(null);
		observableImage = null;
	}

	@Override
	public void setAnimationAllowed(final boolean animationAllowed) {
		this.animationAllowed = animationAllowed;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		observer.activate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// With cleanup disabled the last drawable stays set while the view is detached.
		if (cleanupOnDetach) {
			setImageDrawable(null);
		}
		observer.dispose();
	}

	public void setCleanupOnDetachedFromWindow(boolean cleanupOnDetach) {
		this.cleanupOnDetach = cleanupOnDetach;
	}

}
