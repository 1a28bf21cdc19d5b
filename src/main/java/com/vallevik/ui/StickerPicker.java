/*
 * Keeps the stickers of one pack in a list and shows them four to a row. The monitor reads every
 * sticker in the model, keeps those of packId and notifies the adapter. It follows the model while
 * the view is attached or after setMonitorState(true), and setStickerPackId refills the list at
 * once while the monitor is active. A tap passes the sticker and its position to the picker
 * listener. A long press opens the preview and sets previewShowing, and onTouchEvent closes it on
 * the next up or cancel.
 */
package com.vallevik.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.Sticker;
import com.vallevik.model.StickerQuery;
import com.vallevik.observers.AdQueue;
import com.vallevik.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the stickers of one pack, one page of the sticker pager. A tap picks a sticker; holding
 * one shows its preview until the finger is lifted.
 */
final class StickerPicker extends GridView {
    private static final int COLUMNS = 4;

    private String packId;
    private StickerPickerListener pickerListener;
    private StickerPreviewLayout previewListener;
    private boolean previewShowing;
    private final List<Sticker> stickers = new ArrayList<Sticker>();
    private final ImageLoader imageLoader;
    private final StickerAdapter adapter = new StickerAdapter();

    /** Reads the pack's stickers from the model, again whenever they change. */
    private final LifecycleListener stickerMonitor = new LifecycleListener() {
        @Override
        protected void onChanged() {
            AdQueue<Sticker> all = Alaska.getBbmdsModel().querySticker(new StickerQuery());
            // Clearing first makes each change replace the list instead of adding to it; kept
            // stickers stay in model order.
            stickers.clear();
            for (Sticker sticker : all.get()) {
                if (sticker.packId.equals(packId)) {
                    stickers.add(sticker);
                }
            }
            // The adapter reads stickers directly, so it must be told after each refill.
            adapter.notifyDataSetChanged();
        }
    };

    StickerPicker(Context context) {
        super(context);
        setNumColumns(COLUMNS);
        // Cells are a quarter of the screen width, e.g. 1080 px gives 270 px cells, and the image
        // loader is sized to match.
        int itemSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        imageLoader = new ImageLoader(context, itemSize);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pickerListener != null) {
                    // Positions index stickers directly because every cell is a sticker.
                    pickerListener.onStickerSelected(stickers.get(position), position);
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (previewListener == null) {
                    // Without a preview listener the long press is reported as unhandled.
                    return false;
                }
                previewListener.showPreview(stickers.get(position));
                // Remembered so onTouchEvent closes the preview when the finger lifts.
                previewShowing = true;
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Checked before the grid handles the event; cancel covers a parent taking over the
        // gesture, which would otherwise leave the preview open.
        if (previewShowing && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            previewShowing = false;
            previewListener.hidePreview();
        }
        return super.onTouchEvent(event);
    }

    public void setStickerPackId(String packId) {
        this.packId = packId;
        // Refills now only while following the model.
        if (stickerMonitor.active) {
            stickerMonitor.trigger();
        }
    }

    public String getPackId() {
        return packId;
    }

    public void setStickerPickerListener(StickerPickerListener listener) {
        pickerListener = listener;
    }

    public void setStickerPreviewListener(StickerPreviewLayout listener) {
        previewListener = listener;
    }

    /** Follows the model's stickers only while enabled. */
    public void setMonitorState(boolean enabled) {
        // Attaching and detaching also activate and dispose this monitor, so a later attach
        // follows the model again after it was disabled here.
        if (enabled) {
            stickerMonitor.activate();
        } else {
            stickerMonitor.dispose();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        stickerMonitor.activate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stickerMonitor.dispose();
        super.onDetachedFromWindow();
    }

    private final class StickerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public Object getItem(int position) {
            return stickers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when the list refills.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled views are ImageViews because this adapter creates no other kind.
            ImageView imageView = (ImageView) view;
            if (imageView == null) {
                imageView = new ImageView(getContext());
                int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
                imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            Sticker sticker = stickers.get(position);
            // A sticker without an icon of its own shows its image.
            imageView.setImageResource(R.drawable.sticker_placeholder_thumbnail);
            imageLoader.loadImage(sticker.iconUrl.isEmpty() ? sticker.imageUrl : sticker.iconUrl, imageView);
            return imageView;
        }
    }
}
