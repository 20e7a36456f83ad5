/*
 * Contract for reporting player events under a player id, one method per event; JsEventDispatcher
 * implements it by forwarding each to a JsInvoker.
 */
package js.bridge;

import com.jwplayer.pub.api.errors.ExceptionKey;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import org.json.JSONArray;

public interface JsEventEmitter {
   void startTimers(String id);

   void sendItemLoaded(String id);

   void sendSeeking(String id);

   void sendSeeked(String id, double position);

   void sendVolume(String id, float volume);

   void sendState(String id, com.longtailvideo.jwplayer.f.h_2 state);

   void sendError(String id, ExceptionKey key, int code, int detail);

   void sendPlaybackRateChanged(String id, float rate);

   void sendMetadata(String id, String metadata);

   void sendSeekableRangeChanged(String id, double start, double end);

   void sendQualityLevels(String id, JSONArray levels);

   /**
    * currentIndex marks the selected entry within tracks.
    */
   void sendAudioTracks(String id, JSONArray tracks, int currentIndex);

   /**
    * auto picks the mode label; level is the one level reported.
    */
   void sendVisualQuality(String id, boolean auto, QualityLevel level, String reason);

   void sendQualityChanged(String id, JSONArray levels, int currentIndex);
}
