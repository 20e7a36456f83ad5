package api.events;

import app.event.AdBreakEvent;

/**
 * Receives each AdBreakEvent through onAdBreak; an EventMarker like its siblings.
 */
public interface AdBreakListener extends EventMarker {
    void onAdBreak(AdBreakEvent event);
}
