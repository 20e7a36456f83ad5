/*
 * Holds a named group of funding sources that can be sent through a Parcel, with each source
 * written by its own Parcelable code.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class P2pFundingOption implements Parcelable {
    private String name;
    private List<P2pFundingSource> fundingSources;

    public P2pFundingOption(@NonNull String name, @NonNull List<P2pFundingSource> fundingSources) {
        this.name = name;
        // The list is copied, so later changes to the caller's list do not reach this option; the
        // getter, however, hands out this internal copy.
        this.fundingSources = new ArrayList<>(fundingSources);
    }

    public static final Creator<P2pFundingOption> CREATOR = new Creator<P2pFundingOption>() {
        @Override
        public P2pFundingOption createFromParcel(Parcel in) {
            return new P2pFundingOption(in);
        }

        @Override
        public P2pFundingOption[] newArray(int size) {
            return new P2pFundingOption[size];
        }
    };

    public String getName() {
        return name;
    }

    public List<P2pFundingSource> getFundingSources() {
        return fundingSources;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        // Writes the list as typed entries, and the Parcel constructor rebuilds it in the same
        // order with P2pFundingSource.CREATOR.
        parcel.writeTypedList(fundingSources);
    }

    protected P2pFundingOption(Parcel in) {
        name = in.readString();
        fundingSources = in.createTypedArrayList(P2pFundingSource.CREATOR);
    }

}
