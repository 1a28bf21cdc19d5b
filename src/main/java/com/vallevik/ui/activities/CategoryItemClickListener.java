/*
 * When a category is tapped, this fetches the item at that position from the activity's adapter.
 * It sends a setCategory request pairing the activity's itemId with that category's id, then
 * closes the activity.
 */
package com.vallevik.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.vallevik.model.CategoryItem;
import com.vallevik.model.MessageRequests;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	final SelectCategoryActivity activity;
	
	CategoryItemClickListener(SelectCategoryActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		CategoryItem categoryitem = (CategoryItem) activity.adapter.getItem(i);
        SelectCategoryActivity.model.send(MessageRequests.setCategory(activity.itemId, categoryitem.id));
        activity.finish();
	}

}
