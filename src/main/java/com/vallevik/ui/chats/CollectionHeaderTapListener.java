/*
 * Opens the app store activity for one app collection when that collection's grid header is
 * tapped, passing the collection's id and name as extras.
 */
package com.vallevik.ui.chats;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.vallevik.store.model.AppCollection;
import com.vallevik.ui.activities.AppStoreActivity;

final class CollectionHeaderTapListener extends GestureDetector.SimpleOnGestureListener {
    final AppCollection collection;
    final StoreHomeGridAdapter adapter;
    
    CollectionHeaderTapListener(StoreHomeGridAdapter adapter, AppCollection collection) {
        this.adapter = adapter;
        this.collection = collection;
    }
    
    @Override // android.view.GestureDetector$SimpleOnGestureListener
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        // The intent is built from the application context but started through the fragment's
        // activity, so getActivity() must be non-null when the tap arrives. The tap is always
        // reported as handled.
        Intent intent = new Intent(this.adapter.fragment.getActivity().getApplicationContext(), AppStoreActivity.class);
        intent.putExtra("collection_id", this.collection.id);
        intent.putExtra("collection_name", this.collection.name);
        this.adapter.fragment.getActivity().startActivity(intent);
        return true;
    }
}
