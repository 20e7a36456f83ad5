/*
 * Receives each PlaylistEvent through onPlaylist; an EventMarker like its siblings.
 */
package api.events;

import app.event.PlaylistEvent;

public interface EventMessageMetadata extends EventMarker {
    void onPlaylist(PlaylistEvent event);
}
