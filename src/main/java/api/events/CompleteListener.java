package api.events;

import app.event.CompleteEvent;
import app.event.PlayerEvent2;

/**
 * One-method listener for CompleteEvent; VolumeStreamController implements this one.
 */
public interface CompleteListener extends PlayerEvent2 {
    void onComplete(CompleteEvent event);
}
