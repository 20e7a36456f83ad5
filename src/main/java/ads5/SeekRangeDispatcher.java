/*
 * Delivers SEEK_RANGE events to SeekRangeListener instances; PLAYLIST_ITEM_TRANSITION is accepted
 * but reaches no listener.
 */
package ads5;

import android.os.Handler;

import com.jwplayer.d.a.a.b_2;

import java.util.Set;

import coreevents.SeekRangeEvent;
import coreevents.SeekRangeListener;
import app.event.PlayerEvent;
import events.PlayerEventListener;

public final class SeekRangeDispatcher extends EventDispatcher<b_2> {

    public SeekRangeDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatch(b_2 type, Set<PlayerEventListener> groupListeners, PlayerEvent event) {
        switch (type) {
            // Only this case casts the event, so an event of any class posted with
            // PLAYLIST_ITEM_TRANSITION is ignored without error.
            case SEEK_RANGE:
                SeekRangeEvent seekRange = (SeekRangeEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((SeekRangeListener) listener).onSeekRange(seekRange);
                break;
            case PLAYLIST_ITEM_TRANSITION:
                // No listener is notified for this type.
                break;
        }
    }
}
