/*
 * Shows a search field in the toolbar above a grid of matching files. Query text goes to
 * FileSearchQueryListener, and result updates are posted through a handler so they run on the main
 * thread. Taps on results go to SearchItemClickListener; FilePickerActivity starts this screen
 * with request code 1 and opens or returns the path it gets back.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.ui.ListHeaderView;
import com.vallevik.ui.TopLevelExtension;
import com.vallevik.ui.voice.VoiceVolumeController;
import com.vallevik.util.ActivityUtils;

public class FileSearchActivity extends BaseActivity
{
    /**
     * Created on the thread that builds the activity, which is the main thread, so posted
     * runnables run there.
     */
    final Handler searchHandler = new Handler();
    SearchResultAdapter searchAdapter;
    GridView resultGrid;
    ListHeaderView resultHeader;

    public FileSearchActivity()
    {
        // Added in the constructor, before any lifecycle call.
        addPlugin(new VoiceVolumeController());
    }

    // Runs the results update on the main thread.
    void postResultsUpdate()
    {
        searchHandler.post(new ResultsUpdateRunnable(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        addPlugin(new TopLevelExtension());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_search);

        resultHeader = (ListHeaderView) findViewById(R.id.search_result_header);
        resultGrid = (GridView) findViewById(R.id.search_result);

        searchAdapter = new SearchResultAdapter(this, getApplicationContext());
        resultGrid.setAdapter(searchAdapter);
        resultGrid.setOnItemClickListener(new SearchItemClickListener(this));

        Toolbar mainToolbar = (Toolbar)findViewById(R.id.main_toolbar);
        setupToolbar(mainToolbar, getResources().getString(R.string.search));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.file_picker_search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.file_search_menu);
        SearchView searchView = (SearchView)MenuItemCompat.getActionView(searchItem);
        String searchHint = getString(R.string.search);
        searchView.setQueryHint(searchHint);
        searchView.setOnQueryTextListener(new FileSearchQueryListener(this));
        ActivityUtils.setupSearchView(searchView);
        // Expanded at once so the search field is already open when the menu appears.
        searchItem.expandActionView();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

        switch(item.getItemId())
        {
        // Selecting the search item itself is consumed without further action.
        case R.id.file_search_menu:
            break;

        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }

        return handled;
    }
}
