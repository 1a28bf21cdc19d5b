/*
 * Hosts the main ViewPager and its tab strip: once the view exists it attaches a MainPagerAdapter
 * and hands the pager to BbmTablayout, which builds the tabs from it. onDetach clears both and
 * drops the references, so splatTab works only between onViewCreated and onDetach.
 */
package com.vallevik.bali.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallevik.R;

public final class MainTabsFragment extends Fragment {
    private BbmTablayout tabStrip;
    // Main tabs pager
    public ViewPager viewPager;

    /**
     * Set to true by MainPagerAdapter.getItem when it creates the chats, contacts or groups page.
     */
    public boolean showSplat;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                                   Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_main_activity, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = (ViewPager) view.findViewById(R.id.main_viewpager);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new MainPagerAdapter(this, getChildFragmentManager()));
        // Keeps one page on each side alive besides the visible one.
        viewPager.setOffscreenPageLimit(1);
        tabStrip = (BbmTablayout) view.findViewById(R.id.main_tabstrip);
        // The adapter must be set before this call, because the strip builds its tabs from it.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        tabStrip.removeAllViews();
        viewPager.removeAllViews();
        tabStrip = null;
        viewPager = null;
    }

    public final void splatTab(int pos) {
        tabStrip.setSplat(pos, true);
    }
}
