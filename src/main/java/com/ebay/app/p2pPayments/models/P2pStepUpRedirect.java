/*
 * Wraps the step-up redirect address as an Android Uri, converted from a java.net.URI through its
 * string form and stored in a Parcel as that string.
 */
package com.ebay.app.p2pPayments.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.net.URI;

public class P2pStepUpRedirect implements Parcelable {
    private final Uri uri;

    /**
     * Package-private, and created by P2pFundingOptionsList's builder, which passes only non-null
     * URIs.
     */
    P2pStepUpRedirect(@NonNull URI uri) {
        this.uri = Uri.parse(uri.toString());
    }

    protected P2pStepUpRedirect(Parcel in) {
        uri = Uri.parse(in.readString());
    }

    public static final Creator<P2pStepUpRedirect> CREATOR = new Creator<P2pStepUpRedirect>() {
        @Override
        public P2pStepUpRedirect createFromParcel(Parcel in) {
            return new P2pStepUpRedirect(in);
        }

        @Override
        public P2pStepUpRedirect[] newArray(int size) {
            return new P2pStepUpRedirect[size];
        }
    };

    public Uri getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri.toString());
    }
}
