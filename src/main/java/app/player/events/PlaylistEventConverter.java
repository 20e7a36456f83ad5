/*
 * Builds playlist events from JSON, handing the raw playlist array or single item object to the
 * injected t_2 instance and wrapping what it returns together with the source.
 */
package app.player.events;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.event.PlayerEvent;
import app.event.PlaylistCompleteEvent;
import app.event.PlaylistEvent;
import app.event.PlaylistItemEvent;
import com.jwplayer.api.b.a.t_2;
import com.longtailvideo.jwplayer.core.events.type.l_2;

public final class PlaylistEventConverter extends EventConverter {

    private t_2 playlistParser;

    public PlaylistEventConverter(t_2 parser) {
        this.playlistParser = parser;
    }

    @Override
    public final PlayerEvent convert(Enum event, JSONObject data) {
        switch ((l_2) event) {
            case PLAYLIST: {
                // getJSONArray throws JSONException when playlist is absent or not an array, so
                // this case needs the key.
                JSONArray items = data.getJSONArray("playlist");
                List<PlaylistItem> playlist = playlistParser.a(items);
                return new PlaylistEvent(this.getSource(), playlist);
            }

            case PLAYLIST_ITEM: {
                // index and item are both required; either one missing throws JSONException before
                // the parser is reached.
                int newIndex = data.getInt("index");
                JSONObject item = data.getJSONObject("item");
                PlaylistItem playlistItem = playlistParser.c(item);
                return new PlaylistItemEvent(this.getSource(), newIndex, playlistItem);
            }

            case PLAYLIST_COMPLETE:
                return new PlaylistCompleteEvent(this.getSource());

            default:
                return null;
        }
    }

}
