// Stand-in for the unserved Play services wallet library: the transaction details a Google Pay
// request carries (Braintree's served GooglePayRequest parcels it and reads the three getters).
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class TransactionInfo implements Parcelable {
    private String totalPrice;
    private int totalPriceStatus;
    private String currencyCode;

    private TransactionInfo() {
    }

    public static Builder newBuilder() {
        return new TransactionInfo().new Builder();
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getTotalPriceStatus() {
        return totalPriceStatus;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(totalPrice);
        dest.writeInt(totalPriceStatus);
        dest.writeString(currencyCode);
    }

    public static final Creator<TransactionInfo> CREATOR = new Creator<TransactionInfo>() {
        @Override
        public TransactionInfo createFromParcel(Parcel in) {
            TransactionInfo info = new TransactionInfo();
            info.totalPrice = in.readString();
            info.totalPriceStatus = in.readInt();
            info.currencyCode = in.readString();
            return info;
        }

        @Override
        public TransactionInfo[] newArray(int size) {
            return new TransactionInfo[size];
        }
    };

    public final class Builder {
        private Builder() {
        }

        public Builder setTotalPrice(String totalPrice) {
            TransactionInfo.this.totalPrice = totalPrice;
            return this;
        }

        public Builder setTotalPriceStatus(int totalPriceStatus) {
            TransactionInfo.this.totalPriceStatus = totalPriceStatus;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            TransactionInfo.this.currencyCode = currencyCode;
            return this;
        }

        /**
         * No checks run here, so a request with no currency code or total price still builds,
         * unlike the Play services builder, which rejects a missing currency code.
         */
        public TransactionInfo build() {
            return TransactionInfo.this;
        }
    }
}
