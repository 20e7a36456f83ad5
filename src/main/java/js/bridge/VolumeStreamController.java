/*
 * Switches which audio stream the hardware volume keys control in response to player events. The
 * constructor registers this object with an ad dispatcher and a playback dispatcher, and each
 * callback acts only when the held Context is an Activity; any other context leaves the setting
 * unchanged. Pause and caption callbacks reset to the default stream, while completion selects the
 * music stream.
 */
package js.bridge;

import android.app.Activity;
import android.content.Context;
import api.events.CaptionListener;
import api.events.CompleteListener;
import api.events.PauseListener;
import app.event.CaptionEvent;
import app.event.CompleteEvent;
import app.event.PauseEvent;
import ads5.AdEventDispatcher;
import ads5.PlaybackDispatcher;

public final class VolumeStreamController implements CompleteListener, CaptionListener, PauseListener {
   private Context context;

   public VolumeStreamController(Context context, PlaybackDispatcher playbackDispatcher, AdEventDispatcher adEventDispatcher) {
      this.context = context;
      // Registration happens inside the constructor, so this object is listening as soon as it is
      // built.
      adEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.BEFORE_PLAY, this);
      playbackDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.COMPLETE, this);
      playbackDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.PAUSE, this);
   }

   @Override
   public final void onPause(PauseEvent event) {
      // setVolumeControlStream exists only on Activity, hence the instanceof check before the
      // cast.
      if (this.context instanceof Activity) {
         // AudioManager.USE_DEFAULT_STREAM_TYPE
         ((Activity)this.context).setVolumeControlStream(Integer.MIN_VALUE);
      }

   }

   @Override
   public final void onCaption(CaptionEvent event) {
      // Same default-stream reset and Activity check as onPause.
      if (this.context instanceof Activity) {
         ((Activity)this.context).setVolumeControlStream(Integer.MIN_VALUE);
      }

   }

   @Override
   public final void onComplete(CompleteEvent event) {
      if (this.context instanceof Activity) {
         // AudioManager.STREAM_MUSIC
         ((Activity)this.context).setVolumeControlStream(3);
      }

   }
}
