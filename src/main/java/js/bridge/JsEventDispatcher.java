/*
 * Turns player events into calls on a JsInvoker, one method per event kind. Each call passes the
 * event name and the player id, both wrapped in single quotes, then any payload already rendered
 * as text: JSON arrays via toString, numbers via String.valueOf, words and names quoted. Which
 * invoker method is used depends only on how many payload values follow the id. No state is kept
 * beyond the invoker and a QualityMapper.
 */
package js.bridge;

import com.jwplayer.pub.api.errors.ExceptionKey;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import json.QualityMapper;

import org.json.JSONArray;

public final class JsEventDispatcher implements JsEventEmitter {
   /**
    * Builds the JSON object for the single level that sendVisualQuality reports.
    */
   private final QualityMapper qualityMapper = new QualityMapper();
   private final JsInvoker jsInvoker;

   public JsEventDispatcher(JsInvoker jsInvoker) {
      this.jsInvoker = jsInvoker;
   }

   @Override
   public final void startTimers(String id) {
      // No payload, so callSimple; id p1 gives callSimple("'startTimers'", "'p1'").
      this.jsInvoker.callSimple(String.format("'%s'", "startTimers"), String.format("'%s'", id));
   }

   @Override
   public final void sendQualityLevels(String id, JSONArray levels) {
      // The level list goes unquoted as JSON, followed by a fixed "0" in the second value slot.
      this.jsInvoker.callWithThree(String.format("'%s'", "qualityLevels"), String.format("'%s'", id), levels.toString(), "0");
   }

   @Override
   public final void sendVisualQuality(String id, boolean auto, QualityLevel level, String reason) {
      // auto true yields the label auto, false yields manual; either is quoted below.
      String mode;
      if (auto) {
         mode = "auto";
      } else {
         mode = "manual";
      }

      // Mode and reason are quoted, while the mapped level JSON is passed bare.
      this.jsInvoker.callWithFour(String.format("'%s'", "visualQuality"), String.format("'%s'", id), String.format("'%s'", mode), this.qualityMapper.toJson(level).toString(), String.format("'%s'", reason));
   }

   @Override
   public final void sendSeekableRangeChanged(String id, double start, double end) {
      // Bounds go unquoted; start 0.0 and end 12.5 become "0.0" and "12.5".
      this.jsInvoker.callWithThree(String.format("'%s'", "seekableRangeChanged"), String.format("'%s'", id), String.valueOf(start), String.valueOf(end));
   }

   @Override
   public final void sendAudioTracks(String id, JSONArray tracks, int currentIndex) {
      this.jsInvoker.callWithThree(String.format("'%s'", "audioTracks"), String.format("'%s'", id), tracks.toString(), String.valueOf(currentIndex));
   }

   @Override
   public final void sendQualityChanged(String id, JSONArray levels, int currentIndex) {
      this.jsInvoker.callWithThree(String.format("'%s'", "qualityChanged"), String.format("'%s'", id), levels.toString(), String.valueOf(currentIndex));
   }

   @Override
   public final void sendState(String id, com.longtailvideo.jwplayer.f.h_2 state) {
      // The state's toString text is quoted so it arrives as a string value.
      this.jsInvoker.callWithValue(String.format("'%s'", "state"), String.format("'%s'", id), String.format("'%s'", state.toString()));
   }

   @Override
   public final void sendItemLoaded(String id) {
      this.jsInvoker.callSimple(String.format("'%s'", "itemLoaded"), String.format("'%s'", id));
   }

   @Override
   public final void sendSeeking(String id) {
      this.jsInvoker.callSimple(String.format("'%s'", "seeking"), String.format("'%s'", id));
   }

   @Override
   public final void sendVolume(String id, float volume) {
      // Volume 0.5f with id p1 yields callWithValue("'volume'", "'p1'", "0.5").
      this.jsInvoker.callWithValue(String.format("'%s'", "volume"), String.format("'%s'", id), String.valueOf(volume));
   }

   @Override
   public final void sendError(String id, ExceptionKey key, int code, int detail) {
      // The key's enum name is quoted and code stays a bare number, while detail is turned to text
      // and then quoted.
      this.jsInvoker.callWithFour(String.format("'%s'", "error"), String.format("'%s'", id), String.format("'%s'", key.name()), String.valueOf(code), String.format("'%s'", String.valueOf(detail)));
   }

   @Override
   public final void sendPlaybackRateChanged(String id, float rate) {
      this.jsInvoker.callWithValue(String.format("'%s'", "playbackRateChanged"), String.format("'%s'", id), String.valueOf(rate));
   }

   @Override
   public final void sendSeeked(String id, double position) {
      this.jsInvoker.callWithValue(String.format("'%s'", "seeked"), String.format("'%s'", id), String.valueOf(position));
   }

   @Override
   public final void sendMetadata(String id, String metadata) {
      // metadata is forwarded exactly as given, with no quotes added.
      this.jsInvoker.callWithValue(String.format("'%s'", "metadata"), String.format("'%s'", id), metadata);
   }
}
