package com.vallevik.ui.chats;

import android.view.View;
import android.view.ViewTreeObserver;

import com.vallevik.R;
import com.vallevik.ui.EmoticonPanelViewLayout;
import com.vallevik.ui.activities.MainActivity;

final class EmoticonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final UpdatesFragment owner;

	final EmoticonPanelViewLayout layout;

	EmoticonLayoutListener(UpdatesFragment owner, EmoticonPanelViewLayout layout) {
		this.owner = owner;
		this.layout = layout;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onGlobalLayout() {

		int viewHeightDeduction = 0;

		// The host activity must be a MainActivity, or this cast throws.
		MainActivity activity = (MainActivity) owner.getActivity();

		// Accounts for the height of the toolbar.
		viewHeightDeduction += activity.findViewById(R.id.main_toolbar).getHeight();

		// Accounts for the height of the tab strip, if present.
		View actionBar = owner.getActivity().findViewById(R.id.main_tabstrip);
		// The tab strip may be absent; then only the toolbar's height is deducted.
		if (actionBar != null) {
			viewHeightDeduction += actionBar.getHeight();
		}

		layout.setViewHeightDeduction(viewHeightDeduction);

		// Removed after the first layout, so the deduction is measured once.
		layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
