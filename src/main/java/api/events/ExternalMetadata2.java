/*
 * Receives each ExternalMetadataEvent through onExternalMetadata; an EventMarker subtype.
 */
package api.events;

import app.event.ExternalMetadataEvent;

public interface ExternalMetadata2 extends EventMarker {
    void onExternalMetadata(ExternalMetadataEvent event);
}
