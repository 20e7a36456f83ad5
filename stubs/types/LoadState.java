// Stand-in for the unserved video player SDK: written from the first commit's copies that use it (see below).
package types;

import app.event.PlayerEvent;

/**
 * The video player SDK's event-type interface (the SDK is not served), written from the event-type
 * enums under com.longtailvideo.jwplayer.core.events.type that implement it and EventFilter that
 * bounds its type by it: each constant names its event in the player and the event class it
 * becomes.
 */
public interface LoadState {
    /** The name of the event in the player. */
    String getEventName();

    /** The event class the player's event of this name becomes. */
    Class<? extends PlayerEvent> getEventClass();
}
