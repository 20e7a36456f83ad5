package api.events;

import app.event.PlayerStateEvent;

/**
 * One-method listener for PlayerStateEvent; shares the EventMarker supertype with the others.
 */
public interface PlayerStateListener extends EventMarker {
    void onPlayerState(PlayerStateEvent event);
}
