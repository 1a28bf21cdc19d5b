/*
 * Adapter for the group chat list. createView inflates a row and stores a GroupChatViewHolder in
 * its tag. bindView fills that holder with the chat subject, a preview of the last message, the
 * last activity time and an unread marker. Rows are keyed by chat uri. While the activity's
 * selection mode is on, isEnabled refuses rows the user cannot delete and shows a toast explaining
 * why.
 */
package com.vallevik.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.groups.GroupConversation;
import com.vallevik.groups.MessageInfo;
import com.vallevik.model.BbmdsModel;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.events.DataSource;
import com.vallevik.ui.ChatDataSource;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.DateTimeUtils;
import com.vallevik.util.GroupSettingsNavigator;

final class GroupChatListAdapter extends ChatDataSource {
    final GroupChatListActivity activity;

    GroupChatListAdapter(GroupChatListActivity activity, DataSource source) {
        super(source);
        this.activity = activity;
    }

    @Override
    protected final Object getItemKey(Object item) {
        return ((GroupConversation) item).uri;
    }

    @Override
    public final void bindView(View targetView, Object item) {
        GroupConversation entry = (GroupConversation) item;
        // The tag is the holder stored by createView, so bindView depends on createView having
        // built this view.
        GroupChatViewHolder viewHolder = (GroupChatViewHolder) targetView.getTag();
        viewHolder.title.setText(GroupSettingsNavigator.getChatSubject(this.activity, entry));
        // The last message is looked up by a cache key built from the chat uri's last segment and
        // the numeric last message id. Long.parseLong throws NumberFormatException if
        // lastMessageId is null or not a number.
        MessageInfo messageInfo = Alaska.getGroupsModel().getGroupMessage(BbmdsModel.buildCacheKey(MessageUtils.getLastPathSegment(entry.uri), Long.parseLong(entry.lastMessageId)));
        // The entry's own lastMessageSummary is passed along with the looked-up message for
        // building the preview.
        viewHolder.message.setText(GroupSettingsNavigator.getMessagePreview(this.activity.baseContext, messageInfo, entry.lastMessageSummary));
        InlineImageTextView inlineImageTextView = viewHolder.message;
        // A time of 0 or less means no activity is recorded, and the date is blanked so a reused
        // row does not keep an old date.
        if (entry.lastActivityTime > 0) {
            viewHolder.date.setText(DateTimeUtils.formatTime(this.activity.baseContext, entry.lastActivityTime));
        } else {
            viewHolder.date.setText("");
        }
        // A hidden unread marker takes no space.
        viewHolder.splat.setVisibility(entry.hasUnread ? View.VISIBLE : View.GONE);
    }

    @Override
    public final View createView(int position, View instance, ViewGroup outerView) {
        // The instance argument is never reused, so a fresh row is inflated on every call.
        // attachToRoot is false so that the list attaches the row itself.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.list_item_group_chat, outerView, false);
        GroupChatViewHolder viewHolder = new GroupChatViewHolder(GroupChatListAdapter.this);
        viewHolder.title = (InlineImageTextView) view.findViewById(R.id.group_chat_title);
        viewHolder.message = (InlineImageTextView) view.findViewById(R.id.group_chat_message);
        viewHolder.date = (TextView) view.findViewById(R.id.group_chat_date);
        viewHolder.splat = (ImageView) view.findViewById(R.id.group_chat_splat);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public final boolean isEnabled(int position) {
        // selectionHelper may be null, and then rows follow the base rule only.
        if (this.activity.selectionHelper != null && this.activity.selectionHelper.isActive()) {
            // Only admins may select chats that can be deleted while in selection mode
            if (!GroupChatListActivity.groupService.getGroupInfo(this.activity.groupUri).isAdmin || !this.activity.chatDataSource.getItem(position).deletable) {
                ActivityUtils.showToast(this.activity, this.activity.getResources().getString(R.string.group_cannot_delete_conversation), (short) 2000);
                return false;
            }
        }
        // Outside selection mode, or for a deletable chat seen by an admin, the base adapter
        // decides.
        return super.isEnabled(position);
    }
}
