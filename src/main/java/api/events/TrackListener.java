/*
 * Receives each TrackEvent through onTrack; typed as a PlayerEvent2 subtype.
 */
package api.events;

import app.event.PlayerEvent2;
import app.event.TrackEvent;

public interface TrackListener extends PlayerEvent2 {
    void onTrack(TrackEvent event);
}
