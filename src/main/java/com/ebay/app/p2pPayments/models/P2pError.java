/*
 * Carries a payment error code, message and provider. It is built through P2pErrorBuilder and
 * passed between screens as a Parcelable.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

public class P2pError implements Parcelable {
    private String errorCode;
    private String errorMessage;
    private String provider;

    /**
     * Fields may be left unset, and build copies whatever was given, so unset fields stay null.
     */
    public static P2pErrorBuilder builder() {
        return new P2pErrorBuilder();
    }

    public static final Creator<P2pError> CREATOR = new Creator<P2pError>() {
        @Override
        public P2pError createFromParcel(Parcel in) {
            return new P2pError(in);
        }

        @Override
        public P2pError[] newArray(int size) {
            return new P2pError[size];
        }
    };

    public static class P2pErrorBuilder {
        private String errorCode;
        private String errorMessage;
        private String provider;

        public P2pError build() {
            // Each build call returns a new instance, so one builder can produce several errors.
            P2pError prrr = new P2pError();
            prrr.errorCode = this.errorCode;
            prrr.errorMessage = this.errorMessage;
            prrr.provider = this.provider;
            return prrr;
        }

        public P2pErrorBuilder withErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public P2pErrorBuilder withErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public P2pErrorBuilder withProvider(String provider) {
            this.provider = provider;
            return this;
        }

    }

    public P2pError() {
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * True for any provider other than "paypal", including a null provider.
     */
    public boolean isNotPaypal() {
        return !"paypal".equals(provider);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the Parcel constructor, which reads message, provider, then code.
        parcel.writeString(errorMessage);
        parcel.writeString(provider);
        parcel.writeString(errorCode);
    }

    protected P2pError(Parcel in) {
        errorMessage = in.readString();
        provider = in.readString();
        errorCode = in.readString();
    }
}
