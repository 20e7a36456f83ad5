package api.events;

import app.event.ControlsVisibleEvent;
import app.event.PlayerEvent2;

/**
 * One-method listener for ControlsVisibleEvent, typed as a PlayerEvent2 subtype.
 */
public interface ControlsVisibleListener extends PlayerEvent2 {
    void onControlsVisible(ControlsVisibleEvent event);
}
