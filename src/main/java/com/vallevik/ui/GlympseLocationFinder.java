/*
 * Ends the loading state of a QuickShareGlympseView once a location lookup is done. On success it
 * first loads a map image of the found place into the view's map container.
 */
package com.vallevik.ui;

import android.location.Location;

import com.vallevik.R;
import com.vallevik.ui.messages.LocationMapUtils;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.LocationFinder;

/** Shows the map of the location found; without one the share goes on without a map. */
final class GlympseLocationFinder extends LocationFinder {
    final QuickShareGlympseView view;

    GlympseLocationFinder(QuickShareGlympseView view) {
        this.view = view;
    }

    @Override
    public final void onLocationFound(Location location) {
        LocationMapUtils.loadLocationMapImage(location, this.view.mapContainer, this.view.getResources());
        this.view.showLoading(false, "");
    }

    @Override
    public final void onLocationFailed() {
        this.view.showLoading(false, "");
        // On failure no map is loaded, and a toast tells the user that the location service
        // failed.
        ActivityUtils.showToast(this.view.context, this.view.context.getString(R.string.location_service_failed));
    }
}
