package com.vallevik.ui.activities;

import android.support.v4.app.Fragment;

import com.vallevik.R;
import com.vallevik.ui.OnOptionSelectedListener;

/**
 * Shows the fragment picked in the preview's segmented control: option 0 the channel's details,
 * option 1 its posts.
 */
final class PreviewOptionSelectedListener implements OnOptionSelectedListener {
    final PreviewChannelActivity activity;

    PreviewOptionSelectedListener(PreviewChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOptionSelected(int option) {
        activity.activeFragment = option;
        Fragment fragment = option == 1 ? activity.previewFragment : activity.channelDetailsFragment;
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.channel_preview_fragment_container, fragment).commit();
    }
}
