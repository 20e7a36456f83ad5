/*
 * Geolocation callback that keeps the base logging and, once a device location arrives, asks
 * NearestLocationRepository2 to fetch the nearest location for its coordinates.
 */
package app.location3;

import android.location.Location;

class NearestLocationUpdater extends LocationRepository2.GeolocationListener {

    NearestLocationUpdater(LocationRepository2 locationRepository) {
        locationRepository.super();
    }

    @Override
    public void onLocation(Location location) {
        super.onLocation(location);
        if (location != null) {
            NearestLocationRepository2.getInstance().fetchNearestLocation(location.getLatitude(), location.getLongitude());
        }
    }
}
