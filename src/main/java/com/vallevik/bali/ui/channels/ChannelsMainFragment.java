/*
 * Holds the channels view pager and its tab strip. onCreateView inflates the layout and keeps the
 * context and the owning ChannelsMainActivity, which the pager adapter's listeners read later.
 * onViewCreated then attaches a ChannelsPagerAdapter built on the child fragment manager.
 */
package com.vallevik.bali.ui.channels;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallevik.R;
import com.vallevik.bali.ui.main.BbmTablayout;

public final class ChannelsMainFragment extends Fragment {
    public ViewPager viewPager;
    BbmTablayout tabLayout;
    Context context;
    ChannelsMainActivity activity;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_channels_main, container, false);
        context = inflater.getContext();
        activity = (ChannelsMainActivity) getActivity();
        return rootView;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        viewPager = (ViewPager) view.findViewById(R.id.channels_main_viewpager);
        // The adapter receives this fragment so its dialogs and listeners can reach the context
        // and the activity.
        viewPager.setAdapter(new ChannelsPagerAdapter(this, getChildFragmentManager()));
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout = (BbmTablayout) view.findViewById(R.id.channel_main_tabstrip);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // The views are cleared and nulled on detach; NotificationRefresher checks viewPager for
        // null before reading the current page.
        tabLayout.removeAllViews();
        viewPager.removeAllViews();
        tabLayout = null;
        viewPager = null;
    }
}
