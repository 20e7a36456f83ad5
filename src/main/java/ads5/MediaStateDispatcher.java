/*
 * Routes media OPEN, CLOSE and PLAY events from the base dispatcher's handler task to the matching
 * media listener interface, with one loop per type. Unlike the ad-aware dispatchers, it also
 * delivers during ad breaks, and an event whose class does not match its type fails the cast with
 * a ClassCastException.
 */
package ads5;

import android.os.Handler;

import com.longtailvideo.jwplayer.core.events.type.n_2;

import java.util.Set;

import events.MediaCloseEvent;
import events.MediaOpenEvent;
import events.MediaPlayEvent;
import app.event.PlayerEvent;
import events.PlayerEventListener;
import listeners.MediaCloseListener;
import listeners.MediaOpenListener;
import listeners.MediaPlayListener;

public final class MediaStateDispatcher extends EventDispatcher<n_2> {

    public MediaStateDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatch(n_2 type, Set<PlayerEventListener> groupListeners, PlayerEvent event) {
        // Each case casts the event to the class its type carries; the listener cast holds because
        // a and b check listeners against that type.
        switch (type) {
            case OPEN:
                MediaOpenEvent open = (MediaOpenEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((MediaOpenListener) listener).onMediaOpen(open);
                break;
            case CLOSE:
                MediaCloseEvent close = (MediaCloseEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((MediaCloseListener) listener).onMediaClose(close);
                break;
            case PLAY:
                MediaPlayEvent play = (MediaPlayEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((MediaPlayListener) listener).onMediaPlay(play);
                break;
        }
    }
}
