/*
 * Maps quality notifications to events: the level list with its current index, a changed current
 * index, or a visual quality change whose mode, reason and level are read from loosely typed JSON.
 * One static QualityParser is shared by all instances.
 */
package app.player.events;

import com.jwplayer.pub.api.events.VisualQualityEvent;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.event.LevelEvent;
import app.event.PlayerEvent;
import app.event.QualityLevelsEvent;
import app.player.parser.QualityParser;
import com.longtailvideo.jwplayer.core.events.type.m_2;

public final class QualityEventConverter extends EventConverter {

    private final static QualityParser qualityParser = new QualityParser();

    @Override
    public final PlayerEvent convert(Enum event, JSONObject data) {
        switch ((m_2) event) {
            case LEVELS: {
                // optJSONArray gives null when levels is absent, and that null goes straight to
                // parseLevels; currentQuality defaults to -1 here but to 0 for LEVELS_CHANGED.
                JSONArray qualities = data.optJSONArray("levels");
                int currentQuality = data.optInt("currentQuality", -1);
                List<QualityLevel> qualityLevels = qualityParser.parseLevels(qualities);

                return new QualityLevelsEvent(this.getSource(), qualityLevels, currentQuality);
            }

            case LEVELS_CHANGED: {
                int currentQuality = data.optInt("currentQuality", 0);
                return new LevelEvent(this.getSource(), currentQuality);
            }
            case VISUAL_QUALITY: {
                // Only a case-insensitive match on manual gives MANUAL; any other text, or a
                // missing mode read as an empty string, gives AUTO.
                VisualQualityEvent.Mode mode = data.optString("mode").equalsIgnoreCase("manual") ? VisualQualityEvent.Mode.MANUAL : VisualQualityEvent.Mode.AUTO;
                String reasonString = data.optString("reason");
                VisualQualityEvent.Reason reason = VisualQualityEvent.Reason.UNKNOWN;

                // Reason texts match case-insensitively, so Initial Choice becomes INITIAL;
                // anything else, including a missing reason, stays UNKNOWN.
                if (reasonString.equalsIgnoreCase("initial choice")) {
                    reason = VisualQualityEvent.Reason.INITIAL;
                } else if (reasonString.equalsIgnoreCase("api")) {
                    reason = VisualQualityEvent.Reason.API;
                } else if (reasonString.equalsIgnoreCase("auto")) {
                    reason = VisualQualityEvent.Reason.AUTO;
                }

                JSONObject levelObject = data.optJSONObject("level");
                QualityLevel level = qualityParser.parseLevel(levelObject);
                return new VisualQualityEvent(this.getSource(), mode, reason, level);
            }
            default:
                return null;
        }
    }
}
