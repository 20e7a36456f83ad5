/*
 * Marks playback failures as an ErrorEvent, always passing null as the third argument. The form
 * without a code passes -1 in its place.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

public class PlaybackErrorEvent  extends ErrorEvent {

    public PlaybackErrorEvent(@NonNull PlayerContext context, @NonNull String message) {
        super(context, message, null, -1);
    }

    public PlaybackErrorEvent(@NonNull PlayerContext context, @NonNull String message, int code) {
        super(context, message, null, code);
    }
}
