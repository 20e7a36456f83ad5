package com.ebay.app.quaveRia.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A way to pay for a promotion order: the server's id for it, its name (for a saved card the
 * display text, "network|last digits") and its type. Card networks and PayPal extend it; their
 * parcel constructors read these three fields first.
 */
public class PaymentMethod implements Parcelable {

    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    private int id;
    private String name;
    private String type;

    public PaymentMethod() {
    }

    public PaymentMethod(int id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public PaymentMethod(PaymentMethod method) {
        setPaymentMethod(method);
    }

    public PaymentMethod(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readString();
    }

    /** Takes over the id, name and type of the given method. */
    public void setPaymentMethod(PaymentMethod method) {
        id = method.id;
        name = method.name;
        type = method.type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaymentMethod that = (PaymentMethod) o;
        return id == that.id
                && (name != null ? name.equals(that.name) : that.name == null)
                && (type != null ? type.equals(that.type) : that.type == null);
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(type);
    }
}
