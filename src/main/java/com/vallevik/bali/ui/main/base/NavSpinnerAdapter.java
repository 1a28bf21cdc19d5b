/*
 * ArrayAdapter for a navigation spinner that inflates nav_spinner_item rows for the given sections
 * but blanks the text of the collapsed view.
 */
package com.vallevik.bali.ui.main.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vallevik.R;

public final class NavSpinnerAdapter extends ArrayAdapter<Object> {
	public NavSpinnerAdapter(Context context, Object[] sections) {
		super(context, R.layout.nav_spinner_item, sections);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Get either a new view, or a recycled view
		convertView = super.getView(position, convertView, parent);
		// Only getView is overridden, so dropdown rows built by getDropDownView keep each
		// section's text while the collapsed view shows none.
		TextView tw = (TextView) convertView.findViewById(android.R.id.text1);
		tw.setText("");
		return convertView;
	}
}
