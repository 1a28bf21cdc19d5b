/*
 * Binds channel search results into list rows through a per-row view holder. createView inflates a
 * row, stores a SearchResultViewHolder under the view_holder tag key and wires the add button to
 * the activity's addClickListener. bindView looks up the result's channel in the model, falls back
 * to the activity's channelCache while that channel is MAYBE, and either fills the row from a YES
 * channel or blanks it. For YES channels it sets badges, title margin, a "new" or subscriber-count
 * label and the add button. It caches both the channel and its stats key in the activity.
 */
package com.vallevik.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.observers.CommentsSource;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ChannelStats;
import com.vallevik.model.SearchResult;
import com.vallevik.ui.ListAdapterBase;
import com.vallevik.ui.SquaredObservingImageView;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.DateTimeUtils;
import com.vallevik.util.StringUtils;
import com.vallevik.util.TriState;

final class SearchResultsAdapter extends ListAdapterBase {

	final SearchResultsChannelsActivity activity;

	@Override
	public final void bindView(View view, Object obj) {
		SearchResult item = (SearchResult) obj;
		SearchResultViewHolder viewHolder = (SearchResultViewHolder) view
				.getTag(R.id.view_holder);
		ChannelInfo channelInfo = Alaska.getBbmdsModel().getChannel(item.uri);
		boolean foo = channelInfo.exists == TriState.MAYBE;
		
		// Fall back to the last fully loaded channel while the current one is still pending
		if (foo && (activity.channelCache.get(item.uri)) != null)
        {
			channelInfo = activity.channelCache.get(item.uri);
        }

		// Only a YES channel is shown in full and written to the cache, so the cache keeps the
		// last YES copy seen for each uri.
		if (channelInfo != null && channelInfo.exists == TriState.YES) {
			activity.channelCache.put(item.uri, channelInfo);
            activity.imageLoader.loadImage(channelInfo.avatarUrl, viewHolder.photo);
            
            viewHolder.title.setText(channelInfo.name); 
            viewHolder.subtitle.setText(channelInfo.description);
                        
            viewHolder.verifiedBadge.setVisibility((channelInfo.verified ? View.VISIBLE : View.GONE));
	            
            boolean flag = channelInfo.favorite;
            boolean flag1 = channelInfo.isOwner;
	            
	        // Favorite takes precedence over owner: a channel that is both shows only the favorite
	        // drawable in the shared badge view.
	        if(flag) {
            	viewHolder.favoriteBadge.setImageDrawable(activity.context.getResources().getDrawable(R.drawable.search_favorite));
            	viewHolder.favoriteBadge.setVisibility(View.VISIBLE);

	        } else if(flag1) {
            	viewHolder.favoriteBadge.setImageDrawable(activity.context.getResources().getDrawable(R.drawable.search_owner));
            	viewHolder.favoriteBadge.setVisibility(View.VISIBLE);
	        } else {
            	viewHolder.favoriteBadge.setVisibility(View.GONE);
	        }

	        // Leave room for the badge icons next to the title
	        if (channelInfo.verified || flag || flag1) {
            	ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams)viewHolder.title.getLayoutParams();
            	marginlayoutparams.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.channel_search_result_badge_icons_size);
            // One badge reserves one badge width; two badges (verified plus favorite or owner)
            // reserve double. For example, a badge size of 20px gives a 40px right margin.
            if(channelInfo.verified && (flag || flag1))
                    	marginlayoutparams.rightMargin = 2 * marginlayoutparams.rightMargin;
            	viewHolder.title.setLayoutParams(marginlayoutparams);
	           
	        } else {
	        	// With no badges the margin is set to 0 explicitly, so the title margin always
	        	// matches the current badges.
	        	ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams)viewHolder.title.getLayoutParams();
	        	marginlayoutparams.rightMargin = 0;
	        	viewHolder.title.setLayoutParams(marginlayoutparams);
	        }
	            // Channels created within the last 30 days are marked as new
	            if(!StringUtils.isNullOrEmpty(channelInfo.createdTime) && (DateTimeUtils.startOfTodayGmt() - Long.parseLong(channelInfo.createdTime)) < 0x9a7ec800L) {
	            	viewHolder.newLabel.setVisibility(View.VISIBLE);
	            	viewHolder.newLabel.setText(activity.getString(R.string.new_string));
	            	TextView label = viewHolder.newLabel;
	            	activity.getResources().getColor(R.color.search_results_new_banner_background);

	            }else {
	            	// The stats key is the uri joined with "AllTime". It is built once per channel
	            	// uri and kept in labelCache for later binds.
	            	String s = activity.labelCache.get(channelInfo.uri);
	                if(s == null) {
	                    s = ChannelHelper.joinWithSeparator(channelInfo.uri, "AllTime");
	                    activity.labelCache.put(channelInfo.uri, s);
	                }
	                
	                ChannelStats channelstats = Alaska.getBbmdsModel().getChannelStats(s);
	                long l;
	                // A missing count is treated as 0 subscribers, which leaves the label empty.
	                if(StringUtils.isNullOrEmpty(channelstats.subscriberCount))
	                    l = 0L;
	                else
	                    l = Long.parseLong(channelstats.subscriberCount);
	                s = "";
	                // Picks the largest threshold strictly exceeded: 7000 gives "5000+", exactly
	                // 50000 gives "10000+", and 50 or fewer gives an empty label.
	                if(l > 50000L)
	                    s = "50000+";
	                else
	                if(l > 10000L)
	                    s = "10000+";
	                else
	                if(l > 5000L)
	                    s = "5000+";
	                else
	                if(l > 1000L)
	                    s = "1000+";
	                else
	                if(l > 500L)
	                    s = "500+";
	                else
	                if(l > 100L)
	                    s = "100+";
	                else
	                if(l > 50L)
	                    s = "50+";
	                if(!s.isEmpty()) {
			            viewHolder.newLabel.setVisibility(View.VISIBLE);
			            viewHolder.newLabel.setText(s);
			            TextView label = viewHolder.newLabel;

	                } else {
		            	// INVISIBLE rather than GONE keeps the label's space in the layout.
		            	viewHolder.newLabel.setVisibility(View.INVISIBLE);
	                }
	            }
	            // Add is offered only for channels the user neither subscribes to nor owns.
	            if(!channelInfo.isSubscribed && !channelInfo.isOwner) {
	            	viewHolder.addButton.setVisibility(View.VISIBLE);
	            } else {
	            	viewHolder.addButton.setVisibility(View.GONE);
	            }
	            
	            // The add button's tag carries this channel, so the click listener set in
	            // createView receives it through the clicked view.
	            viewHolder.addButton.setTag(channelInfo);
		        
		} else {
	            // For a missing or not-yet-loaded channel, the row shows the default avatar and
	            // every text, badge, label and margin is cleared.
	            viewHolder.photo.setImageDrawable(Alaska.getBbmdsModel().getDefaultChannelDrawable());
	            viewHolder.subtitle.setText(null);
	            viewHolder.title.setText(null);
	            viewHolder.addButton.setVisibility(View.GONE);

	            viewHolder.newLabel.setVisibility(View.INVISIBLE);

	            viewHolder.favoriteBadge.setVisibility(View.GONE);
	            viewHolder.verifiedBadge.setVisibility(View.GONE);
	            ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams)viewHolder.title.getLayoutParams();
	            marginlayoutparams.rightMargin = 0;
	            viewHolder.title.setLayoutParams(marginlayoutparams);
	     }

		// The plain tag holds the looked-up channel, separate from the holder under the
		// view_holder key; item click handling reads it back as a ChannelInfo.
		view.setTag(channelInfo);
	}

	@Override
	public final View createView(int numberOfColumns, View convertView,
			ViewGroup viewGroup) {
		// A new row is inflated on each call with no parent, and its holder is attached under
		// view_holder for bindView to read.
		View view = LayoutInflater.from(activity.getApplicationContext())
				.inflate(R.layout.activity_search_results_channels_rowview,
						null);
		SearchResultViewHolder holder = new SearchResultViewHolder(activity,
				(byte) 0);
		holder.photo = (SquaredObservingImageView) view
				.findViewById(R.id.search_results_profile_photo);
		holder.title = (TextView) view.findViewById(R.id.search_results_title);
		holder.subtitle = (TextView) view.findViewById(R.id.search_results_subtitle);
        holder.favoriteBadge = (ImageView) view.findViewById(R.id.search_results_favorite_badge);
        holder.verifiedBadge = (ImageView) view.findViewById(R.id.search_results_verified_badge);

        holder.newLabel = (TextView) view.findViewById(R.id.search_results_new);

        holder.addButton = (ImageView) view.findViewById(R.id.search_results_add_channel_photo);
        holder.addButton.setOnClickListener(activity.addClickListener);
        view.setTag(R.id.view_holder, holder);
	        return view;

	}

	public SearchResultsAdapter(SearchResultsChannelsActivity activity,
			CommentsSource commentssource) {
		super(commentssource, 50);
		this.activity = activity;
	}

}
