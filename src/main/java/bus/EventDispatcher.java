package bus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app-wide event bus: posts go to the default EventBus, whose subscribers the screens register.
 */
public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher(EventBus.getDefault());

    private final EventBus bus;

    private EventDispatcher(EventBus bus) {
        this.bus = bus;
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public static EventDispatcher getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.post(event);
    }
}
