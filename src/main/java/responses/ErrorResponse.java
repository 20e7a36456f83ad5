package responses;

/**
 * A failed request as the callers see it: the HTTP status (0 when no response came) and the
 * server's message or the transport error's.
 */
public class ErrorResponse {
    private final int code;
    private final String message;

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
