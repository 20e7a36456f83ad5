/*
 * Delivers OPEN and CLOSE events to OpenListener and CloseListener instances on the handler
 * thread, without any ad-break check.
 */
package ads5;

import android.os.Handler;

import com.longtailvideo.jwplayer.core.events.type.j_2;

import java.util.Set;

import events.CloseEvent;
import events.OpenEvent;
import app.event.PlayerEvent;
import events.PlayerEventListener;
import listeners.CloseListener;
import listeners.OpenListener;

public final class OpenCloseDispatcher extends EventDispatcher<j_2> {

    public OpenCloseDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatch(j_2 type, Set<PlayerEventListener> groupListeners, PlayerEvent event) {
        // Cases are keyed on the enum constant; because the event is cast before the loop, an
        // event posted with the wrong type throws before any listener is called.
        switch (type) {
            case OPEN:
                OpenEvent open = (OpenEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((OpenListener) listener).onOpen(open);
                break;
            case CLOSE:
                CloseEvent close = (CloseEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((CloseListener) listener).onClose(close);
                break;
        }
    }
}
