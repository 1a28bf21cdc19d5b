/*
 * Holds one binder's view, the item the adapter last assigned, and a ViewHolderRefresher that
 * binds that item. When the context is an Activity and the binder is a MessageViewsProvider, each
 * view the binder lists is wrapped in a RecyclerContextMenuInfoWrapperView. That wrapper knows
 * this holder and the view's index, and it is registered for the activity's context menu.
 */
package com.vallevik.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.messages.MessageViewsProvider;
import com.vallevik.ui.views.RecyclerContextMenuInfoWrapperView;

import java.util.List;

public final class ItemViewHolder<T> extends RecyclerView.ViewHolder {
    final ItemAdapter<T> adapter;
    final ItemBinder<T> binder;
    final Context context;
    final Handler handler;
    /**
     * This field is not final: onBindViewHolder sets it before activating the refresher, and the
     * refresher reads it when binding.
     */
    T item;
    final LinearLayoutManager layoutManager;
    final LifecycleListener refresher;
    final RecyclerView recyclerView;

    public ItemViewHolder(Context context, LinearLayoutManager layoutManager, RecyclerView recyclerView, ItemAdapter<T> adapter, ItemBinder<T> binder, LayoutInflater inflater, ViewGroup parent) {
        super(binder.createView(inflater, parent));
        // A Handler built this way uses the looper of the thread that creates the holder, so the
        // refresher's posted runnables run on that thread.
        this.handler = new Handler();
        this.refresher = new ViewHolderRefresher(this);
        this.context = context;
        this.binder = binder;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        if ((this.context instanceof Activity) && (binder instanceof MessageViewsProvider)) {
            Activity activity = (Activity) this.context;
            List<View> list = ((MessageViewsProvider) binder).getViews();
            for (int i = 0; i < list.size(); i++) {
                View v = list.get(i);
                // The wrapper takes the view's place in the same parent. A view that has no parent
                // still gets a wrapper and a context-menu registration, but the wrapper is not
                // attached anywhere.
                ViewGroup parentView = (ViewGroup) v.getParent();
                if (parentView != null) {
                    parentView.removeView(v);
                }
                RecyclerContextMenuInfoWrapperView wrapper = new RecyclerContextMenuInfoWrapperView(v, i);
                wrapper.setHolder(this);
                if (parentView != null) {
                    parentView.addView(wrapper);
                }
                activity.registerForContextMenu(wrapper);
            }
        }
    }
}
