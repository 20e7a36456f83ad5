/*
 * Turns a viewable notification into a ControlsVisibleEvent whose flag is true only for a positive
 * viewable number.
 */
package app.player.events;

import org.json.JSONObject;

import app.event.ControlsVisibleEvent;
import app.event.PlayerEvent;
import com.longtailvideo.jwplayer.core.events.type.ViewableEventType;

public final class ViewableEventConverter extends EventConverter {
    @Override
    public final PlayerEvent convert(Enum event, JSONObject data) {

        switch ((ViewableEventType) event) {
            case VIEWABLE: {
                int viewable = data.optInt("viewable", 0);
                // For example, 1 gives true, while 0, a negative value or a missing key gives
                // false.
                boolean state = viewable > 0;
                return new ControlsVisibleEvent(this.getSource(), state);
            }

            default:
                return null;
        }
    }
}
