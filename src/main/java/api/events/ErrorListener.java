/*
 * One-method listener for ErrorEvent, extending PlayerEvent2 like several siblings.
 */
package api.events;

import app.event.ErrorEvent;
import app.event.PlayerEvent2;

public interface ErrorListener extends PlayerEvent2 {
    void onError(ErrorEvent event);
}
