package com.vallevik.ui.activities;

import android.text.TextUtils;

import com.vallevik.R;
import com.vallevik.ui.OnPositionSelectedListener;

/**
 * Choosing "Add new" in NewListItemActivity's assignee spinner asks for the name of someone who is
 * not a group member.
 */
final class AssignToSelectedListener implements OnPositionSelectedListener {
    final NewListItemActivity activity;

    AssignToSelectedListener(NewListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositionSelected(int position) {
        if (TextUtils.equals(this.activity.assignToAdapter.getItem(position),
                this.activity.getString(AssignTo.ADD_NEW.label))) {
            SpinnerEntryDialogListener.show(this.activity, this.activity.assignToAdapter,
                    this.activity.assignToSpinner, R.string.group_add_list_item_assign_to);
        }
    }
}
