/*
 * Holds a list of media entries in a non-final, package-visible field. The argument has no
 * @NonNull mark, so the list may be null.
 */
package app.event;

import androidx.annotation.NonNull;

import app.media.MediaEntry;
import app.player.PlayerContext;

import java.util.List;

public class PlaylistEvent extends PlayerEvent {

    List<MediaEntry> playlist;


    public PlaylistEvent(@NonNull PlayerContext context, List<MediaEntry> playlist) {
        super(context);
        this.playlist = playlist;
    }
}
