/*
 * Creates a group chat in a group unless a chat with the same title already exists there.
 * attempt() returns false while the group conversation list is still loading. Once the list is
 * loaded it scans for a chat matching both groupUri and title. If none matches, it registers a
 * GroupChatCreatedListener and sends a GroupChatAddRequest tagged with a cookie. That listener
 * opens the new chat when a reply carrying the same cookie comes back.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.groups.AppData;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.GroupConversation;
import com.vallevik.groups.GroupChatAddRequest;
import com.vallevik.events.ActionListener;
import com.vallevik.observers.AdQueue;
import com.vallevik.util.ActivityUtils;

public final class CreateGroupChatTask extends ActionListener {
    private final AppData service = Alaska.getGroupsModel();
    private final Activity activity;
    private final String groupUri;
    private final String title;

    public CreateGroupChatTask(Activity activity, String groupUri, String title) {
        this.activity = activity;
        this.groupUri = groupUri;
        this.title = title;
    }

    @Override
    protected final boolean attempt() {
        AdQueue groupChatRespQue = this.service.getGroupConversations();
        // No request is sent while the list is loading, since the duplicate check would miss chats
        // that have not arrived yet.
        if (groupChatRespQue.isPending()) {
            return false;
        }
        for (Object item : groupChatRespQue.get()) {
            GroupConversation group = (GroupConversation) item;
            // TextUtils.equals treats two nulls as equal, so a null title matches an existing chat
            // whose title is also null.
            if (TextUtils.equals(group.groupUri, this.groupUri) && TextUtils.equals(this.title, group.title)) {
                ActivityUtils.showToast((Context) this.activity, this.activity.getString(R.string.group_chat_exists));
                // The duplicate path ends the attempt with a toast and sends nothing.
                return true;
            }
        }
        // The cookie identifies the server's answer to this request
        String cookie = Alaska.getBbmdsModel().getLocalPin() + "#" + System.currentTimeMillis();
        // The listener is added before the request is sent so an early reply is not missed.
        // Example cookie: PIN "abc" at 1234 ms gives "abc#1234".
        this.service.protocol.addListener(new GroupChatCreatedListener(this.activity, cookie));
        ((ChatRequestSender) Alaska.getGroupsModel()).send(new GroupChatAddRequest(this.groupUri, this.title).withCookie(cookie));
        // Counted only when a request is actually sent, never on the duplicate path.
        Alaska.getEventTracker().startGroupChat++;
        return true;
    }
}
