/*
 * One-method listener for AdRewindEvent, extending PlayerEvent2 like several siblings.
 */
package api.events;

import app.event.AdRewindEvent;
import app.event.PlayerEvent2;

public interface AdRewindListener extends PlayerEvent2 {
    void onAdRewind(AdRewindEvent event);
}
