package api.events;

import app.event.AdScheduleEvent;
import app.event.PlayerEvent2;

/**
 * Receives each AdScheduleEvent through onAdSchedule; a PlayerEvent2 like its siblings.
 */
public interface AdScheduleListener extends PlayerEvent2 {
    void onAdSchedule(AdScheduleEvent event);
}
