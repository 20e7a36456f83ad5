/*
 * Converts volume and mute notifications into events, the volume as an IndexEvent carrying the
 * integer level.
 */
package app.player.events;

import org.json.JSONException;
import org.json.JSONObject;

import app.event.IndexEvent;
import app.event.MuteEvent;
import app.event.PlayerEvent;
import com.longtailvideo.jwplayer.core.events.type.VolumeEventType;

public final class VolumeEventConverter extends EventConverter {
    @Override
    public final PlayerEvent convert(Enum event, JSONObject data) throws JSONException {

        switch ((VolumeEventType) event) {
            case VOLUME: {
                // volume is required; without it getInt throws the declared JSONException, whereas
                // a missing mute reads as false.
                int volume = data.getInt("volume");
                return new IndexEvent(this.getSource(), volume);
            }
            case MUTE: {
                boolean mute = data.optBoolean("mute", false);
                return new MuteEvent(this.getSource(), mute);
            }

            default:
                return null;
        }
    }
}
