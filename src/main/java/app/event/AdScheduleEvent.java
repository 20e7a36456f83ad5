/*
 * Bundles one scheduled ad's details: index, client, position, id, size, media type, tag, URL,
 * title, skip offset, description and click URL. The constructor copies every value straight from
 * its arguments, except the schedule. It builds the schedule from the raw JSON ad object through
 * the supplied deserializer.
 */
package app.event;

import androidx.annotation.NonNull;

import app.json.JsonDeserializer;
import app.player.PlayerContext;

import com.jwplayer.pub.api.media.ads.AdClient;
import com.jwplayer.pub.api.media.ads.AdPosition;

import org.json.JSONException;
import org.json.JSONObject;

public class AdScheduleEvent extends PlayerEvent {
    private final AdSchedule adSchedule;
    private final int index;
    private final AdClient client;
    private final AdPosition position;
    private final String adId;
    private final int width;
    private final int height;
    private final String mediaType;
    private final String tag;
    private final String url;
    private final String title;
    private final int skipOffset;
    private final String description;
    private final String clickUrl;
    /**
     * AdSchedule is a non-static inner class, so each instance is tied to an enclosing
     * AdScheduleEvent. Its constructor fills the AdBreak fields with 0 and nulls.
     */
    public class AdSchedule extends AdBreak {
        protected AdSchedule() {
            super(0, null, null, null);
        }
    }

    public AdScheduleEvent(@NonNull PlayerContext context, final int index, final JSONObject adObject, final String tag, final String url, @NonNull final AdClient client, @NonNull final AdPosition position, final String adId, final int width, final int height, final String mediaType, final String title, final int skipOffset, final String description, final String clickUrl, final JsonDeserializer deserializer) {
        super(context);
        AdSchedule schedule = null;

        // The schedule is only parsed when the object carries one; parse failures leave it null
        if (adObject != null){
            if (adObject.has("adschedule")) {
                try {
                    // The result is cast to AdSchedule. A JSONException is only printed, so
                    // construction still completes.
                    schedule = (AdSchedule) deserializer.parse(adObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Assigning through the local sets the final field exactly once on every path, including
        // the failed parse.
        adSchedule = schedule;
        this.index = index;
        this.tag = tag;
        this.url = url;
        this.client = client;
        this.position = position;
        this.adId = adId;
        this.width = width;
        this.height = height;
        this.mediaType = mediaType;
        this.title = title;
        this.skipOffset = skipOffset;
        this.description = description;
        this.clickUrl = clickUrl;
    }

}
