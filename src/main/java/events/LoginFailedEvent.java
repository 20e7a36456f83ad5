package events;

import responses.ErrorResponse;

/**
 * Posted on the event bus by LoginManager with the server's error.
 */
public class LoginFailedEvent {
    private final ErrorResponse errorResponse;

    public LoginFailedEvent(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }
}
