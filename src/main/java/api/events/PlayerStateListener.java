package api.events;

import app.event.PlayerEvent2;
import app.event.PlayerStateEvent;

/**
 * One-method listener for PlayerStateEvent; shares the PlayerEvent2 supertype with the others.
 */
public interface PlayerStateListener extends PlayerEvent2 {
    void onPlayerState(PlayerStateEvent event);
}
