package com.vallevik.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.vallevik.util.ActivityUtils;

/**
 * Picture starts the picture chooser with request code 0, whose result the activity returns as
 * the channel avatar.
 */
final class SourceClickListener implements AdapterView.OnItemClickListener {

    final SetChannelAvatarActivity activity;

    SourceClickListener(final SetChannelAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> av, final View view, final int position, final long id) {
        final ProfileIconSourceItem item = this.activity.adapter.getSourceItem(position);
        if (item.sourceType == ProfileIconSource.PICTURE) {
            this.activity.startActivityForResult(ActivityUtils.createPickImageIntent(this.activity), 0);
        }
    }
}
