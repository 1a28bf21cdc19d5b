package com.vallevik.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.vallevik.R;
import com.vallevik.util.StringUtils;

/**
 * Helpers shared by the group screens: reading the group URI an activity was started for, and
 * telling the user that no more groups can be joined.
 */
public final class GroupUriParser {

    private GroupUriParser() {
    }

    /**
     * Returns the "groupUri" extra of the activity's Intent; when that is blank, the "groupUri"
     * saved in the state Bundle of a recreated activity. May be null or empty.
     */
    public static String getGroupUri(Activity activity, Bundle savedInstanceState) {
        String groupUri = activity.getIntent().getStringExtra("groupUri");
        // Fall back to the saved state when the intent extra is blank
        if (StringUtils.isBlank(groupUri) && savedInstanceState != null && !savedInstanceState.isEmpty()) {
            groupUri = savedInstanceState.getString("groupUri");
        }
        return groupUri;
    }

    /**
     * Shows, on a snackbar anchored at the given view, that the user is already in groupCount
     * groups and cannot join another.
     */
    public static void showGroupLimitReached(Activity activity, View view, int groupCount) {
        Snackbar.make(view, activity.getString(R.string.group_max_groups_reached, groupCount),
                Snackbar.LENGTH_LONG).show();
    }
}
