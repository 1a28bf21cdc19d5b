/*
 * Fills a location bubble's address, accuracy line and map image from the shared location stored
 * in the model. attempt returns false when either the location's map state or the sender's
 * location sharing is not YES, and nothing is filled then. It returns true once the views are set
 * and the map load has started.
 */
package com.vallevik.ui.messages;

import android.text.TextUtils;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Location;
import com.vallevik.util.TriState;

final class LocationBindTask extends ActionListener {
    final LocationBubbleHolder owner;

    LocationBindTask(LocationBubbleHolder owner) {
        this.owner = owner;
    }

    @Override
    protected final boolean attempt() {
        // This stays 0 unless location.accuracy parses to a number, and a value of 0 keeps the
        // accuracy line hidden.
        int accuracy = 0;
        BbmdsModel model = Alaska.getBbmdsModel();
        if (model.getLocation(this.owner.message.locationKey).mapState != TriState.YES || model.getUser(this.owner.message.senderUri).locationSharing != TriState.YES) {
            return false;
        }
        Location location = model.getLocation(this.owner.message.locationKey);
        if (location.mapState == TriState.NO) {
            return true;
        }
        this.owner.addressView.setText(LocationMapUtils.formatAddress(location));
        if (!TextUtils.isEmpty(location.accuracy)) {
            try {
                // The integer parse is tried first. A decimal string such as "12.7" fails it and
                // falls through to the double parse, which truncates the value to 12.
                accuracy = Integer.parseInt(location.accuracy);
            } catch (NumberFormatException e) {
                try {
                    accuracy = (int) Double.parseDouble(location.accuracy);
                } catch (NumberFormatException e2) {
                    // not a number: accuracy stays 0 and is hidden
                }
            }
        }
        // Values below 1 hide the line, and the text shows the raw string rather than the parsed
        // number.
        if (TextUtils.isEmpty(location.accuracy) || accuracy <= 0) {
            this.owner.accuracyView.setVisibility(View.GONE);
        } else {
            this.owner.accuracyView.setText(String.format(this.owner.context.getString(R.string.conversation_location_message_accurace_within), new Object[]{location.accuracy}));
            this.owner.accuracyView.setVisibility(View.VISIBLE);
        }
        // The cached image is used when the cache has one; otherwise the image is downloaded
        // asynchronously.
        LocationMapUtils.loadMapImage(location, this.owner.mapView, this.owner.imageCache, this.owner.context.getResources());
        // The click listener captures this location, so a tap opens the location that was bound
        // most recently.
        this.owner.mapView.setOnClickListener(new ImageMapClickListener(this, location));
        return true;
    }
}
