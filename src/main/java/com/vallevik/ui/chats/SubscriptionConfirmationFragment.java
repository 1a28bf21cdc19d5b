package com.vallevik.ui.chats;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.R;

/**
 * Confirms that the local user already subscribes to the app of the "app_name" argument.
 */
public class SubscriptionConfirmationFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(getString(R.string.app_subscription_confirmation, getArguments().getString("app_name")));
        return view;
    }
}
