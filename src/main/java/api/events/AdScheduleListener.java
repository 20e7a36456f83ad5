package api.events;

import app.event.AdScheduleEvent;

/**
 * Receives each AdScheduleEvent through onAdSchedule; an EventMarker like its siblings.
 */
public interface AdScheduleListener extends EventMarker {
    void onAdSchedule(AdScheduleEvent event);
}
