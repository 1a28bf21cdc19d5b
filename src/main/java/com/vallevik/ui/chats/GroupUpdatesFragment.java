/*
 * Lists a group's updates in a fragment. onCreateView reads the group uri from the arguments and
 * wraps the group's update source in a sorted list, a GroupUpdateAdapter and a ChatListAdapter. It
 * then sets the empty view and the tap listener. The adapter is started in onResume, stopped in
 * onPause and destroyed in onDestroy.
 */
package com.vallevik.ui.chats;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.groups.AppData;
import com.vallevik.ui.ChatListAdapter;

public class GroupUpdatesFragment extends Fragment {
    private ListView listView;
    ChatListAdapter adapter;
    String groupUri = null;
    final AppData appData = Alaska.getGroupsModel();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_updates, container, false);
        Logger.info("onCreateView", GroupUpdatesFragment.class);
        // Missing arguments give an empty uri, and a missing key gives null. Both end in the
        // IllegalStateException below.
        this.groupUri = getArguments() != null ? getArguments().getString("groupUri") : "";
        if (this.groupUri == null || this.groupUri.isEmpty()) {
            throw new IllegalStateException("GroupUpdatesFragment invoked without group uri");
        }
        this.listView = (ListView) view.findViewById(R.id.group_profile_updates_list);
        // Update ordering comes from UpdateOrderComparator, which sits between the group's update
        // source and the row adapter.
        this.adapter = new ChatListAdapter(getActivity(), new GroupUpdateAdapter(this, getActivity(), new UpdateOrderComparator(this, this.appData.getGroupUpdates(this.groupUri))));
        this.listView.setAdapter(this.adapter);
        this.listView.setEmptyView(view.findViewById(R.id.group_profile_update_empty_view));
        this.listView.setOnItemClickListener(new UpdateItemClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("onResume", GroupUpdatesFragment.class);
        this.adapter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("onPause", GroupUpdatesFragment.class);
        this.adapter.stop();
    }

    @Override
    public void onDestroy() {
        // The adapter is null if onCreateView threw before building it, and it is cleared after
        // destroy.
        if (this.adapter != null) {
            this.adapter.destroy();
            this.adapter = null;
        }
        super.onDestroy();
    }
}
