/*
 * Receives each RecordEvent through onRecord; extends PlayerEvent2, not EventMarker.
 */
package api.events;

import app.event.PlayerEvent2;
import app.event.RecordEvent;

public interface RecordListener extends PlayerEvent2 {
    void onRecord(RecordEvent event);
}
