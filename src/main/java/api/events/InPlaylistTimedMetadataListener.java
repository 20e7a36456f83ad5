/*
 * Receives InPlaylistTimedMetadataEvent, whose type comes from a separate events package, via
 * PlayerEvent2.
 */
package api.events;

import app.event.PlayerEvent2;
import com.jwplayer.pub.api.events.InPlaylistTimedMetadataEvent;

public interface InPlaylistTimedMetadataListener extends PlayerEvent2 {
    void onInPlaylistTimedMetadata(InPlaylistTimedMetadataEvent event);
}
