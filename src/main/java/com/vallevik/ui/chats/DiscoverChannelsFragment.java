/*
 * Lists the featured channels by name and opens the one the user taps. The loader fills two lists
 * in the same loop: `channelUris` and the adapter's names. Row n of the list and
 * `channelUris.get(n)` therefore name the same channel. `onResume` activates the loader only when
 * the page is visible to the user, and `onPause` disposes it through `onHidden`.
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
import com.vallevik.model.FeaturedChannel;
import com.vallevik.util.ChannelHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Discover tab: the featured channels by name. Tapping one opens it.
 */
public class DiscoverChannelsFragment extends ToolbarFragment {
    private ArrayAdapter<String> adapter;
    /**
     * Holds one uri per adapter row, in row order; the click listener relies on this to turn a row
     * position into a channel.
     */
    final List<String> channelUris = new ArrayList<>();

    // Refills the list whenever the featured channels or their names change.
    private final LifecycleListener loader = new LifecycleListener() {
        @Override
        protected void onChanged() {
            final List<String> names = new ArrayList<>();
            // Cleared before the refill, so uris from an earlier load cannot push later rows out
            // of step with the names.
            channelUris.clear();
            for (FeaturedChannel featured : Alaska.getBbmdsModel().queryFeaturedChannel().get()) {
                channelUris.add(featured.uri);
                // Looks up each name by uri in the model. For example, featured channels A then B
                // give rows "A", "B" and uris A, B.
                names.add(Alaska.getBbmdsModel().getChannel(featured.uri).name);
            }
            // The adapter is only touched after the whole name list is built, so it goes from the
            // old list straight to the new one.
            adapter.clear();
            adapter.addAll(names);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView list = (ListView) inflater.inflate(R.layout.fragment_discover_channels, container, false);
        // Starts from an empty `ArrayList`, which `clear` and `addAll` in the loader can change.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes `channelUris` because both lists were built together in
                // `onChanged`.
                ChannelHelper.openChannelFromUri(channelUris.get(position), getActivity());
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
        // The loader is disposed before the superclass pauses, which undoes what `onVisible`
        // started.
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
