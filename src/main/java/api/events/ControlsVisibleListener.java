package api.events;

import app.event.ControlsVisibleEvent;

/**
 * One-method listener for ControlsVisibleEvent, typed as an EventMarker subtype.
 */
public interface ControlsVisibleListener extends EventMarker {
    void onControlsVisible(ControlsVisibleEvent event);
}
