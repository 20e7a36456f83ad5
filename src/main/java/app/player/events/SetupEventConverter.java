/*
 * Converts setup failure and ready notifications into events, defaulting missing fields rather
 * than throwing: message to an empty string, code to -1 and setupTime to 0.
 */
package app.player.events;

import org.json.JSONObject;

import app.event.PlayerEvent;
import app.event.ReadyTimeEvent;
import app.event.SetupErrorEvent;
import com.longtailvideo.jwplayer.core.events.type.SetupEventType;

public final class SetupEventConverter extends EventConverter {
    @Override
    public final PlayerEvent convert(Enum event, JSONObject data) {

        switch ((SetupEventType) event) {
            case SETUP_ERROR: {
                String msg = data.optString("message", "");
                // A code of -1 therefore also stands for an absent code field, not only for a
                // value sent as -1.
                int code = data.optInt("code", -1);
                return new SetupErrorEvent(this.getSource(), msg, code);
            }
            case READY: {
                double time = data.optDouble("setupTime", 0);
                return new ReadyTimeEvent(this.getSource(), time);
            }
            default:
                return null;
        }
    }
}
