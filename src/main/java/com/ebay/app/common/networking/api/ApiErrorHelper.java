/*
 * Turns failed Retrofit responses into ApiError values. toApiError reads the error body as raw
 * text or through ErrorBodyParser, and passes the status code through toErrorCode to pick an
 * ApiErrorCode category. Whenever the body can't be read, the message falls back to the localized
 * server error string. createServiceUnavailableResponse builds an empty 503 response that callers
 * can treat like a real failed response.
 */
package com.ebay.app.common.networking.api;

import androidx.annotation.NonNull;

import app.ads.api.ApiError;
import app.ads.api.ErrorBodyParser;

import com.ebay.app.R;
import com.ebay.app.common.utils.AppInstance2;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import retrofit2.Response;

public class ApiErrorHelper {

    /**
     * Returns an empty string instead of throwing when the app instance is not yet available, so
     * the fallback message in toApiError is never null.
     */
    public static String getServerErrorMessage() {
        if (AppInstance2.getInstance() == null) {
            return "";
        }
        return AppInstance2.getInstance().getString(R.string.server_error);
    }

    /**
     * The body reports a "text" content type and zero length, and returns no source. So there is
     * nothing to read, and toErrorCode maps its 503 status to NETWORK_FAILURE_ERROR.
     */
    public static <T> Response<T> createServiceUnavailableResponse() {
        return retrofit2.Response.error(503, new ResponseBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("text");
            }

            @Override
            public long contentLength() {
                return 0;
            }

            @Override
            public BufferedSource source() {
                return null;
            }
        });
    }

    /**
     * A body whose media type is "text" becomes the message verbatim. Any other body, including a
     * missing one, goes to ErrorBodyParser. Any exception in either branch, such as the
     * NullPointerException from a null error body, is caught and replaced by
     * getServerErrorMessage.
     */
    @NonNull
    public static ApiError toApiError(Response<?> response) {
        String statusMessage;
        // Stays null for text bodies and when parsing throws. It is non-null only if
        // ErrorBodyParser.parse returned.
        ErrorBodyParser parser = null;
        if (response.errorBody() != null && response.errorBody().contentType() != null
                && "text".equals(response.errorBody().contentType().type())) {
            try {
                statusMessage = new String(response.errorBody().bytes());
            } catch (Exception e) {
                statusMessage = getServerErrorMessage();
            }
        } else {
            try {
                parser = ErrorBodyParser.parse(response.errorBody().byteStream());
                statusMessage = parser.getMessage();
            } catch (Exception e) {
                statusMessage = getServerErrorMessage();
            }
        }
        return new ApiError(toErrorCode(response.code()), response.code(), statusMessage, parser);
    }

    @NonNull
    public static ApiErrorCode toErrorCode(final int code) {
        ApiErrorCode errorCode;

        // Codes that are not listed get the default BIZ_ERROR. For example, 404 and 422 both
        // become BIZ_ERROR.
        switch (code) {
            // Informational
            case 100: // Continue
                errorCode = ApiErrorCode.NO_ERROR;
                break;

            // Success
            case 200: // OK
            case 201: // Created
            case 202: // Accepted
            case 203: // Non-Authoritative Information
            case 204: // No Content
            case 205: // Reset Content
                errorCode = ApiErrorCode.NO_ERROR;
                break;

            // Redirection and partial content
            case 300: // Multiple Choices
            case 301: // Moved Permanently
            case 302: // Found
            case 303: // See Other
            case 305: // Use Proxy
            case 307: // Temporary Redirect
            // 206 is grouped with the redirects, so a partial-content response counts as
            // SERVER_SIDE_ERROR rather than success.
            case 206: // Partial Content
                errorCode = ApiErrorCode.SERVER_SIDE_ERROR;
                break;

            // A 304 means cached data can be reused, so it gets its own non-error code instead of
            // being treated as a redirect.
            case 304: // Not Modified
                errorCode = ApiErrorCode.NO_ERROR_CACHE_VALID;
                break;

            // Client errors treated as programming errors
            case 405: // Method Not Allowed
            case 406: // Not Acceptable
            case 411: // Length required
            case 417: // Expectation failed
                errorCode = ApiErrorCode.PROGRAMMING_ERROR;
                break;

            // An unauthorized response is reported as a session timeout, not as a security error.
            // SECURITY_ERROR is used only for 407.
            case 401: // Unauthorized
                errorCode = ApiErrorCode.SESSION_TIMEOUT_ERROR;
                break;

            case 408: // Request Timeout
            case 410: // Gone
                errorCode = ApiErrorCode.TRANSITORY_ERROR;
                break;

            case 414: // Request-URI Too Long
                errorCode = ApiErrorCode.PROGRAMMING_ERROR;
                break;

            case 416: // Requested Range Not Satisfiable
                errorCode = ApiErrorCode.PROGRAMMING_ERROR;
                break;

            case 407: // Proxy Authentication Required
                errorCode = ApiErrorCode.SECURITY_ERROR;
                break;

            case 402: // Payment Required
            case 409: // Conflict
                errorCode = ApiErrorCode.SERVER_SIDE_ERROR;
                break;

            // Server error
            case 503: // Service Unavailable
            case 502: // Bad Gateway
            case 504: // Gateway Timeout
                errorCode = ApiErrorCode.NETWORK_FAILURE_ERROR;
                break;

            case 500: // Internal Server Error
            case 501: // Not Implemented
                errorCode = ApiErrorCode.SERVER_SIDE_ERROR;
                break;

            case 505: // HTTP Version Not Supported
                errorCode = ApiErrorCode.PROGRAMMING_ERROR;
                break;

            default:
                errorCode = ApiErrorCode.BIZ_ERROR;
                break;
        }

        return errorCode;
    }
}
