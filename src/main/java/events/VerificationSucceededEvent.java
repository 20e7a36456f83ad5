package events;

/**
 * Posted on the event bus by LoginManager.
 */
public class VerificationSucceededEvent {
}
