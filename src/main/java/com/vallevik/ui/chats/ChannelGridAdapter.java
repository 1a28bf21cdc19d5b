/*
 * Binds channel data into a sticky-header grid for the owning MyChannelsFragment, turning section
 * keys 0 and 1 from ChannelSectionsLoader into two header labels and each ChannelInfo into one
 * square cell. createItemView builds a cell once, sizes it from the fragment's itemSize and
 * overlayHeight, and stores a ChannelViewHolder under the view_holder tag. bindItem reads that
 * holder back to fill the cell. Avatars come from the fragment's imageLoader, or from a default
 * bitmap the fragment puts in that loader's cache.
 */
package com.vallevik.ui.chats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.events.DataSource;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ChannelState;
import com.vallevik.model.ImageSource;
import com.vallevik.ui.ListHeaderView;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.ui.SectionedGridAdapter;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.Dispatcher;
import com.vallevik.util.StringUtils;

final class ChannelGridAdapter extends SectionedGridAdapter {
    /**
     * The fragment supplies the context, image loader and cell sizes, and the adapter reads them
     * each time it builds or binds a cell, so they must be set before the grid asks for views.
     */
    final MyChannelsFragment fragment;

    ChannelGridAdapter(MyChannelsFragment myChannelsFragment, Context context, DataSource dataSource, Dispatcher dispatcher) {
        super(context, dataSource, dispatcher);
        this.fragment = myChannelsFragment;
    }

    @Override
    protected final Object getItemKey(Object obj) {
        return ((ChannelInfo) obj).uri;
    }

    @Override
    protected final void bindHeader(View view, Object obj) {
        Long l = (Long) obj;
        ListHeaderView listHeaderView = (ListHeaderView) view;
        // The nested comparison reduces to a test for zero: key 0 gives 0, then 1, then picks
        // my_channels; key 1 gives 1, then 0, then picks subscribed_channels; any nonzero key,
        // negative included, gets the subscribed label.
        int i = ((l.longValue() > ((long) 0) ? 1 : (l.longValue() == ((long) 0) ? 0 : -1)) == 0 ? 1 : 0) != 0 ? R.string.my_channels : R.string.subscribed_channels;
        listHeaderView.setLeftLabel(this.fragment.context.getResources().getString(i));
    }

    @Override
    protected final void bindItem(View view, Object obj) {
        ChannelInfo channelInfo = (ChannelInfo) obj;
        ChannelViewHolder holder = (ChannelViewHolder) view.getTag(R.id.view_holder);
        ChannelState state = channelInfo.state;
        // Names that are null, empty or read left to right take the first gravity value; only a
        // non-empty right-to-left name takes the second.
        if (StringUtils.isNullOrEmpty(channelInfo.name) || !ActivityUtils.isRightToLeft(channelInfo.name)) {
            holder.name.setGravity(19);
        } else {
            holder.name.setGravity(21);
        }
        holder.name.setText(channelInfo.name);
        // With no avatar URL the cell shows the pre-scaled default bitmap that onCreateView cached
        // under this key; if that entry is absent the image view is left unchanged.
        if (StringUtils.isNullOrEmpty(channelInfo.avatarUrl)) {
            ImageSource imageSource = this.fragment.imageLoader.imageCache.get("com.vallevik.ui.fragments.ChannelsDefaultAvatarBitmap");
            if (imageSource != null) {
                holder.avatar.setImageDrawable(imageSource.getDrawable());
            }
        } else {
            this.fragment.imageLoader.loadImage(channelInfo.avatarUrl, holder.avatar);
        }
        // The verified badge needs both the flag and the Created state; the splat needs both a
        // subscription and the splat flag.
        holder.verified.setVisibility((channelInfo.verified && state == ChannelState.Created) ? View.VISIBLE : View.GONE);
        holder.favorite.setVisibility(channelInfo.favorite ? View.VISIBLE : View.GONE);
        holder.splat.setVisibility((channelInfo.isSubscribed && channelInfo.splat) ? View.VISIBLE : View.GONE);
        // Any state other than Created dims both the avatar and the name overlay to 0.7 alpha.
        float alpha = state == ChannelState.Created ? 1.0f : 0.7f;
        holder.avatar.setAlpha(alpha);
        alpha = state == ChannelState.Created ? 1.0f : 0.7f;
        holder.nameOverlay.setAlpha(alpha);
        // The recreate icon marks failed channels, which the fragment's onItemClicked handles by
        // deleting and recreating them.
        holder.recreate.setVisibility(state == ChannelState.Failed ? View.VISIBLE : View.GONE);
    }

    @Override
    protected final View createHeaderView() {
        ListHeaderView listHeaderView = new ListHeaderView(this.fragment.context);
        listHeaderView.setRightLabelViewVisibility(View.GONE);
        listHeaderView.findViewById(R.id.list_header_content);
        this.fragment.getResources().getColor(R.color.my_channels_sticky_header_background);
        return listHeaderView;
    }

    @Override
    protected final View createItemView(ViewGroup viewGroup, int i) {
        // The overlay strip spans the full cell width and one fifth of it in height, both values
        // computed in the fragment's onCreateView.
        View view = LayoutInflater.from(this.fragment.context).inflate(R.layout.list_item_local_channel_grid, viewGroup, false);
        ((FrameLayout.LayoutParams) view.findViewById(R.id.channel_name_overlay).getLayoutParams()).height = this.fragment.overlayHeight;
        ((FrameLayout.LayoutParams) view.findViewById(R.id.channel_name_overlay).getLayoutParams()).width = this.fragment.itemSize;
        ChannelViewHolder holder = new ChannelViewHolder(this.fragment);
        holder.name = (TextView) view.findViewById(R.id.channel_name);
        holder.avatar = (ObservingImageView) view.findViewById(R.id.channel_avatar);
        holder.verified = (ImageView) view.findViewById(R.id.channel_show_verified);
        holder.favorite = (ImageView) view.findViewById(R.id.channel_show_favorite);
        holder.splat = (ImageView) view.findViewById(R.id.channel_splat);
        holder.recreate = (ImageView) view.findViewById(R.id.channel_recreate);
        holder.nameOverlay = view.findViewById(R.id.channel_name_overlay);
        // bindItem reads the holder back from this tag, so every cell it binds must have been
        // built by this method.
        view.setTag(R.id.view_holder, holder);
        ((FrameLayout.LayoutParams) holder.avatar.getLayoutParams()).height = this.fragment.itemSize;
        ((FrameLayout.LayoutParams) holder.avatar.getLayoutParams()).width = this.fragment.itemSize;
        holder.avatar.setLimitedLengthAnimation(false);
        return view;
    }
}
