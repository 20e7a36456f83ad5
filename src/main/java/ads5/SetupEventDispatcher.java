/*
 * Delivers setup, ready and setup error events to their listeners on the handler thread, with no
 * ad-break filtering.
 */
package ads5;

import android.os.Handler;

import com.longtailvideo.jwplayer.core.events.type.g_2;

import java.util.Set;

import app.event.SetupEvent;
import coreevents.SetupListener;
import app.event.PlayerEvent;
import events.PlayerEventListener;
import app.event.ReadyEvent;
import events.SetupErrorEvent;
import listeners.ReadyListener;
import listeners.SetupErrorListener;

public final class SetupEventDispatcher extends EventDispatcher<g_2> {

    public SetupEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatch(g_2 type, Set<PlayerEventListener> groupListeners, PlayerEvent event) {
        // The switch pairs each type with one event class: SETUP with SetupEvent, READY with
        // ReadyEvent and SETUP_ERROR with SetupErrorEvent. Posting one type with another's event
        // throws a ClassCastException inside the handler task.
        switch (type) {
            case SETUP:
                SetupEvent setup = (SetupEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((SetupListener) listener).onSetup(setup);
                break;
            case READY:
                ReadyEvent ready = (ReadyEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((ReadyListener) listener).onReady(ready);
                break;
            // Setup errors go only to SetupErrorListener, not to the ErrorListener set kept by
            // PlaybackDispatcher.
            case SETUP_ERROR:
                SetupErrorEvent setupError = (SetupErrorEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((SetupErrorListener) listener).onSetupError(setupError);
                break;

        }
    }
}
