/*
 * Looks up the tapped suggestion by position in the suggestion adapter and adds its URI to the
 * recipients through addExcludedUri. It then clears the input field and redraws the recipient
 * grid.
 */
package com.vallevik.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.vallevik.Logger;
import com.vallevik.model.Contact;

/**
 * Tapping a suggested contact makes it a recipient and empties the input field.
 */
final class BroadcastSuggestionClickListener implements AdapterView.OnItemClickListener {
    final BroadcastActivity activity;

    BroadcastSuggestionClickListener(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.userAction("Broadcast suggestion Clicked", BroadcastActivity.class);
        Contact contact = (Contact) activity.suggestionAdapter.getItem(position);
        activity.addExcludedUri(contact.uri);
        activity.inputField.setText("");
        // The grid is refreshed last, once the new recipient is already in the list.
        activity.gridAdapter.notifyDataSetChanged();
    }
}
