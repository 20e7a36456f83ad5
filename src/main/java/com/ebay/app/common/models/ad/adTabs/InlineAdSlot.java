package com.ebay.app.common.models.ad.adTabs;

import android.os.Parcel;
import android.os.Parcelable;

public class InlineAdSlot implements Parcelable {

    private Position mPosition;

    public enum Position {
        TOP, BOTTOM
    }

    public InlineAdSlot() {
    }

    public InlineAdSlot(final Position position){
        mPosition = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InlineAdSlot that = (InlineAdSlot) o;

        // Compares the enum values, and treats two unset slots as equal.
        return mPosition != null ? mPosition.equals(that.mPosition) : that.mPosition == null;

    }

    @Override
    public int hashCode() {
        return mPosition != null ? mPosition.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "InlineAdSlot{" +
                "mPosition='" + mPosition + '\'' +
                '}';
    }

    public Position getPosition(){
        return mPosition;
    }

    public void setPosition(final Position position){
        mPosition = position;
    }

    public static final Creator<InlineAdSlot> CREATOR = new Creator<InlineAdSlot>() {
        @Override
        public InlineAdSlot createFromParcel(Parcel in) {
            // The int is the ordinal written by writeToParcel, or -1 for an unset position.
            // Reordering or inserting Position constants changes which position an existing
            // parcel maps back to, and an out-of-range index throws.
            final int ordinal = in.readInt();
            return new InlineAdSlot(ordinal >= 0 ? Position.values()[ordinal] : null);
        }

        @Override
        public InlineAdSlot[] newArray(final int size) {
            return new InlineAdSlot[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores only the ordinal (-1 when unset), so the parcel carries the position and nothing else.
        dest.writeInt(mPosition != null ? mPosition.ordinal() : -1);
    }
}
