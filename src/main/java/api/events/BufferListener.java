/*
 * One-method listener for BufferEvent, extending PlayerEvent2 like several siblings.
 */
package api.events;

import app.event.BufferEvent;
import app.event.PlayerEvent2;

public interface BufferListener extends PlayerEvent2 {
    void onBuffer(BufferEvent event);
}
