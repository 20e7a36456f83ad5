package errors;

/**
 * An error report posted on the EventBus: its message and the time it happened (ms since epoch).
 * AppBaseActivity records and forwards each report once.
 */
public class ErrorReport {
    private final String message;
    private final long time;

    public ErrorReport(String message, long time) {
        this.message = message;
        this.time = time;
    }

    public ErrorReport(String message) {
        this(message, System.currentTimeMillis());
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }
}
