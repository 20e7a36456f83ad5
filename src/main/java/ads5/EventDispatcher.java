/*
 * Keeps a set of listeners for each event type and delivers events to them on an Android Handler.
 * Listeners are added with a and removed with b after a type check, and are stored under the enum
 * constant's ordinal. dispatchAsync posts a task that calls the subclass's dispatch with that
 * type's listener set and the event.
 */
package ads5;

import android.os.Handler;

import com.longtailvideo.jwplayer.core.events.filter.h_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.event.PlayerEvent;
import events.PlayerEventListener;
import eventtypes.EventClassProvider;

// Dispatches player events on the given handler to the listeners registered per event type.
public abstract class EventDispatcher<T extends Enum<T> & EventClassProvider>
        implements h_2<T> {

    private final Handler handler;

    /**
     * Keyed by enum ordinal; each dispatcher serves one enum type, so ordinals do not collide.
     * Copy-on-write sets let callbacks add or remove listeners while a loop iterates a snapshot.
     */
    private final Map<Integer, CopyOnWriteArraySet<PlayerEventListener>> listeners = new HashMap<>();

    public EventDispatcher(Handler handler) {
        this.handler = handler;
    }

    private void ensureListeners(int type) {
        if (listeners.get(type) == null) {
            listeners.put(type, new CopyOnWriteArraySet<>());
        }
    }

    private void typedDispatch(Enum type, Set listenerSet, PlayerEvent event) {
        dispatch((T) type, listenerSet, event);
    }

    /**
     * Throws when the listener does not implement the class the type names, so the casts in
     * subclasses' dispatch rely on this check having passed at registration.
     */
    private static void checkListener(Enum type, PlayerEventListener listener) {
        Class klass = ((EventClassProvider) type).getEventClass();
        if (!klass.isInstance(listener)) {
            throw new RuntimeException(
                    listener.getClass().getSimpleName()
                            + " must implement the " + klass.getSimpleName()
                            + " interface!");
        }
    }

    @Override
    public final boolean a(T type, PlayerEventListener listener) {
        checkListener(type, listener);
        int key = type.ordinal();
        ensureListeners(key);
        return Objects.requireNonNull(listeners.get(key)).add(listener);
    }

    @Override
    public final boolean b(T type, PlayerEventListener listener) {
        checkListener(type, listener);
        int key = type.ordinal();
        ensureListeners(key);
        // Removing a listener that was never registered returns false and still leaves an empty
        // set for the type.
        return Objects.requireNonNull(listeners.get(key)).remove(listener);
    }

    public final void dispatchAsync(T type, PlayerEvent event) {
        Set<PlayerEventListener> groupListeners = listeners.get(type.ordinal());
        // With no listeners nothing is posted, so the event is lost to listeners added afterwards.
        // The set itself, not a copy, is captured, so listeners added before the task runs are
        // called.
        if (groupListeners != null && groupListeners.size() != 0) {
            handler.post(() -> typedDispatch(type, groupListeners, event));
        }
    }

    abstract void dispatch(T type, Set<PlayerEventListener> groupListeners, PlayerEvent event);
}
