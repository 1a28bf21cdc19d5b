/*
 * A lifecycle listener redraws the timer controls of an EmoticonInputPanel from its timebombState.
 * Each state decides whether the button and divider show, which icon the button uses, and the
 * width of the middle button bar.
 */
package com.vallevik.ui;

import android.view.View;
import android.view.ViewGroup;

import com.vallevik.R;
import com.vallevik.events.LifecycleListener;

final class EphemeralButtonTask extends LifecycleListener {
	final EmoticonInputPanel owner;

	EphemeralButtonTask(EmoticonInputPanel inputPanel) {
		super((byte) 0);
		this.owner = inputPanel;
	}

	@Override
	protected final void onChanged() {
		// Every state except Hide shows the button and divider and sets the bar width to
		// MATCH_PARENT. Hide collapses both and uses WRAP_CONTENT.
		switch (owner.timebombState
				.get()) {
		case ValueSet:
			owner.timebombButton.setVisibility(View.VISIBLE);
			owner.timebombDivider.setVisibility(View.VISIBLE);
			// Each visible state picks its own icon: the count selector here, then the disabled
			// timer, the plain timer, or the empty selector.
			owner.timebombButton
					.setImageResrouce(R.drawable.selector_ephemeral_count_button);
			// Only ValueSet pushes timebombCount onto the button; the other states don't touch the
			// value.
			owner.timebombButton.setValue(owner.timebombCount);
			// Only the width field of the bar's existing layout params changes; no new params
			// object is set.
			owner.middleButtonBar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			return;
		case Disabled:
			owner.timebombButton.setVisibility(View.VISIBLE);
			owner.timebombDivider.setVisibility(View.VISIBLE);
			owner.timebombButton
					.setImageResrouce(R.drawable.ic_timer_disabled);
			owner.middleButtonBar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			return;
		case OtherPartyUnSupported:
			owner.timebombButton.setVisibility(View.VISIBLE);
			owner.timebombDivider.setVisibility(View.VISIBLE);
			owner.timebombButton
					.setImageResrouce(R.drawable.ic_timer);
			owner.middleButtonBar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			return;
		// Hide changes visibility and width but leaves the button's icon as it was.
		case Hide:
			owner.timebombButton.setVisibility(View.GONE);
			owner.timebombDivider.setVisibility(View.GONE);
			owner.middleButtonBar.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			return;
		case NoValueSet:
			owner.timebombButton.setVisibility(View.VISIBLE);
			owner.timebombDivider.setVisibility(View.VISIBLE);
			owner.timebombButton
					.setImageResrouce(R.drawable.selector_ephemeral_button);
			owner.middleButtonBar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			break;
		}
	}
}
