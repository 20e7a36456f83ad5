/*
 * Delivers FULLSCREEN events, posted through the base dispatcher's handler, to each registered
 * FullscreenListener, with no ad-break filtering.
 */
package ads5;

import android.os.Handler;

import com.longtailvideo.jwplayer.core.events.type.o_2;

import java.util.Set;

import app.event.FullscreenEvent;
import app.event.PlayerEvent;
import events.PlayerEventListener;
import listeners.FullscreenListener;

public final class FullscreenDispatcher extends EventDispatcher<o_2> {

    public FullscreenDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatch(o_2 type, Set<PlayerEventListener> groupListeners, PlayerEvent event) {
        switch (type) {
            case FULLSCREEN:
                FullscreenEvent fullscreen = (FullscreenEvent) event;
                // The cast holds because registration for FULLSCREEN checked the listener against
                // the type's event class; any other constant is ignored by the switch.
                for (PlayerEventListener listener : groupListeners)
                    ((FullscreenListener) listener).onFullscreen(fullscreen);
                break;
        }
    }
}
