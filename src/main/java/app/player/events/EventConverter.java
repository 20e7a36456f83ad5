package app.player.events;

import org.json.JSONException;
import org.json.JSONObject;

import app.event.PlayerEvent;
import app.player.PlayerContext;

/**
 * Base of the player's event converters (the video player SDK's, not served), written from the
 * converters in this package: each turns one event of its event-type enum, with the JSON the
 * player sent, into the PlayerEvent it stands for (null for a constant it does not handle), built
 * with the player the events come from.
 */
public abstract class EventConverter {
    private PlayerContext source;

    /** The player the converted events come from, as given to setSource; null until then. */
    public final PlayerContext getSource() {
        return this.source;
    }

    public final void setSource(PlayerContext source) {
        this.source = source;
    }

    /** A converter may throw when a field its event requires is missing from data. */
    public abstract PlayerEvent convert(Enum event, JSONObject data) throws JSONException;
}
