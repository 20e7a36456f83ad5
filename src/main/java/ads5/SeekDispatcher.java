/*
 * Delivers SEEK, SEEKED and TIME events through the ad-aware base. The allowed list is empty, so
 * all three are dropped while an IMA DAI ad break is active, and time updates stop reaching
 * TimeListener until the break ends or a new playlist item starts.
 */
package ads5;

import android.os.Handler;

import com.longtailvideo.jwplayer.core.events.type.p_2;

import java.util.Set;

import app.event.PlayerEvent;
import events.PlayerEventListener;
import events.SeekEvent;
import events.SeekedEvent;
import events.TimeEvent;
import listeners.SeekListener;
import listeners.SeekedListener;
import listeners.TimeListener;

public final class SeekDispatcher extends AdAwareDispatcher<p_2> {

    public SeekDispatcher(
            Handler handler,
            PlaylistDispatcher playlistDispatcher,
            AdEventDispatcher adEventDispatcher
    ) {
        // No seek type is exempt from the DAI filter.
        super(handler, playlistDispatcher, adEventDispatcher, new p_2[] {});
    }

    @Override
    final void dispatchToListeners(
            p_2 type,
            Set<PlayerEventListener> groupListeners,
            PlayerEvent event
    ) {
        switch (type) {
            case SEEK:
                SeekEvent seek = (SeekEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((SeekListener) listener).onSeek(seek);
                break;
            case SEEKED:
                SeekedEvent seeked = (SeekedEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((SeekedListener) listener).onSeeked(seeked);
                break;
            // TIME is checked against the flag on every posted update, so delivery resumes with
            // the first update after AD_BREAK_END.
            case TIME:
                TimeEvent time = (TimeEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((TimeListener) listener).onTime(time);
                break;

        }
    }
}
