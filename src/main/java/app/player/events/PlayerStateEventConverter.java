/*
 * Turns player-state notifications and their JSON payload into typed events, choosing the event
 * class by the enum constant and reading only the fields each case needs. Cases that read
 * oldstate, reason or playbackRate with get methods throw JSONException when those keys are
 * missing. Warning, error and first-frame payloads fall back to defaults instead. Constants
 * without a case yield null.
 */
package app.player.events;

import com.jwplayer.pub.api.PauseReason;
import com.jwplayer.pub.api.PlayReason;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.events.BufferReason;

import java.util.Locale;

import org.json.JSONObject;

import app.event.BufferEvent;
import app.event.CompleteEvent;
import app.event.FirstFrameEvent;
import app.event.PauseEvent;
import app.event.PlayEvent;
import app.event.PlaybackErrorEvent;
import app.event.PlaybackRateChangedEvent;
import app.event.PlayerEvent;
import app.event.PlayerStateEvent;
import app.player.core.PlayerErrorEvent;
import com.longtailvideo.jwplayer.core.events.type.k_2;

public final class PlayerStateEventConverter extends EventConverter {
    @Override
    public final PlayerEvent convert(Enum event, JSONObject data) {

        // Casting an enum of another type throws ClassCastException before any case is chosen.
        switch ((k_2) event) {
            case PAUSE: {
                // Stays UNKNOWN unless a reason matches the given name
                PauseReason pauseReason = PauseReason.UNKNOWN;
                String reasonString = data.getString("oldstate");
                // The name is upper-cased in Locale.US so that paused maps to PAUSED regardless of
                // device locale; a name with no matching PlayerState makes valueOf throw
                // IllegalArgumentException.
                PlayerState oldState = PlayerState.valueOf(reasonString.toUpperCase(Locale.US));

                for (PauseReason reason : PauseReason.values()) {
                    // A missing pauseReason key fails the has check on every pass, so the loop
                    // ends with UNKNOWN; when several could match, the first in values order wins
                    // because of the break.
                    if (data.has("pauseReason") && reason.equalsName(data.getString("pauseReason"))) {
                        pauseReason = reason;
                        break;
                    }
                }

                return new PauseEvent(this.getSource(), oldState, pauseReason);
            }

            case PLAY: {
                // Stays UNKNOWN unless a reason matches the given name
                PlayReason playReason = PlayReason.UNKNOWN;
                String reasonString = data.getString("oldstate");
                PlayerState oldState = PlayerState.valueOf(reasonString.toUpperCase(Locale.US));

                for (PlayReason reason : PlayReason.values()) {
                    // Same search as for pauses: the first match wins, and an absent key leaves
                    // UNKNOWN.
                    if (data.has("playReason") && reason.equalsName(data.getString("playReason"))) {
                        playReason = reason;
                        break;
                    }
                }

                return new PlayEvent(this.getSource(), oldState, playReason);
            }

            case IDLE: {
                String oldStateStr = data.getString("oldstate");
                PlayerState oldState = PlayerState.valueOf(oldStateStr.toUpperCase(Locale.US));
                return new PlayerStateEvent(this.getSource(), oldState);
            }

            case BUFFER:

                String oldStateStr = data.getString("oldstate");
                PlayerState oldState = PlayerState.valueOf(oldStateStr.toUpperCase(Locale.US));
                // reason is required here and must name a BufferReason after upper-casing, or
                // getString or valueOf throws.
                BufferReason bufferReason = BufferReason.valueOf(data.getString("reason").toUpperCase(Locale.US));
                return new BufferEvent(this.getSource(), oldState, bufferReason);

            case WARNING: {
                String msg = data.optString("message", "");
                // A missing code becomes -1 and a missing message an empty string, so warnings
                // never throw on absent fields.
                int code = data.optInt("code", -1);

                return new PlaybackErrorEvent(this.getSource(), msg, code);
            }

            case FIRST_FRAME: {
                double loadTime = data.optDouble("loadTime", 0);
                return new FirstFrameEvent(this.getSource(), loadTime);
            }

            case PLAYBACK_RATE_CHANGED: {
                double playbackRate = data.getDouble("playbackRate");
                return new PlaybackRateChangedEvent(this.getSource(), playbackRate);
            }

            case ERROR: {
                String msg = data.optString("message", "");
                int exceptionIdentifier = data.optInt("exceptionIdentifier", -1);
                int code = data.optInt("code", -1);
                // The third argument is always null here; exceptionIdentifier and code each
                // default to -1 when absent.
                return new PlayerErrorEvent(this.getSource(), msg, null, exceptionIdentifier, code);
            }

            case COMPLETE:
                return new CompleteEvent(this.getSource());

            default:
                return null;
        }
    }
}
