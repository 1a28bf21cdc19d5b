package com.vallevik.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.model.BbmdsModel;
import com.vallevik.util.CategoryDialogs;

import java.util.List;

/**
 * Moves the users in the user_uri_list extra into the category picked from the list, or into a new
 * one added from the menu; rows mark the category that already holds them.
 */
public class SelectCategoryActivity extends BaliChildActivity {
    static final BbmdsModel model = Alaska.getBbmdsModel();

    /** The uris of the users to move. */
    List<String> itemId;
    SelectCategoryAdapter adapter;

    /**
     * Whether list holds every one of items (and there is at least one).
     */
    static boolean listContains(List<String> list, List<String> items) {
        return !items.isEmpty() && list.containsAll(items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category);
        setupToolbar((Toolbar) findViewById(R.id.main_toolbar), getString(R.string.title_activity_category));
        itemId = getIntent().getStringArrayListExtra("user_uri_list");
        adapter = new SelectCategoryAdapter(this, model.queryCategory());
        ListView list = (ListView) findViewById(R.id.category_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new CategoryItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.start();
    }

    @Override
    protected void onPause() {
        adapter.stop();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_category_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_category) {
            CategoryDialogs.showAddCategoryDialog(this, new SelectCategoryDismissListener(this), new SelectCategoryResultCallback(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
