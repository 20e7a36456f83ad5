/*
 * Empty marker type that many listener interfaces here extend directly.
 */
package api.events;

public interface EventMarker {
}
