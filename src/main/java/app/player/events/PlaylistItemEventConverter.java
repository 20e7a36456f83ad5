/*
 * Converts playlist open, close and play notifications into events, with the injected t_2 instance
 * producing PlaylistItem values from the JSON. The other fields fall back to defaults when
 * missing. Only the play case requires a key, item, and it throws JSONException without it.
 */
package app.player.events;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.event.PlayerEvent;
import app.event.PlaylistCloseEvent;
import app.event.PlaylistOpenEvent;
import app.event.PlaylistPlayEvent;
import com.jwplayer.api.b.a.t_2;
import com.longtailvideo.jwplayer.core.events.type.n_2;

public final class PlaylistItemEventConverter extends EventConverter {

    private t_2 playlistItemParser;

    public PlaylistItemEventConverter(t_2 playlistParser) {
        this.playlistItemParser = playlistParser;
    }

    @Override
    public final PlayerEvent convert(Enum event, JSONObject data) {
        switch ((n_2) event) {
            case OPEN: {
                JSONArray items = new JSONArray();
                // The has check lets a payload without items still produce an open event, passing
                // an empty array instead of throwing.
                if (data.has("items")) {
                    items = data.getJSONArray("items");
                }
                List<PlaylistItem> playlistItems = playlistItemParser.a(items);
                String method = data.optString("method", "");
                String relatedFile = data.optString("relatedFile", "");
                return new PlaylistOpenEvent(this.getSource(), method, relatedFile, playlistItems);
            }

            case CLOSE: {
                // method falls back to an empty string when absent.
                final String method = data.optString("method", "");
                return new PlaylistCloseEvent(this.getSource(), method);
            }

            case PLAY:
                JSONObject item = data.getJSONObject("item");
                PlaylistItem playlistItem = playlistItemParser.c(item);
                // auto defaults to true and position to 0, so a payload carrying only item yields
                // an automatic play at index 0.
                final boolean auto = data.optBoolean("auto", true);
                final int index = data.optInt("position", 0);
                return new PlaylistPlayEvent(this.getSource(), playlistItem, auto, index);

            default:
                return null;
        }
    }
}
