/*
 * Feeds a two-line list from the activity's stats field, which is read anew on every call, so
 * refreshing the adapter after the stats load is enough. Each row shows a label, chosen by
 * matching the item's "type" against the type constants on ChannelStatsActivity. Below it, the
 * "percentage" text is put into a format string. Until stats is set, the list has no rows.
 */
package com.vallevik.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallevik.R;

import org.json.JSONObject;

/**
 * Lists how subscribers joined the channel: for each join method of the loaded stats
 * ({"type": a ChannelType name, "percentage"}), its name and share.
 */
final class JoinMethodsAdapter extends BaseAdapter {
    final ChannelStatsActivity activity;

    JoinMethodsAdapter(final ChannelStatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null stats means the stats are not loaded yet and gives zero rows instead of a null
        // dereference.
        return this.activity.stats == null ? 0 : this.activity.stats.joinMethods.size();
    }

    @Override
    public final JSONObject getItem(final int position) {
        return this.activity.stats.joinMethods.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The platform's simple_list_item_2 layout supplies text1 for the method name and
            // text2 for its share.
            view = LayoutInflater.from(this.activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        final JSONObject item = getItem(position);
        // optString returns "" for a missing key, so a row without a percentage shows 0. Any other
        // value, such as 37.5, is passed to the format as the text "37.5".
        String percentage = item.optString("percentage");
        if (percentage.isEmpty()) {
            percentage = "0";
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(getTypeLabel(item.optString("type")));
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                String.format(this.activity.getString(R.string.channel_stats_percent_format), percentage));
        return view;
    }

    /**
     * Each constant sits on the left of equals, so a null argument cannot throw. An empty type
     * from optString matches nothing and falls through to the unknown label, and the first match
     * wins.
     */
    private int getTypeLabel(final String type) {
        if (ChannelStatsActivity.nfcType.equals(type)) {
            return R.string.channel_stats_join_nfc;
        } else if (ChannelStatsActivity.barcodeType.equals(type)) {
            return R.string.channel_stats_join_barcode;
        } else if (ChannelStatsActivity.channelPinType.equals(type)) {
            return R.string.channel_stats_join_channel_pin;
        } else if (ChannelStatsActivity.socialInvitationType.equals(type)) {
            return R.string.channel_stats_join_social_invitation;
        } else if (ChannelStatsActivity.searchType.equals(type)) {
            return R.string.channel_stats_join_search;
        } else if (ChannelStatsActivity.promotedChannelType.equals(type)) {
            return R.string.channel_stats_join_promoted_channel;
        } else if (ChannelStatsActivity.featuredChannelType.equals(type)) {
            return R.string.channel_stats_join_featured_channel;
        } else if (ChannelStatsActivity.activeTextType.equals(type)) {
            return R.string.channel_stats_join_active_text;
        } else if (ChannelStatsActivity.pushedChannelType.equals(type)) {
            return R.string.channel_stats_join_pushed_channel;
        } else if (ChannelStatsActivity.pushedInvitationType.equals(type)) {
            return R.string.channel_stats_join_pushed_invitation;
        }
        // unknownType and any type not listed above
        return R.string.channel_stats_join_unknown;
    }
}
