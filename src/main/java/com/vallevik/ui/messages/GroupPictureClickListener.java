/*
 * Opens the comments screen for a group picture when its bubble is tapped, reading the group uri
 * and picture from the holder at tap time.
 */
package com.vallevik.ui.messages;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.vallevik.Logger;
import com.vallevik.ui.activities.GroupPictureCommentsActivity;
import com.vallevik.util.TriState;

final class GroupPictureClickListener implements View.OnClickListener {
    final GroupPictureMessageHolder holder;

    GroupPictureClickListener(final GroupPictureMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        // The tap is logged first; after that, a picture still loading, marked NO, or with an
        // empty image path ignores it.
        Logger.userAction("Group Picture clicked", GroupPictureMessageHolder.class);

        // Only trigger the intent if we have actual picture data and not a loading/not-available placeholder
        if (holder.pictureInfo.exists == TriState.YES
                && !TextUtils.isEmpty(holder.pictureInfo.imagePath)) {
            Intent intent = new Intent(
                    holder.context, GroupPictureCommentsActivity.class
            );
            intent.putExtra("groupUri", holder.groupUri);
            intent.putExtra("pictureUri", holder.pictureInfo.uri);
            // no index or size to inject
            intent.putExtra("pictureIndex", -1);
            intent.putExtra("pictureGroupSize", 0);
            holder.context.startActivity(intent);
        }
    }
}
