/*
 * Click listener that forwards every click on its view to the given activity's onBackPressed.
 */
package com.vallevik.bali.ui.main.base;

import android.view.View;

public final class BackButtonListener implements View.OnClickListener {
	final BaseActivity activity;

	public BackButtonListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
