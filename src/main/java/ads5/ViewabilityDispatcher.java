/*
 * Delivers VIEWABLE events, but only those matching a viewability state pushed in through a. Until
 * a is first called nothing is delivered; after that, only events whose isViewable equals the
 * latest value reach ViewableListener.
 */
package ads5;

import android.os.Handler;

import com.longtailvideo.jwplayer.core.events.type.q_2;

import java.util.Set;

import app.event.PlayerEvent;
import events.PlayerEventListener;
import events.ViewableEvent;
import listeners.ViewableListener;

public final class ViewabilityDispatcher extends EventDispatcher<q_2>
        implements com.longtailvideo.jwplayer.player.j_2.b_2 {

    /**
     * Boxed so that null can mean no state has been set yet.
     */
    private Boolean viewableOverride = null;

    public ViewabilityDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void a(boolean viewable) {
        // For example, after a(true) an event with isViewable false is dropped and one with true
        // is delivered.
        viewableOverride = viewable;
    }

    @Override
    final void dispatch(q_2 type, Set<PlayerEventListener> groupListeners, PlayerEvent event) {
        switch (type) {
            case VIEWABLE:
                ViewableEvent viewable = (ViewableEvent) event;
                // Only forwarded once a state was set and the event matches it.
                if (viewableOverride != null && viewable.isViewable() == viewableOverride.booleanValue()) {
                    for (PlayerEventListener listener : groupListeners)
                        ((ViewableListener) listener).onViewable(viewable);
                }
                break;
        }
    }
}
