/*
 * Shows the comments of one group list, with an input field of limited length and a send button.
 * GroupListCommentsObserver refills the adapter only between onResume and onPause.
 * GroupListCommentSendClickListener calls the static sendComment, which sends a ListCommentRequest
 * through the groups model.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.main.groups.GroupsMainToolbar;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.ListCommentRequest;
import com.vallevik.ui.EditTextLimiter;

/**
 * The comments on a group list (the "listUri" extra), each with its sender, and a field to add
 * one.
 */
public class GroupListsCommentActivity extends GroupActivity {
    String listUri;
    ListView commentList;
    EditText messageInput;
    ArrayAdapter<String> adapter;
    private GroupsMainToolbar toolbar;
    private final LifecycleListener commentsObserver = new GroupListCommentsObserver(this);

    public GroupListsCommentActivity() {
        super(MainActivity.class);
    }

    /**
     * Sends the typed comment for the list and clears the input; blank input is not sent.
     */
    static void sendComment(GroupListsCommentActivity activity) {
        // Trimmed, so "  hi  " is sent as "hi", and input of only spaces sends nothing and stays
        // in the field.
        String text = activity.messageInput.getText().toString().trim();
        if (!text.isEmpty()) {
            ((ChatRequestSender) Alaska.getGroupsModel()).send(new ListCommentRequest(text, activity.listUri));
            // Cleared only after the request has been sent.
            activity.messageInput.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listUri = getIntent().getStringExtra("listUri");
        setContentView(R.layout.activity_group_lists_comment);

        toolbar = (GroupsMainToolbar) findViewById(R.id.main_toolbar);
        setupToolbar(toolbar, "");
        toolbar.setGroupUri(groupUri);

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        commentList = (ListView) findViewById(R.id.group_list_comments_list);
        // This mode scrolls to the bottom whenever the adapter's data changes, so the newest
        // comment stays in view.
        commentList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        commentList.setAdapter(adapter);
        messageInput = (EditText) findViewById(R.id.group_list_comment_input);
        // Comments are limited to 256 characters, as on pictures.
        EditTextLimiter.setMaxLength(messageInput, 256);
        findViewById(R.id.group_list_comment_send).setOnClickListener(new GroupListCommentSendClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.toolbarUpdater.activate();
        commentsObserver.activate();
    }

    @Override
    protected void onPause() {
        // Disposed before super.onPause, the reverse of the order used in onResume.
        toolbar.toolbarUpdater.dispose();
        commentsObserver.dispose();
        super.onPause();
    }
}
