package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

/**
 * Signal-only event: the playlist played to its end (written from PlaylistEventConverter, which
 * builds it from the player's playlistComplete event).
 */
public class PlaylistCompleteEvent extends PlayerEvent {
    public PlaylistCompleteEvent(@NonNull PlayerContext context) {
        super(context);
    }
}
