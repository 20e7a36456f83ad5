/*
 * Holds exceptions keyed by integer, plus a mutable retry counter.
 */
package app.player.events;

import java.util.HashMap;
import java.util.Map;

public final class ErrorRegistry {
    public final Map<Integer, Exception> errors = new HashMap<>();
    public int retryCount;
}
