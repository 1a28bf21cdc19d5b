/*
 * Reacts when the updates list stops scrolling: it switches the owner's listeners and preloads web
 * views for sponsored ads just below the visible rows.
 */
package com.vallevik.ui.chats;

import android.widget.AbsListView;

import com.vallevik.Logger;
import com.vallevik.ads.Ad;
import com.vallevik.bali.ui.actionmode.FeedItem;
import com.vallevik.bali.ui.actionmode.LayoutMode;
import com.vallevik.bali.ui.actionmode.SponsoredAdActionMode;
import com.vallevik.bali.ui.viewability.ViewBounds;
import com.vallevik.util.StringUtils;

final class ScrollStateListener extends ViewBounds {
	final UpdatesFragment owner;

	ScrollStateListener(UpdatesFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scrolling Listener
		// Applies when scroll stops.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

			Logger.debug("Scrolling User stopped");

			owner.contactListener.activate();
			owner.channelPostListener.dispose();
			owner.pingListener.dispose();

			// channelListener is disposed and then activated again, which restarts it.
			owner.adListener.dispose();
			owner.channelListener.dispose();
			owner.channelListener.activate();

			int len = owner.allPostsObservable.getItems().size();
			int last = owner.feedsList.getLastVisiblePosition();
			// Preload the ads of the next two items below the visible area.
			for (int i = last + 1; (i <= (last + 2)) && (i < len); i++) {
				FeedItem items = owner.allPostsObservable.getItems().get(i);
				if (items.category == LayoutMode.SPONSORED_AD) {
					Ad ad = ((SponsoredAdActionMode) items).ad;
					// Only ads whose properties hold a non-blank "html" get a web view from
					// adPool.
					if (!StringUtils.isBlank(ad.properties.optString("html", ""))) {
						Logger.debug("Preload AdWebView for adId =" + ad.id);
						owner.adPool.obtainWebView(ad, true);
					}
				}
			}
		}
	}
}
