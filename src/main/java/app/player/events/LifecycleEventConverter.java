/*
 * Maps open to a setup event and close to a ready event, ignoring the JSON payload; any other
 * constant yields null.
 */
package app.player.events;

import org.json.JSONObject;

import app.event.PlayerEvent;
import app.event.ReadyEvent;
import app.event.SetupEvent;
import com.longtailvideo.jwplayer.core.events.type.OpenCloseEventType;

public final class LifecycleEventConverter extends EventConverter {
    @Override
    public final PlayerEvent convert(Enum event, JSONObject data) {

        // A constant from another enum type fails this cast with ClassCastException.
        switch ((OpenCloseEventType) event) {
            case OPEN:
                return new SetupEvent(getSource());

            case CLOSE:
                return new ReadyEvent(getSource());

            default:
                return null;
        }
    }
}
