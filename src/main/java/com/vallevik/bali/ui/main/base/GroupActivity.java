/*
 * Child activity bound to one group URI, read in onCreate from the intent or saved state and
 * written back in onSaveInstanceState. The activity finishes at creation when no URI is found.
 */
package com.vallevik.bali.ui.main.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.ui.activities.GroupUriParser;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.TriState;

public class GroupActivity extends BaliChildActivity {
	public String groupUri;

	public GroupActivity() {
		super();
	}

	public GroupActivity(Class<? extends Activity> upActivitityClass) {
		super(upActivitityClass);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get the group URI from the intent or Bundle
		this.groupUri = GroupUriParser.getGroupUri(this, savedInstanceState);
		ActivityUtils.finishIfFalse(this, !TextUtils.isEmpty(groupUri), "No group URI specified in Intent");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("groupUri", groupUri);
	}

	@Override
	public boolean isAvailable() {
		// Only TriState.NO counts as unavailable; any other answer keeps the activity open when
		// FinishIfUnavailable checks it.
		return Alaska.getGroupsModel().groupExists(this.groupUri) != TriState.NO;
	}
}
