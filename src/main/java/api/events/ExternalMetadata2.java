package api.events;

import app.event.ExternalMetadataEvent;
import app.event.PlayerEvent2;

/**
 * Its one callback is onExternalMetadata, taking an ExternalMetadataEvent from app.event.
 */
public interface ExternalMetadata2 extends PlayerEvent2 {
    void onExternalMetadata(ExternalMetadataEvent event);
}
