package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.vallevik.groups.GroupInfo;

/**
 * Handles group taps on the share screens. For pictures the group is kept and the screen's group
 * listener goes on to its chat; for text the group's chats are offered to pick from, and the
 * choice comes back under GroupTextShareActivity.requestCode.
 */
final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final GroupPictureShareActivity pictureActivity;
    final GroupTextShareActivity textActivity;

    ContactItemClickListener(GroupPictureShareActivity activity) {
        this.pictureActivity = activity;
        this.textActivity = null;
    }

    ContactItemClickListener(GroupTextShareActivity activity) {
        this.pictureActivity = null;
        this.textActivity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        GroupInfo group = (GroupInfo) adapterView.getItemAtPosition(position);
        if (pictureActivity != null) {
            pictureActivity.groupUri = group.uri;
            GroupPictureShareActivity.activateGroupUpdateListener(pictureActivity);
        } else {
            Intent intent = new Intent(textActivity, SelectGroupDiscussionActivity.class);
            intent.putExtra("com.vallevik.group_uri", group.uri);
            textActivity.startActivityForResult(intent, GroupTextShareActivity.requestCode);
        }
    }
}
