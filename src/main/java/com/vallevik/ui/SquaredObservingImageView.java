/*
 * Height follows width: measuring passes the width spec in place of the height spec and leaves the
 * rest to the parent class.
 */
package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ObservingImageView that is as tall as it is wide.
 */
public class SquaredObservingImageView extends ObservingImageView {

	public SquaredObservingImageView(final Context context) {
		super(context);
	}

	public SquaredObservingImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public SquaredObservingImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// For example, an exact 200 px width spec also becomes the height spec, and the height the
		// layout asked for is ignored.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
