/*
 * Click listener that setupToolbarWithTitle attaches to the toolbar's navigation icon; each click
 * calls the activity's onBackPressed.
 */
package com.vallevik.bali.ui.main.base;

import android.view.View;

final class NavigateBackListener implements View.OnClickListener {
	final BaseActivity activity;

	NavigateBackListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
