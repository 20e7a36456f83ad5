/*
 * One-method listener for PlaybackErrorEvent, typed as a PlayerEvent2 subtype.
 */
package api.events;

import app.event.PlaybackErrorEvent;
import app.event.PlayerEvent2;

public interface PlaybackErrorListener extends PlayerEvent2 {
    void onPlaybackError(PlaybackErrorEvent event);
}
