/*
 * Builds a row view once per holder, fills it for each item with bind, and releases it with
 * recycle.
 */
package com.vallevik.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ItemBinder<T> {
    void bind(T t);

    View createView(LayoutInflater layoutInflater, ViewGroup viewGroup);

    void recycle();
}
