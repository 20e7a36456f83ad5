/*
 * Receives each CompleteEvent through onComplete; an EventMarker like its siblings.
 */
package api.events;

import app.event.CompleteEvent;

public interface CompleteListener extends EventMarker {
    void onComplete(CompleteEvent event);
}
