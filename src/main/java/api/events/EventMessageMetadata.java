package api.events;

import app.event.PlayerEvent2;
import app.event.PlaylistEvent;

/**
 * Whatever the type name says, its one callback is onPlaylist with a PlaylistEvent.
 */
public interface EventMessageMetadata extends PlayerEvent2 {
    void onPlaylist(PlaylistEvent event);
}
