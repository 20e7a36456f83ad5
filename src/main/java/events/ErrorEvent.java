package events;

import app.ads.api.ApiError;

/**
 * Bus event for a failed request of the purchase screens; subscribers show the error's message.
 */
public class ErrorEvent {
    private final ApiError error;

    public ErrorEvent(ApiError error) {
        this.error = error;
    }

    public ApiError getError() {
        return error;
    }
}
