/*
 * Lists the outcome categories an API call can end in, and gives each one a fixed CamelCase
 * display name that can also be wrapped as a Throwable.
 */
package com.ebay.app.common.networking.api;

public enum ApiErrorCode {
    NO_ERROR,
    NO_ERROR_CACHE_VALID,
    BIZ_ERROR,
    TRANSITORY_ERROR,
    NETWORK_FAILURE_ERROR,
    SECURITY_ERROR,
    SERVER_SIDE_ERROR,
    PROGRAMMING_ERROR,
    NO_IMAGE_ERROR,
    NO_MATCHING_EMAIL_ERROR,
    SESSION_TIMEOUT_ERROR,
    ;

    /**
     * The Throwable carries the display name from toString below as its message, with no cause
     * attached.
     */
    public Throwable toThrowable() {
        return new Throwable(toString());
    }

    @Override
    public String toString() {
        switch (this) {
            case NO_ERROR:
                return "NoError";
            case NO_ERROR_CACHE_VALID:
                return "NoErrorCacheValid";
            case BIZ_ERROR:
                return "BizError";
            case TRANSITORY_ERROR:
                return "TransitoryError";
            case NETWORK_FAILURE_ERROR:
                return "NetworkFailureError";
            case SECURITY_ERROR:
                return "SecurityError";
            case SERVER_SIDE_ERROR:
                return "ServerSideError";
            case PROGRAMMING_ERROR:
                return "ProgrammingError";
            case NO_IMAGE_ERROR:
                return "NoImageError";
            case NO_MATCHING_EMAIL_ERROR:
                return "NoMatchingEmailError";
            case SESSION_TIMEOUT_ERROR:
                return "SessionTimeoutError";
            // Every current constant has its own case, so this branch is reached only by a
            // constant that has no case here.
            default:
                return "NoError";
        }
    }
}
