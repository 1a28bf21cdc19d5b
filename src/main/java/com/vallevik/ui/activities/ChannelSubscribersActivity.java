/*
 * Lists the subscribers of one channel, loaded through a CommentsSource that the model store opens
 * for the channel URI. onCreate binds the message bar views, opens the loader and starts a fetch,
 * then creates the subscriber listener and gives the loader to the list adapter. The message bar
 * shows either a fetching state with a progress bar or an error with a tappable retry image.
 * onResume activates the subscriber listener and the toolbar refresh, and onPause stops both.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.channels.ChannelBaseActivity;
import com.vallevik.bali.ui.channels.ChannelsMainToolbar;
import com.vallevik.observers.CommentsSource;
import com.vallevik.events.LifecycleListener;
import com.vallevik.events.NotConnectedException;
import com.vallevik.model.ChannelSubscriber;
import com.vallevik.model.ObjectStore;

public class ChannelSubscribersActivity extends ChannelBaseActivity {
	
	private ChannelsMainToolbar toolbar;
	RelativeLayout messageBar;
	ProgressBar progressBar;
	ImageView messageImage;
	TextView messageText;
	private ChannelSubscribersAdapter subscriberAdapter;
	CommentsSource<ChannelSubscriber> subscriberLoader;

	// Shows the fetch error in the message bar with a retry button.
	final void showFetchError(String error) {
		messageBar.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		messageImage.setVisibility(View.VISIBLE);
		TextView errorText = messageText;
		// Error text is drawn in red; showFetching switches it back to the list title colour.
		errorText.setTextColor(getResources().getColor(R.color.red));
		// Only the exact string NetworkFailure maps to the localized network message; any other
		// error text is shown as received. A null error throws here.
		if (error.compareTo("NetworkFailure") == 0) {
			messageText.setText(R.string.error_network_failure);
		} else {
			messageText.setText(error);
		}
		// A fresh retry listener is attached to the error image each time an error is shown.
		messageImage.setOnClickListener(new RetryFetchSubscribersClickListener(this));
	}

	// Shows the searching state in the message bar.
	final void showFetching() {
		messageBar.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		messageImage.setVisibility(View.GONE);
		messageText.setText(getResources().getString(R.string.search_results_searching));
		TextView searchingText = messageText;
		searchingText.setTextColor(getResources().getColor(R.color.listItemTitle));
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_subscribers);
        messageBar = (RelativeLayout) findViewById(R.id.fetch_results_message_bar);
    	progressBar = (ProgressBar) findViewById(R.id.fetch_results_progress_bar);
    	messageImage = (ImageView) findViewById(R.id.fetch_results_message_image);
    	messageText = (TextView) findViewById(R.id.fetch_results_message_text);
    	
    	ObjectStore store = Alaska.getBbmdsModel();
    	subscriberLoader = store.openSearchedChannelSubscriber(getChannelUri(), true);
    	// This first fetch starts before the listener and adapter are created, so
    	// subscriberListener is still null at this point.
    	refresh();
        // Must be created here, because onResume calls activate on it without a null check.
        subscriberListener = new ChannelSubscribersListener(this);
        subscriberAdapter = new ChannelSubscribersAdapter(this, subscriberLoader);
        ListView listView= (ListView) findViewById(R.id.channel_subscribers_listview);
        listView.setAdapter(subscriberAdapter);
        
        toolbar = (ChannelsMainToolbar) findViewById(R.id.channels_main_toolbar);
        setupToolbar(toolbar, "");
        toolbar.setChannelUri(this, getChannelUri());
        
    }
    
    /**
     * Fetches with false. If there is no connection, the NotConnectedException is caught and
     * nothing else happens, so the message bar does not change.
     */
    final void refresh() {
        try {
            subscriberLoader.fetch(false);
        } catch (NotConnectedException e) {}
    }

	@Override
	protected void onResume() {
		super.onResume();
		toolbar.startRefresh();
		subscriberListener.activate();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		toolbar.stopRefresh();
		// Guards against onPause running when onCreate never reached the listener creation.
		if (subscriberListener != null) {
			subscriberListener.dispose();
		}
	}
	
	private LifecycleListener subscriberListener;
}
