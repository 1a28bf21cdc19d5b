/*
 * Runs after a new category is created. It sends a request through the shared model that puts the
 * activity's current item into that category by its numeric id, then closes the activity.
 */
package com.vallevik.ui.activities;

import com.vallevik.model.MessageRequests;
import com.vallevik.util.CategoryAddedCallback;

final class SelectCategoryResultCallback implements CategoryAddedCallback
{

    final SelectCategoryActivity activity;

    SelectCategoryResultCallback( final SelectCategoryActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onCategoryAdded( final String s, final long l )
    {
        SelectCategoryActivity.model.send( MessageRequests.setCategory( activity.itemId, l ) );
        activity.finish();
    }
}
