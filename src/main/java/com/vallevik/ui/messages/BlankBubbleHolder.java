/*
 * Supplies a blank view for list items of any type T; because bind and recycle do nothing, the
 * view stays exactly as it was created.
 */
package com.vallevik.ui.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallevik.ui.adapter.ItemBinder;

public final class BlankBubbleHolder<T> implements ItemBinder<T> {
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        return new BlankView(inflater.getContext());
    }

    @Override
    public final void bind(T t) {
    }

    @Override
    public final void recycle() {
    }
}
