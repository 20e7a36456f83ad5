/*
 * One-method listener for StreamEvent, typed as a PlayerEvent2 subtype.
 */
package api.events;

import app.event.PlayerEvent2;
import app.event.StreamEvent;

public interface StreamListener extends PlayerEvent2 {
    void onStream(StreamEvent event);
}
