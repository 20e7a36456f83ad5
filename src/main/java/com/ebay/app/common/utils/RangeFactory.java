/*
 * Builds GeoLocator timeout timers as inner instances tied to the given locator.
 */
package com.ebay.app.common.utils;

// Creates GeoLocator timers.
public class RangeFactory {
    public GeoLocator.TimeoutTimer createRange(long timeout, long interval, GeoLocator geoLocator) {
        return geoLocator.new TimeoutTimer(timeout, interval);
    }
}
