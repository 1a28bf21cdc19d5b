/*
 * Lists channel notifications through an ArrayAdapter of strings, with a parallel notifications
 * list in the same order as the adapter's rows, so a tap at a position finds its notification. The
 * loader rebuilds both from the model whenever the data changes, but it runs only while the page
 * is visible. onResume activates it when the user can see the page, onVisible and onHidden follow
 * paging, and onPause disposes it.
 */
package com.vallevik.ui.chats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.bali.ui.main.base.ToolbarFragment;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ChannelNotification;
import com.vallevik.model.NotificationType;
import com.vallevik.util.ChannelHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Updates tab: the channel notifications, one line each naming the channel. Tapping one opens
 * the post it is about.
 */
public class ChannelNotificationsFragment extends ToolbarFragment {
    private ArrayAdapter<String> adapter;
    final List<ChannelNotification> notifications = new ArrayList<>();

    // Refills the list whenever the notifications change.
    private final LifecycleListener loader = new LifecycleListener() {
        @Override
        protected void onChanged() {
            final List<String> lines = new ArrayList<>();
            // This list is cleared and refilled together with the adapter's rows, so position i in
            // both always refers to the same notification.
            notifications.clear();
            for (ChannelNotification notification : Alaska.getBbmdsModel().queryChannelNotification().get()) {
                // The channel is looked up by the notification's "channelUri" data, and its name
                // fills the placeholder of the chosen string.
                final String channelName = Alaska.getBbmdsModel().getChannel(notification.data.optString("channelUri")).name;
                notifications.add(notification);
                // CommentOnComments has its own text; every other notification type uses the
                // comment-on-post string.
                lines.add(getString(notification.type == NotificationType.CommentOnComments
                        ? R.string.channel_notification_comment_on_comments
                        : R.string.channel_notification_comment_on_post, channelName));
            }
            // Clearing and then adding replaces every row at once; the adapter already exists
            // here, because the loader is first activated in onResume, after onCreateView.
            adapter.clear();
            adapter.addAll(lines);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView list = (ListView) inflater.inflate(R.layout.fragment_channel_notifications, container, false);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the notifications list directly because the list has no
                // header rows.
                final ChannelNotification notification = notifications.get(position);
                ChannelHelper.openChannelPost(getActivity(), notification.data.optString("postId"),
                        notification.data.optString("channelUri"), false);
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page the user cannot see waits for onVisible.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        // Pausing also counts as hiding the page, so the loader stays stopped until the next
        // resume.
        onHidden();
        super.onPause();
    }

    @Override
    public final void onVisible() {
        loader.activate();
    }

    @Override
    public final void onHidden() {
        loader.dispose();
    }
}
