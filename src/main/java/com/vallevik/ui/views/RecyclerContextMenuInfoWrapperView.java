package com.vallevik.ui.views;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps one view of a message bubble in a list so that its context menu gets a MessageContextInfo:
 * the holder's position and view type, and the index of the wrapped view among the bubble's views.
 * The wrapper takes the view's layout parameters, and the view fills it.
 */
public final class RecyclerContextMenuInfoWrapperView extends FrameLayout {
    private final int index;
    private RecyclerView.ViewHolder holder;

    public RecyclerContextMenuInfoWrapperView(View view, int index) {
        super(view.getContext());
        this.index = index;
        if (view.getLayoutParams() != null) {
            setLayoutParams(view.getLayoutParams());
        }
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHolder(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return new MessageContextInfo(holder.getAdapterPosition(), holder.getItemViewType(), index);
    }
}
