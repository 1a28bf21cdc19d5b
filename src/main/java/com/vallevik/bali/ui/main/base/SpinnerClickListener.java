/*
 * Click listener that forwards a click on any view to a spinner's performClick, opening the
 * spinner as if it were tapped.
 */
package com.vallevik.bali.ui.main.base;

import android.view.View;
import android.widget.Spinner;

public final class SpinnerClickListener implements View.OnClickListener {
	final ToolbarFragment fragment;
	final Spinner spinner;

	public SpinnerClickListener(ToolbarFragment fragment, Spinner spinner) {
		this.fragment = fragment;
		this.spinner = spinner;
	}

	@Override
	public final void onClick(View v) {
		// A null spinner makes the click a no-op.
		if (spinner != null) spinner.performClick();
	}
}
