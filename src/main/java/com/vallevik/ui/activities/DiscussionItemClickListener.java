/*
 * On a tap, takes the row's chat from the activity's discussionAdapter. It returns that chat's URI
 * plus the activity's group URI as an OK result, then closes the activity.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.vallevik.groups.GroupConversation;

/**
 * Returns the tapped chat, with its group, to the screen that opened SelectGroupDiscussionActivity.
 */
final class DiscussionItemClickListener implements AdapterView.OnItemClickListener {
    final SelectGroupDiscussionActivity activity;

    DiscussionItemClickListener(SelectGroupDiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        GroupConversation chat = (GroupConversation) activity.discussionAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("com.vallevik.group_uri", activity.groupUri);
        intent.putExtra("com.vallevik.group_conversation_uri", chat.uri);
        // The result is set before finish so the caller receives both extras.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
