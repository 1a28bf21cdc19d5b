/*
 * Retries setGravity and setText after an IndexOutOfBoundsException, first reducing the text to a
 * plain String, which drops its spans.
 */
package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;

public class PatchedTextView extends SpanFixTextView {

	public PatchedTextView(Context context) {
		super(context);
	}

	public PatchedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PatchedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setGravity(int gravity) {

		try {
			super.setGravity(gravity);
		} catch (IndexOutOfBoundsException e) {
			setText(getText().toString());
			super.setGravity(gravity);
		}

	}

	@Override
	public void setText(final CharSequence text, final BufferType type) {
		try {
			super.setText(text, type);
		} catch (IndexOutOfBoundsException e) {
			super.setText(text.toString(), BufferType.NORMAL);
		}

	}
}
