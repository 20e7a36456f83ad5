/*
 * Receives each PlaybackRateEvent through onPlaybackRate; a PlayerEvent2 subtype.
 */
package api.events;

import app.event.PlaybackRateEvent;
import app.event.PlayerEvent2;

public interface PlaybackRateListener extends PlayerEvent2 {
    void onPlaybackRate(PlaybackRateEvent event);
}
