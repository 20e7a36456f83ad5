/*
 * Delivers playlist, playlist item and playlist complete events to their listeners. Every
 * AdAwareDispatcher registers itself here for PLAYLIST_ITEM, so each item event also clears their
 * IMA DAI flag as this dispatcher's loop reaches them among the other listeners.
 */
package ads5;

import android.os.Handler;

import com.longtailvideo.jwplayer.core.events.type.l_2;

import java.util.Set;

import app.event.PlayerEvent;
import events.PlayerEventListener;
import events.PlaylistCompleteEvent;
import events.PlaylistEvent;
import events.PlaylistItemEvent;
import listeners.PlaylistCompleteListener;
import listeners.PlaylistItemListener;
import listeners.PlaylistListener;

public final class PlaylistDispatcher extends EventDispatcher<l_2> {

    public PlaylistDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatch(l_2 type, Set<PlayerEventListener> groupListeners, PlayerEvent event) {
        switch (type) {
            case PLAYLIST:
                PlaylistEvent playlist = (PlaylistEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((PlaylistListener) listener).onPlaylist(playlist);
                break;
            // The ad-aware dispatchers are among these listeners; they reset their ad-break state
            // when this loop calls them, on this dispatcher's handler.
            case PLAYLIST_ITEM:
                PlaylistItemEvent playlistItem = (PlaylistItemEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((PlaylistItemListener) listener).onPlaylistItem(playlistItem);
                break;
            case PLAYLIST_COMPLETE:
                PlaylistCompleteEvent playlistComplete = (PlaylistCompleteEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((PlaylistCompleteListener) listener).onPlaylistComplete(playlistComplete);
                break;
        }
    }
}
