/*
 * Hands the picked built-in icon back to whoever started GroupsIconActivity. The drawable id from
 * the adapter and the cell position travel as extras with result code 200, and then the activity
 * closes.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A built-in icon was picked: returns its resource id and position with result code 200.
 */
final class IconItemClickListener implements AdapterView.OnItemClickListener {
    final GroupsIconActivity activity;

    IconItemClickListener(GroupsIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // getItemAtPosition returns the adapter's getItem, the Integer drawable id read from the
        // icon array.
        intent.putExtra("group_icon_resource_id", (Integer) parent.getItemAtPosition(position));
        intent.putExtra("group_icon_position", position);
        activity.setResult(200, intent);
        activity.finish();
    }
}
