package api.events;

import app.event.MuteEvent;
import app.event.PlayerEvent2;

/**
 * One-method listener for MuteEvent; ad mute changes go to AdMuteListener.
 */
public interface MuteListener extends PlayerEvent2 {
    void onMute(MuteEvent event);
}
