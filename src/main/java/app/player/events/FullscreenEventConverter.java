/*
 * Converts a fullscreen notification into a FullscreenEvent; other constants produce null.
 */
package app.player.events;

import org.json.JSONObject;

import app.event.FullscreenEvent;
import app.event.PlayerEvent;
import com.longtailvideo.jwplayer.core.events.type.FullscreenEventType;

public final class FullscreenEventConverter extends EventConverter {
    @Override
    public final PlayerEvent convert(Enum event, JSONObject data) {

        switch ((FullscreenEventType) event) {
            case FULLSCREEN: {
                // A missing or non-boolean fullscreen value reads as false, so an empty payload
                // yields an event with a false state.
                boolean state = data.optBoolean("fullscreen", false);
                return new FullscreenEvent(this.getSource(), state);
            }

            default:
                return null;
        }
    }
}
