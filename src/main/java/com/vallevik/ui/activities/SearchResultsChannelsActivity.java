package com.vallevik.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.bali.ui.channels.ChannelsMainActivity;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.SearchResult;
import com.vallevik.observers.CommentsSource;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.image.ImageLoader;

/**
 * Channel search: runs the "searchId" extra's query, and each query submitted in the toolbar's
 * search box, and lists the channels found. A row opens the channel; its add button joins it.
 */
public class SearchResultsChannelsActivity extends BaliChildActivity {

    Context context;
    SearchView searchView;
    final ChannelSearchSource searchSource = new ChannelSearchSource();
    /** The last fully loaded info of each listed channel, shown while a newer one is pending. */
    final LruCache<String, ChannelInfo> channelCache = new LruCache<>(100);
    /** The stats key of each listed channel. */
    final LruCache<String, String> labelCache = new LruCache<>(100);
    ImageLoader imageLoader;
    final View.OnClickListener addClickListener = new ChannelTagClickListener(this);
    ListView resultsView;
    private TextView emptyView;
    SearchResultsAdapter adapter;
    boolean resultsShown;
    private String searchId;
    private final LifecycleListener refresher = new SearchResultsRefreshTask(this);

    public SearchResultsChannelsActivity() {
        super(ChannelsMainActivity.class);
    }

    /**
     * Owned channels open in their lobby, subscribed ones in the channel view, others in the
     * preview.
     */
    static Class<?> getTargetActivity(ChannelInfo channel) {
        if (channel.isOwner) {
            return ViewOwnedChannelActivity.class;
        }
        return channel.isSubscribed ? ViewSubscribedChannelActivity.class : PreviewChannelActivity.class;
    }

    /**
     * Starts a search for the trimmed query and lists its results as they arrive. A blank query
     * is ignored.
     */
    static void performSearch(SearchResultsChannelsActivity activity, String query) {
        final String trimmed = query.trim();
        if (trimmed.isEmpty()) {
            return;
        }
        ActivityUtils.setSoftKeyboardVisible(activity, false);
        activity.searchId = trimmed;
        activity.searchSource.search(trimmed);
        activity.adapter = new SearchResultsAdapter(activity, activity.searchSource.getResults());
        activity.resultsView.setAdapter(activity.adapter);
        activity.refresher.trigger();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_search_results_channels);
        setupToolbar((Toolbar) findViewById(R.id.main_toolbar), getString(R.string.channels_search));
        imageLoader = new ImageLoader(this, getResources().getDimensionPixelSize(R.dimen.avatar_size));
        resultsView = (ListView) findViewById(R.id.search_results_list);
        resultsView.setOnItemClickListener(new SearchResultItemClickListener(this));
        emptyView = (TextView) findViewById(R.id.search_results_empty);
        performSearch(this, getIntent().getStringExtra("searchId"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresher.activate();
    }

    @Override
    protected void onPause() {
        refresher.dispose();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_results_channels_menu_items, menu);
        final MenuItem searchItem = menu.findItem(R.id.menu_search_channel);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.channels_search));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        ActivityUtils.setupSearchView(searchView);
        // Collapsing the search box closes the screen.
        MenuItemCompat.setOnActionExpandListener(searchItem, new SearchViewExpandListener(this));
        MenuItemCompat.expandActionView(searchItem);
        searchView.setQuery(searchId, false);
        searchView.clearFocus();
        return super.onCreateOptionsMenu(menu);
    }

    final void showSearchResults(CommentsSource<SearchResult> results) {
        emptyView.setVisibility(View.GONE);
        resultsView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * A finished search without results leaves the list that was shown last.
     */
    final void showCachedResults() {
        emptyView.setVisibility(View.GONE);
        resultsView.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shown while the search is still running.
     */
    final void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
    }
}
