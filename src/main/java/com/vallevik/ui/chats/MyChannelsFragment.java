/*
 * Shows the user's channels as a sticky-header grid of owned and subscribed sections, or an empty
 * state when there are no local channels. onCreateView computes cell sizes, wires the grid to a
 * ChannelGridAdapter fed by ChannelSectionsLoader, and builds a fresh ImageLoader holding a
 * default avatar. onDetach tears these down and keeps the scroll position in a static field.
 * onResume and onPause route to onVisible and onHidden. As the action listener, it joins or
 * recreates a channel on tap and builds and handles the single-selection action menu.
 */
package com.vallevik.ui.chats;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.channels.ChannelsMainActivity;
import com.vallevik.bali.ui.main.base.ToolbarFragment;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ChannelFavoriteRequest;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ChannelDeleteRequest;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.ChannelState;
import com.vallevik.model.CreateChannelRequest;
import com.vallevik.model.ImageSource;
import com.vallevik.messaging.helpers.ObservableList;
import com.vallevik.ui.ChannelPostActionListener;
import com.vallevik.ui.GridSection;
import com.vallevik.ui.MultiChoiceActionMode;
import com.vallevik.ui.SectionedGridAdapter;
import com.vallevik.ui.activities.NewChannelActivity;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.FileUtils;
import com.vallevik.util.HandlerDispatcher;
import com.vallevik.util.StringUtils;
import com.vallevik.util.image.FadeTransition;
import com.vallevik.util.image.ImageLoader;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class MyChannelsFragment extends ToolbarFragment implements ChannelPostActionListener {
    /**
     * Static, so the first visible position saved in onDetach survives into the next fragment
     * instance and is restored by setSelection in onCreateView.
     */
    private static int lastScrollPosition = 0;
    Context context;
    private Button browseButton;
    /**
     * This loader is constructed before nameComparator is assigned; it only reads the comparator
     * when it computes, which is after construction.
     */
    private final ObservableList<GridSection<ChannelInfo, Long>> sections = new ChannelSectionsLoader(this);
    final Comparator<ChannelInfo> nameComparator = new ChannelNameComparator(this);
    private View rootView;
    StickyGridHeadersGridView gridView;
    private SectionedGridAdapter<ChannelInfo, String, Long> adapter;
    ImageLoader imageLoader;
    private MultiChoiceActionMode<ChannelInfo> multiChoiceMode;
    ChannelsMainActivity activity;
    /**
     * Side length in pixels of one square cell; with overlayHeight it is set in onCreateView
     * before the adapter and image loader that read it are built.
     */
    int itemSize;
    int overlayHeight;
    View noChannelView;
    ImageView noChannelImage;
    private final View.OnTouchListener touchListener = new ChannelsTouchListener(this);
    private final LifecycleListener lifecycle = new ChannelListObserver(this);

    // Shows the grid when there are local channels, otherwise the empty state.
    static void updateEmptyState(MyChannelsFragment fragment) {
        // Counts local channels straight from the model rather than from the computed sections, so
        // channels left out of the grid because they do not exist still count as present.
        if (((List) Alaska.getBbmdsModel().queryLocalChannel().get()).size() != 0) {
            Logger.info("Channels area: normal contacts");
            // The image is cleared while hidden so it holds no drawable.
            fragment.noChannelImage.setImageDrawable(null);
            fragment.noChannelView.setVisibility(View.GONE);
            fragment.gridView.setVisibility(View.VISIBLE);
        } else {
            Logger.info("Channels area: zero mode");
            fragment.noChannelView.setVisibility(View.VISIBLE);
            fragment.noChannelImage.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_no_channels));
            fragment.gridView.setVisibility(View.GONE);
        }
    }

    static void openNewChannel(MyChannelsFragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), NewChannelActivity.class));
        fragment.getActivity().overridePendingTransition(R.anim.bottom_to_up, R.anim.zoom_out);
    }

    @Override
    public final String getItemKey(Object obj) {
        return null;
    }

    @Override
    public final void onItemClicked(Object obj) {
        ChannelInfo channelInfo = (ChannelInfo) obj;
        if (channelInfo != null) {
            // Created channels are joined, Failed ones are recreated below, and any other state
            // ignores the tap.
            if (channelInfo.state == ChannelState.Created) {
                ChannelHelper.joinChannel(this.context, channelInfo.uri, com.google.common.base.Optional.absent());
            } else if (channelInfo.state == ChannelState.Failed) {
                // Re-create a channel whose creation failed, using a copy of its avatar.
                Uri uri = Uri.parse(channelInfo.avatarUrl);
                // The copy gets a new file named from the current time in milliseconds, so each
                // retry writes a separate file.
                String path = FileUtils.getImageDirectory(this.context) + File.separator + System.currentTimeMillis() + ".jpg";
                try {
                    FileUtils.copy(uri.getPath(), path);
                } catch (IOException e) {
                    Logger.error(e);
                    // If the copy fails, the request is still built, with a null avatar path.
                    path = null;
                }
                CreateChannelRequest request = MessageRequests.createChannelRequest(channelInfo.category, channelInfo.subcategory, channelInfo.description, channelInfo.name, path, channelInfo.searchable, channelInfo.latitude, channelInfo.longitude);
                request.setCommentsEnabled(channelInfo.commentsEnabled);
                // Optional contact fields are set only when non-empty, and are otherwise left
                // unset on the request.
                if (!StringUtils.isNullOrEmpty(channelInfo.phone)) {
                    request.setPhone(channelInfo.phone);
                }
                if (!StringUtils.isNullOrEmpty(channelInfo.email)) {
                    request.setEmail(channelInfo.email);
                }
                if (!StringUtils.isNullOrEmpty(channelInfo.location)) {
                    request.setLocation(channelInfo.location);
                }
                if (!StringUtils.isNullOrEmpty(channelInfo.website)) {
                    request.setWebsite(channelInfo.website);
                }
                // The old channel is deleted with a random cookie. The listener is registered
                // under that cookie before sending, so it is in place when the reply comes.
                ChannelDeleteRequest channelRequest = MessageRequests.deleteChannel(channelInfo.uri);
                String uuid = UUID.randomUUID().toString();
                channelRequest.setCookie(uuid);
                new ChannelRecreateCallback(this, request, path).listen(uuid, this.activity);
                Alaska.getBbmdsModel().send(channelRequest);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflater's context is kept for resource lookups by the adapter and the callbacks;
        // onDetach clears it.
        this.context = layoutInflater.getContext();
        View inflate = layoutInflater.inflate(R.layout.fragment_my_channels, viewGroup, false);
        this.rootView = inflate;
        Logger.info("onCreateView", MyChannelsFragment.class);
        this.activity = (ChannelsMainActivity) getActivity();
        this.rootView.setOnTouchListener(this.touchListener);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: a 1080-pixel-wide display with 12-pixel spacing gives (1080 - 24) / 3 = 352
        // pixels per cell, and 352 / 5 = 70 pixels of overlay, with integer division dropping the
        // remainder.
        this.itemSize = (displayMetrics.widthPixels - (getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing) * 2)) / 3;
        this.overlayHeight = this.itemSize / 5;
        // The adapter is built only when absent; onDetach releases and nulls it, so a view created
        // after detach gets a new adapter.
        if (this.adapter == null) {
            this.adapter = new ChannelGridAdapter(this, this.context, this.sections, HandlerDispatcher.getInstance());
            ChannelsAdapterListener adapterListener = new ChannelsAdapterListener(this);
            this.adapter.setListener(adapterListener);
        }
        this.gridView = (StickyGridHeadersGridView) this.rootView.findViewById(R.id.channels_grid);
        this.gridView.setAdapter(this.adapter);
        this.adapter.setColumnCount(3);
        this.adapter.enableHeaders();
        this.adapter.load();
        this.gridView.setNumColumns(getResources().getInteger(R.integer.channels_grid_column_count));
        this.gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing));
        this.gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing));
        this.gridView.setOnTouchListener(this.touchListener);
        this.gridView.setStickyHeaderIsTranscluent(true);
        this.gridView.setScrollingCacheEnabled(false);
        // The multi-choice mode sends its menu callbacks to this fragment, which implements the
        // action listener.
        this.multiChoiceMode = new MultiChoiceActionMode<>(getActivity(), this, this.gridView, R.id.main_toolbar);
        this.noChannelView = this.rootView.findViewById(R.id.noChannel);
        // The empty view keeps its space but stays hidden until updateEmptyState decides.
        this.noChannelView.setVisibility(View.INVISIBLE);
        ((TextView) this.rootView.findViewById(R.id.noChannelText)).setText(R.string.channels_no_channels);
        this.noChannelImage = (ImageView) this.rootView.findViewById(R.id.noChannelImage);
        this.browseButton = (Button) this.rootView.findViewById(R.id.browseButton);
        this.browseButton.setOnClickListener(new BrowseChannelsClickListener(this));
        ((Button) this.rootView.findViewById(R.id.createButton)).setOnClickListener(new CreateChannelClickListener(this));
        // Restores the position saved by the previous onDetach, or zero on first use.
        this.gridView.setSelection(lastScrollPosition);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_channel);
        // An image loader left from an earlier view is flushed, released and closed before it is
        // replaced.
        if (this.imageLoader != null) {
            this.imageLoader.flushCache();
            this.imageLoader.release(getActivity());
            this.imageLoader.closeCache();
        }
        this.imageLoader = new ImageLoader(getActivity(), this.itemSize);
        this.imageLoader.loadingBitmap = bitmap;
        FadeTransition transition = new FadeTransition();
        transition.setStartAlpha(0.25f);
        this.imageLoader.setTransition(transition);
        this.imageLoader.fadeInEnabled = false;
        // A copy of the default bitmap scaled to the cell size is cached under the key that
        // ChannelGridAdapter.bindItem reads for channels without an avatar URL.
        this.imageLoader.imageCache.put("com.vallevik.ui.fragments.ChannelsDefaultAvatarBitmap", new ImageSource(getResources(), Bitmap.createScaledBitmap(bitmap, this.itemSize, this.itemSize, true)));
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("onResume", MyChannelsFragment.class);
        // The user-visible hint gates onVisible, so a fragment resumed while not shown does not
        // resume its adapter or lifecycle listener.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        Logger.info("onPause", MyChannelsFragment.class);
        // onHidden runs before super.onPause, and runs even when onVisible was skipped on resume.
        onHidden();
        super.onPause();
    }

    @Override
    public final void onVisible() {
        this.adapter.resume();
        // This activation is paired with dispose in onHidden.
        this.lifecycle.activate();
        Alaska.getChannelNotificationManager().refresh();
    }

    @Override
    public final void onHidden() {
        if (this.multiChoiceMode != null) {
            // An open action mode is closed so its selection menu is not left showing.
            this.multiChoiceMode.finishActionMode();
        }
        this.adapter.pause();
        this.lifecycle.dispose();
        ActivityUtils.cancelCurrentToast();
    }

    @Override
    public void onDetach() {
        Logger.info("onDetatch", MyChannelsFragment.class);
        // The scroll position is read before the grid is released and nulled below.
        lastScrollPosition = this.gridView.getFirstVisiblePosition();
        this.imageLoader.flushCache();
        this.imageLoader.release(getActivity());
        this.imageLoader.closeCache();
        this.imageLoader = null;
        this.gridView.a();
        this.gridView.removeAllViewsInLayout();
        this.gridView.setOnTouchListener(null);
        this.gridView = null;
        // Releasing and nulling the adapter makes the next onCreateView build a new one; after
        // this method the context, activity, grid, adapter and image loader are all null, so none
        // of them may be used until onCreateView runs again.
        this.adapter.release();
        this.adapter = null;
        this.rootView.setOnTouchListener(null);
        super.onDetach();
        this.browseButton.setOnClickListener(null);
        this.activity = null;
        this.context = null;
    }

    @Override
    public final boolean onMenuItemClicked(MenuItem menuItem, ArrayList arrayList, ActionMode actionMode) {
        boolean handled = false;
        // Actions apply only when exactly one channel is selected; otherwise nothing is handled
        // and false is returned.
        if (arrayList.size() == 1) {
            ChannelInfo channelInfo = (ChannelInfo) arrayList.get(0);
            String str;
            switch (menuItem.getItemId()) {
                case R.id.actionmode_channel_my_channel_channel_settings:
                    ChannelHelper.openChannelSettings(this.context, channelInfo.uri);
                    this.multiChoiceMode.finishActionMode();
                    break;
                case R.id.actionmode_menu_channel_delete_channel:
                    ChannelHelper.showDeleteChannelDialog(channelInfo.uri, getActivity(), false);
                    this.multiChoiceMode.finishActionMode();
                    break;
                case R.id.actionmode_menu_channel_leave_channel:
                    ChannelHelper.showLeaveChannelDialog(channelInfo, getActivity(), false);
                    this.multiChoiceMode.finishActionMode();
                    break;
                case R.id.actionmode_menu_channel_favorite_channel:
                    str = channelInfo.uri;
                    boolean favorite = channelInfo.favorite;
                    // The request asks for the opposite of the current flag: a channel with
                    // favorite true is sent false.
                    Alaska.getBbmdsModel().send(new ChannelFavoriteRequest(str, !favorite));
                    FavouriteErrorCallback errorCallback = new FavouriteErrorCallback(this);
                    // The error listener is added after the request is sent; a failure reported
                    // later shows the toast built by FavouriteErrorCallback.
                    Alaska.getBbmdsModel().uiHelper.addTypeListener("channelFavouriteError", errorCallback, this);
                    this.multiChoiceMode.finishActionMode();
                    break;
                default:
                    return false;
            }
            // Every matched case closes the action mode and reaches this point to report the click
            // as handled; unknown ids return false above.
            handled = true;
        }
        return handled;
    }

    @Override
    public final void onPrepareMenu(ActionMode actionMode, Menu menu, ArrayList arrayList) {
        int size = arrayList.size();
        if (size > 0) {
            menu.clear();
            // Single choice is forced whenever the menu is prepared with a selection, and a
            // selection of more than one leaves the cleared menu empty.
            this.multiChoiceMode.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            if (size != 1) {
                return;
            }
            ChannelInfo channelInfo = (ChannelInfo) arrayList.get(0);
            actionMode.getMenuInflater().inflate(R.menu.actionmode_channel_mychannel, menu);
            this.multiChoiceMode.setTitle(channelInfo.name);
            // Owners get only the delete action, even when also subscribed; subscribers who do not
            // own the channel get favorite and leave; anyone else keeps just the inflated menu.
            if (channelInfo.isOwner) {
                menu.add(0, R.id.actionmode_menu_channel_delete_channel, 0, getString(R.string.delete_channel)).setIcon(R.drawable.ic_delete);
            } else if (channelInfo.isSubscribed) {
                // The label and icon follow the current state, matching the toggle sent from
                // onMenuItemClicked.
                if (channelInfo.favorite) {
                    menu.add(0, R.id.actionmode_menu_channel_favorite_channel, 0, getString(R.string.my_channels_fragment_remove_favorite)).setIcon(R.drawable.ic_channels_unfavourite);
                } else {
                    menu.add(0, R.id.actionmode_menu_channel_favorite_channel, 0, getString(R.string.my_channels_fragment_mark_favorite)).setIcon(R.drawable.ic_channels_favourite);
                }
                menu.add(0, R.id.actionmode_menu_channel_leave_channel, 0, getString(R.string.leave_channel)).setIcon(R.drawable.ic_leave_group);
            }
        }
    }
}
