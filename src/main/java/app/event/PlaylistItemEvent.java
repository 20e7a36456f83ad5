package app.event;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import app.player.PlayerContext;

/**
 * The playlist item the player moved to and its index in the playlist (written from
 * PlaylistEventConverter, which builds it from the player's playlistItem event; the player's
 * listeners read getIndex and getItem).
 */
public class PlaylistItemEvent extends PlayerEvent {
    private final int index;
    private final PlaylistItem item;

    public PlaylistItemEvent(@NonNull PlayerContext context, int index, PlaylistItem item) {
        super(context);
        this.index = index;
        this.item = item;
    }

    public int getIndex() {
        return this.index;
    }

    public PlaylistItem getItem() {
        return this.item;
    }
}
