/*
 * One-method listener for ReplayEvent, extending PlayerEvent2 like several siblings.
 */
package api.events;

import app.event.PlayerEvent2;
import app.event.ReplayEvent;

public interface ReplayListener extends PlayerEvent2 {
    void onReplay(ReplayEvent event);
}
