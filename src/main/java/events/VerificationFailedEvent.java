package events;

import responses.ErrorResponse;

/**
 * Posted on the event bus by LoginManager with the server's error.
 */
public class VerificationFailedEvent {
    private final ErrorResponse errorResponse;

    public VerificationFailedEvent(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }
}
