package events;

/**
 * Posted after the debug screen switched servers and cleared the app's state and caches; screens
 * holding server data reload it when they receive it.
 */
public class ResetAppEvent {
}
