/*
 * Holds the funding options for a payment, along with whether step-up authentication is needed and
 * where to send the user for it. Instances come either from the builder or from the Parcel
 * constructor. The builder fixes the step-up flag up front and turns an optional java.net.URI into
 * a P2pStepUpRedirect.
 */
package com.ebay.app.p2pPayments.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.URI;
import java.util.List;

public class P2pFundingOptionsList implements Parcelable {

    public static final Creator<P2pFundingOptionsList> CREATOR = new Creator<P2pFundingOptionsList>() {
        @Override
        public P2pFundingOptionsList createFromParcel(Parcel in) {
            return new P2pFundingOptionsList(in);
        }

        @Override
        public P2pFundingOptionsList[] newArray(int size) {
            return new P2pFundingOptionsList[size];
        }
    };

    private List<P2pFundingOption> fundingOptions;
    private P2pStepUpRedirect stepUpRedirect;
    private boolean stepUpRequired;

    public P2pFundingOptionsList() {

    }

    public static P2pFundingOptionsListBuilder builder(boolean stepUpRequired) {
        return new P2pFundingOptionsListBuilder(stepUpRequired);
    }

    public static class P2pFundingOptionsListBuilder {
        private List<P2pFundingOption> fundingOptions;
        private URI stepUpUri;
        private final boolean stepUpRequired;

        /**
         * Package-private, so code outside this package gets a builder only through
         * builder(boolean).
         */
        P2pFundingOptionsListBuilder(boolean stepUpRequired) {
            this.stepUpRequired = stepUpRequired;
        }

        public P2pFundingOptionsListBuilder withFundingOptions(List<P2pFundingOption> fundingOptions) {
            // The list is stored as given, not copied.
            this.fundingOptions = fundingOptions;
            return this;
        }

        public P2pFundingOptionsListBuilder withStepUpUri(URI stepUpUri) {
            this.stepUpUri = stepUpUri;
            return this;
        }


        public P2pFundingOptionsList build() {
            P2pFundingOptionsList fundingOptionsList = new P2pFundingOptionsList();
            fundingOptionsList.stepUpRequired = this.stepUpRequired;
            fundingOptionsList.fundingOptions = this.fundingOptions;
            // A null step-up URI leaves no redirect, and getStepUpUri then returns null.
            fundingOptionsList.stepUpRedirect = stepUpUri != null
                    ? new P2pStepUpRedirect(this.stepUpUri)
                    : null;
            return fundingOptionsList;
        }
    }

    public List<P2pFundingOption> getFundingOptions() {
        return fundingOptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Uri getStepUpUri() {
        return stepUpRedirect != null ? stepUpRedirect.getUri() : null;
    }

    public boolean isStepUpRequired() {
        return stepUpRequired;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The boolean is written as 1 or 0 and read back as true only for 1; the field order here
        // must match the Parcel constructor.
        parcel.writeInt(stepUpRequired?1:0);
        // A null redirect comes back from the Parcel as null.
        parcel.writeParcelable(stepUpRedirect, i);
        parcel.writeTypedList(fundingOptions);
    }

    protected P2pFundingOptionsList(Parcel in) {
        stepUpRequired = in.readInt() == 1;
        stepUpRedirect = in.readParcelable(P2pStepUpRedirect.class.getClassLoader());
        fundingOptions = in.createTypedArrayList(P2pFundingOption.CREATOR);
    }
}
