/*
 * Turns a meta notification into a MetadataEvent by passing the metadata object to a
 * MetadataParser shared statically by every instance; other constants give null.
 */
package app.player.events;

import com.jwplayer.pub.api.media.meta.Metadata;

import org.json.JSONObject;

import app.event.MetadataEvent;
import app.event.PlayerEvent;
import app.player.parser.MetadataParser;
import com.longtailvideo.jwplayer.core.events.type.i_2;

public final class MetadataEventConverter extends EventConverter {
    private final static MetadataParser metadataParser = new MetadataParser();

    @Override
    public final PlayerEvent convert(Enum event, JSONObject data) {

        switch ((i_2) event) {

            case META: {
                // getJSONObject throws JSONException when metadata is missing or not an object, so
                // the parser never receives null from here.
                JSONObject metaObject = data.getJSONObject("metadata");
                Metadata metadata = metadataParser.parse(metaObject);
                return new MetadataEvent(getSource(), metadata);
            }

            default:
                return null;
        }
    }
}
