/*
 * Waits on the group protocol for the listAdd event that answers a group-chat creation request,
 * recognised by the cookie given at construction. On a match it unregisters itself and opens
 * GroupConversationActivity for the new chat. The chat's uri and its group's uri are passed as
 * extras. Events of other types or with other cookies are ignored, and JSON errors are logged.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.vallevik.Logger;
import com.vallevik.events.EventListener;
import com.vallevik.protocol.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupChatCreatedListener implements EventListener {
    private final Activity activity;
    private final String cookie;

    public GroupChatCreatedListener(Activity activity, String cookie) {
        this.activity = activity;
        this.cookie = cookie;
    }

    @Override
    public final void onEvent(EventMessage info) {
        if ("listAdd".equals(info.type)) {
            JSONObject jsonObject = info.data;
            try {
                if (jsonObject.has("cookie") && TextUtils.equals(jsonObject.get("cookie").toString(), this.cookie)) {
                    // Unregistered before the reply is parsed, so a malformed reply is logged once
                    // and later events are not examined.
                    GroupChatListActivity.groupService.protocol.removeListener(this);
                    // Only the first element is read, and an empty elements array throws
                    // JSONException, which is caught and logged below.
                    JSONObject resultInfo = (JSONObject) jsonObject.getJSONArray("elements").get(0);
                    String groupChatUri = resultInfo.getString("uri");
                    String groupUri = resultInfo.getString("groupUri");
                    Intent intent = new Intent(this.activity, GroupConversationActivity.class);
                    intent.putExtra("groupConversationUri", groupChatUri);
                    intent.putExtra("groupUri", groupUri);
                    this.activity.startActivity(intent);
                }
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
    }

    @Override
    public final void onReset() {
    }
}
