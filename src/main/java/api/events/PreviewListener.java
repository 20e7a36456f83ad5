/*
 * One-method listener for PreviewEvent; extends PlayerEvent2 rather than EventMarker.
 */
package api.events;

import app.event.PlayerEvent2;
import app.event.PreviewEvent;

public interface PreviewListener extends PlayerEvent2 {
    void onPreview(PreviewEvent event);
}
