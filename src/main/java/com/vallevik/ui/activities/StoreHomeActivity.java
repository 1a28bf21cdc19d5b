package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.StickerPack;
import com.vallevik.model.StickerPackQuery;
import com.vallevik.observers.AdQueue;

/**
 * The shop's home: the sticker packs the store offers, by name and description, kept up to date
 * while the screen is shown.
 */
public class StoreHomeActivity extends BaliChildActivity {
    private AdQueue<StickerPack> packs;
    private ArrayAdapter<String> packsAdapter;
    private TextView loadingView;

    private final LifecycleListener packsObserver = new LifecycleListener() {
        @Override
        protected void onChanged() {
            packsAdapter.clear();
            for (StickerPack pack : packs.get()) {
                packsAdapter.add(pack.description.length() > 0 ? pack.name + "\n" + pack.description : pack.name);
            }
            loadingView.setVisibility(packs.isPending() ? View.VISIBLE : View.GONE);
        }
    };

    public StoreHomeActivity() {
        super(MainActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_home);
        setupToolbar((Toolbar) findViewById(R.id.main_toolbar), getString(R.string.menu_title_shop));
        loadingView = (TextView) findViewById(R.id.store_home_loading);
        packsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.store_home_list);
        list.setAdapter(packsAdapter);
        // A tapped pack opens its details.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(StoreHomeActivity.this, StickerDetailsActivity.class)
                        .putExtra("pack_id", packs.get().get(position).id));
            }
        });
        packs = Alaska.getBbmdsModel().queryStickerPack(new StickerPackQuery());
    }

    @Override
    protected void onResume() {
        super.onResume();
        packsObserver.activate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        packsObserver.dispose();
    }
}
