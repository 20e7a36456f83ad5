/*
 * Geolocation callback that only logs, inheriting everything from GeolocationListener.
 */
package app.location3;

class NoOpGeolocationCallback extends LocationRepository2.GeolocationListener {

    NoOpGeolocationCallback(LocationRepository2 locationRepository) {
        locationRepository.super();
    }

}
