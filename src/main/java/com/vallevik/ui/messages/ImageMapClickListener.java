/*
 * Opens the shared location behind a map bubble in an external map app when its map image is
 * tapped. The URI is built from the latitude and longitude strings, each parsed to a double first.
 * For example, latitude "59.90", longitude "10.75" and address "Oslo" give
 * geo:0,0?q=59.9,10.75(Oslo). If no installed activity accepts the intent, the error is logged and
 * the tap has no other effect.
 */
package com.vallevik.ui.messages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.vallevik.Logger;
import com.vallevik.model.Location;

final class ImageMapClickListener implements View.OnClickListener {
    final LocationBindTask owner;
    final Location location;

    ImageMapClickListener(LocationBindTask owner, Location locationInfo) {
        this.owner = owner;
        this.location = locationInfo;
    }

    @Override
    public final void onClick(View v) {
        Logger.debug("ImageMapView Clicked", LocationBubbleHolder.class);
        String address = LocationMapUtils.formatAddress(this.location);
        // geo URI with the coordinates and, if known, the address as label
        Uri geoUri = Uri.parse("geo:0,0?q=" + Double.parseDouble(this.location.latitude) + "," + Double.parseDouble(this.location.longitude) + (address.isEmpty() ? "" : "(" + address + ")"));
        Intent intent = new Intent(Intent.ACTION_VIEW, geoUri);
        // The context of the owning holder is cast to Activity before startActivity is called, so
        // it must be an Activity.
        try {
            ((Activity) this.owner.owner.context).startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error((Throwable) e, "There is no suitable activity to handle intent: " + geoUri, new Object[0]);
        }
    }
}
