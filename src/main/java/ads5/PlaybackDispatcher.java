/*
 * Fans playback state events, from play and pause through errors and rate changes, out to their
 * listener interfaces. It sits behind the ad-aware base, so while an IMA DAI ad break runs only
 * ERROR and WARNING reach listeners and every other playback type is dropped. Callers post with
 * dispatchAsync, and the base filter then calls dispatchToListeners on the handler thread.
 */
package ads5;

import android.os.Handler;

import com.longtailvideo.jwplayer.core.events.type.k_2;

import java.util.Set;

import events.BufferEvent;
import events.CompleteEvent;
import app.event.ErrorEvent;
import events.FirstFrameEvent;
import events.IdleEvent;
import app.event.PauseEvent;
import app.event.PlayEvent;
import events.PlaybackRateChangedEvent;
import app.event.PlayerEvent;
import events.PlayerEventListener;
import events.WarningEvent;
import listeners.BufferListener;
import listeners.CompleteListener;
import listeners.ErrorListener;
import listeners.FirstFrameListener;
import listeners.IdleListener;
import listeners.PauseListener;
import listeners.PlayListener;
import listeners.PlaybackRateListener;
import listeners.WarningListener;

public final class PlaybackDispatcher extends AdAwareDispatcher<k_2> {

    public PlaybackDispatcher(
            Handler handler,
            PlaylistDispatcher playlistDispatcher,
            AdEventDispatcher adEventDispatcher
    ) {
        // The allowed list is fixed at construction; adding a type here lets it through during DAI
        // breaks as well.
        super(
                handler,
                playlistDispatcher,
                adEventDispatcher,
                // Error and warning events still pass during IMA DAI ad breaks.
                new k_2[] { k_2.ERROR, k_2.WARNING }
        );
    }

    @Override
    final void dispatchToListeners(k_2 type, Set<PlayerEventListener> groupListeners, PlayerEvent event) {
        // There are nine cases, one for each listener interface; each casts the event to its
        // type's class, so the event must match the type passed to dispatchAsync.
        switch (type) {
            case PLAY:
                PlayEvent play = (PlayEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((PlayListener) listener).onPlay(play);
                break;
            case PAUSE:
                PauseEvent pause = (PauseEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((PauseListener) listener).onPause(pause);
                break;
            case BUFFER:
                BufferEvent buffer = (BufferEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((BufferListener) listener).onBuffer(buffer);
                break;
            case IDLE:
                IdleEvent idle = (IdleEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((IdleListener) listener).onIdle(idle);
                break;
            case COMPLETE:
                CompleteEvent complete = (CompleteEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((CompleteListener) listener).onComplete(complete);
                break;
            // FIRST_FRAME, like PLAY, PAUSE and BUFFER, is not in the allowed list, so these types
            // reach listeners only outside IMA DAI breaks.
            case FIRST_FRAME:
                FirstFrameEvent firstFrame = (FirstFrameEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((FirstFrameListener) listener).onFirstFrame(firstFrame);
                break;
            // ERROR and WARNING are the two types still delivered inside an IMA DAI break.
            case ERROR:
                ErrorEvent error = (ErrorEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((ErrorListener) listener).onError(error);
                break;
            case WARNING:
                WarningEvent warning = (WarningEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((WarningListener) listener).onWarning(warning);
                break;
            // Rate changes go to PlaybackRateListener's onPlaybackRateChanged, outside DAI breaks
            // only.
            case PLAYBACK_RATE_CHANGED:
                PlaybackRateChangedEvent rateChanged = (PlaybackRateChangedEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((PlaybackRateListener) listener).onPlaybackRateChanged(rateChanged);
                break;
        }
    }
}
