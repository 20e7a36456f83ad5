/*
 * Groups one EventBundle with two UserPhoneVerification handlers, named primary and secondary, as
 * public final fields set once in the constructor.
 */
package app.player.events;

public final class EventHandlers {
    public final EventBundle bundle;
    public final UserPhoneVerification primaryHandler;
    public final UserPhoneVerification secondaryHandler;

    public EventHandlers(EventBundle bundle, UserPhoneVerification primaryHandler, UserPhoneVerification secondaryHandler) {
        this.bundle = bundle;
        this.primaryHandler = primaryHandler;
        this.secondaryHandler = secondaryHandler;
    }
}
