package events;

import com.ebay.app.common.location.models.Location;

import java.util.List;

/**
 * Posted (sticky) on the event bus by LocationRepository2 when the search locations change: the new
 * locations and the ones they replace.
 */
public class LocationsChangedEvent {
    private final List<Location> locations;
    private final List<Location> previousLocations;

    public LocationsChangedEvent(List<Location> locations, List<Location> previousLocations) {
        this.locations = locations;
        this.previousLocations = previousLocations;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public List<Location> getPreviousLocations() {
        return previousLocations;
    }
}
