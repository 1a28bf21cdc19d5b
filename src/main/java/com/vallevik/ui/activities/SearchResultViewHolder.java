/*
 * Caches the views of one search result row so bindView can set them without lookups. It is
 * created in SearchResultsAdapter.createView through the package-visible constructor, whose byte
 * argument is unused.
 */
package com.vallevik.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class SearchResultViewHolder {
	TextView title;
	TextView subtitle;
	TextView newLabel;
	ImageView favoriteBadge;
	ImageView verifiedBadge;
	ImageView photo;
	ImageView addButton;

	final SearchResultsChannelsActivity activity;

	private SearchResultViewHolder(SearchResultsChannelsActivity activity) {
		this.activity = activity;
	}

	SearchResultViewHolder(SearchResultsChannelsActivity activity, byte ignored) {
		this(activity);
	}
}
