/*
 * Shows one group's name and description. `onCreateView` reads the "groupUri" argument and finds
 * both text views. `GroupDetailsObserver` reads these package fields, so they must be set before
 * `onResume` activates it. `onPause` disposes the observer again, so it only works while the
 * fragment is resumed.
 */
package com.vallevik.ui.chats;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.events.LifecycleListener;

/**
 * The details of the group named by the "groupUri" argument: its name and description.
 */
public class GroupDetailsFragment extends Fragment {
    String groupUri;
    TextView nameView;
    TextView descriptionView;
    private final LifecycleListener detailsObserver = new GroupDetailsObserver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_details, container, false);
        // Needs arguments holding "groupUri"; the observer looks the group up by this uri.
        this.groupUri = getArguments().getString("groupUri");
        this.nameView = (TextView) view.findViewById(R.id.group_details_name);
        this.descriptionView = (TextView) view.findViewById(R.id.group_details_description);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.detailsObserver.activate();
    }

    @Override
    public void onPause() {
        this.detailsObserver.dispose();
        super.onPause();
    }
}
