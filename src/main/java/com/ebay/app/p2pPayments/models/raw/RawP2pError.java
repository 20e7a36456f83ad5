package com.ebay.app.p2pPayments.models.raw;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Raw representation of the error payload of an API call with P2P data.
 */
public class RawP2pError {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("source")
    private Source source;

    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    /**
     * Used by emptyError, so a failed parse gives an instance whose getters all return null.
     */
    private RawP2pError() {

    }

    /** Constructs a platform network failure error with the given message. */
    public static RawP2pError fromMessage(final String message) {
        // Locally built errors always carry source PLATFORM and the NETWORK_FAILURE_ERROR code as
        // a string.
        return new RawP2pError(message,
                Source.PLATFORM,
                ApiErrorCode.NETWORK_FAILURE_ERROR.toString());
    }

    /** Constructs an instance with no fields set. */
    private static RawP2pError emptyError() {
        return new RawP2pError();
    }

    private RawP2pError(String m, Source s, String e) {
        message = m;
        source = s;
        errorCode = e;
    }

    /** Parse an input stream of JSON to generate an instance of {@link RawP2pError} parsed from it. */
    public static RawP2pError parse(final InputStream stream) {
        // Never throws. Any read or format failure is turned into an empty error, so callers must
        // handle null fields rather than exceptions.
        try {
            final Gson gson = new GsonBuilder().create();
            return gson.fromJson(new InputStreamReader(stream), RawP2pError.class);
        } catch (Exception ex) {
            /*
               an unexpected payload format may cause an exception;
               instead of handling different exceptions, return an empty error
             */
            return emptyError();
        }
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The name of the {@link Source} as a name.
     *
     * @return A string representing the source value as declared in {@link Source}, or null if there is no source
     */
    public String getSourceName() {
        // Returns the lowercase wire value, e.g. "paypal", not the enum name.
        return source != null ? source.toString() : null;
    }

    /**
     * A source string not listed here is read by Gson as null, which getSourceName then reports as
     * null.
     */
    public enum Source {
        @Expose
        @SerializedName("platform")
        PLATFORM("platform"),

        @Expose
        @SerializedName("paypal")
        PAYPAL("paypal");

        private final String value;

        Source(String v) {
            this.value = v;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }
}
