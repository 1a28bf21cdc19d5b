/*
 * Backs the pictures grid with an array snapshot of the loader's grouped pictures, which refresh
 * rebuilds. resume activates a LifecycleListener whose onChanged calls refresh, and pause disposes
 * it, so the grid follows the loader only between those calls. initialize must run before refresh,
 * getCount or getView, since all of them read holders. Each newly made cell fades in, delayed by
 * its position within a run of batchSize cells.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupPicture;
import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.ui.GroupedItem;
import com.vallevik.ui.SquaredObservingImageView;

/**
 * The pictures grid of GroupPictureActivity: one square thumbnail per picture, in the loader's
 * order. While resumed it follows the loader. New cells fade in, one after another in runs of
 * batchSize cells.
 */
final class PictureGridAdapter extends BaseAdapter {
    /**
     * Told when a refresh brings more pictures than were shown.
     */
    interface Listener {
        void onPicturesAdded();
    }

    static final class Settings {
        /** Length of one cell's fade-in, in ms. */
        long duration;
    }

    final Settings settings = new Settings();
    /**
     * Snapshot of the loader's list: null until initialize, empty after destroy.
     */
    GroupedItem<PictureGroup, GroupPicture>[] holders;
    private final GroupPictureActivity activity;
    private final Context context;
    private ContactSelectionList<GroupedItem<PictureGroup, GroupPicture>> loader;
    private Listener listener;
    /**
     * Divisor in getView's fade delay; it must be at least 1, since position % 0 throws
     * ArithmeticException.
     */
    private int batchSize = 1;

    private final LifecycleListener loaderObserver = new LifecycleListener() {
        @Override
        protected void onChanged() {
            refresh();
        }
    };

    PictureGridAdapter(GroupPictureActivity activity, Context context,
            ContactSelectionList<GroupedItem<PictureGroup, GroupPicture>> loader) {
        this.activity = activity;
        this.context = context;
        this.loader = loader;
    }

    final void setListener(Listener listener) {
        this.listener = listener;
    }

    final void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    /** Starts with no pictures shown. */
    final void initialize() {
        this.holders = new GroupedItem[0];
    }

    /** Takes the loader's pictures as they are now. */
    final void refresh() {
        int shown = this.holders.length;
        // Copies the loader's current list into a new array, so later changes in the loader show
        // only after the next refresh.
        this.holders = this.loader.get().toArray(new GroupedItem[0]);
        notifyDataSetChanged();
        // Compares with the count before this refresh: going from 4 to 6 pictures notifies the
        // listener, while 6 to 6 or 6 to 3 does not.
        if (this.listener != null && this.holders.length > shown) {
            this.listener.onPicturesAdded();
        }
    }

    final GroupedItem<PictureGroup, GroupPicture> getHolder(int position) {
        return this.holders[position];
    }

    final void resume() {
        this.loaderObserver.activate();
    }

    final void pause() {
        this.loaderObserver.dispose();
    }

    final void destroy() {
        this.holders = new GroupedItem[0];
        // With the loader gone, refresh can no longer run, so pause must have disposed the
        // observer before this.
        this.loader = null;
    }

    @Override
    public final int getCount() {
        return this.holders.length;
    }

    @Override
    public final Object getItem(int position) {
        return getHolder(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position, so an id does not stay with its picture when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new SquaredObservingImageView(this.context);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only newly made views fade in; a recycled convertView keeps its alpha and just gets
            // the new thumbnail.
            view.setAlpha(0f);
            // With batchSize 3 and duration 200 ms, positions 0, 1 and 2 start after 0, 200 and
            // 400 ms, and position 3 starts again at 0, so each run of three fades in one cell
            // after another.
            view.animate().alpha(1f).setDuration(this.settings.duration)
                    .setStartDelay((position % this.batchSize) * this.settings.duration);
        }
        // Recycled views come back for other positions, so the thumbnail is loaded on every call,
        // not only for new views.
        this.activity.mImageWorker.loadImage(getHolder(position).item.thumbnailPath, view);
        return view;
    }
}
