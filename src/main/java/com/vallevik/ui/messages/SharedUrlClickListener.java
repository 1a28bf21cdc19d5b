package com.vallevik.ui.messages;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the shared URL of a SharedUrl bubble.
 *
 */
final class SharedUrlClickListener implements View.OnClickListener {

	final SharedUrlBubbleBinder binder;
	SharedUrlClickListener(SharedUrlBubbleBinder b) {
		binder = b;
	}

	@Override
	public void onClick(View v) {
		// Uses the link from the latest bind, so after recycling the view it follows the current
		// message.
		Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(binder.url));
		try {
			binder.context.startActivity(shareIntent);
		} catch (ActivityNotFoundException e) {
			// No app can open this link; ignore the tap.
		}
	}
}
