/*
 * Turns seek, seeked and time notifications into events carrying positions, offsets and durations
 * read as doubles. Every field defaults to 0 when absent, so no case throws on a missing key.
 */
package app.player.events;

import org.json.JSONObject;

import app.event.PlayerEvent;
import app.event.SeekEvent;
import app.event.SeekedEvent;
import app.event.TimeEvent;
import com.longtailvideo.jwplayer.core.events.type.SeekEventType;

public final class SeekEventConverter extends EventConverter {
    @Override
    public final PlayerEvent convert(Enum event, JSONObject data) {

        switch ((SeekEventType) event) {
            case SEEK: {
                double position = data.optDouble("position", 0);
                double offset = data.optDouble("offset", 0);
                return new SeekEvent(this.getSource(), position, offset);
            }

            case SEEKED: {
                double position = data.optDouble("position", 0);
                return new SeekedEvent(this.getSource(), position);
            }

            case TIME: {
                // For example, a payload with only position 12.5 yields position 12.5 and duration
                // 0.
                double position = data.optDouble("position", 0);
                double duration = data.optDouble("duration", 0);
                return new TimeEvent(this.getSource(), position, duration);
            }

            default:
                return null;

        }
    }
}
