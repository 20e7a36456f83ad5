/*
 * Parcelable value type for one map marker, holding its ad ids, two geohash strings, a count and a
 * MarkerPrices summary. equals compares all five fields null-safely, and hashCode mixes the same
 * five, so equal markers hash alike. It travels in bundles, as MapSearchActivity does under
 * "map_marker"; writeToParcel and the Parcel constructor must keep one field order.
 */
package com.ebay.app.search.map.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MapMarker implements Parcelable{
    public ArrayList<String> adIds;
    public String areaGeohash;
    public String markerGeohash;
    public int count;
    public MarkerPrices prices;

    /**
     * Requires the exact same class, so a subclass instance never equals a MapMarker. Each
     * reference field matches when both are null or equals holds. adIds uses ArrayList equality,
     * which depends on order, so the same ids in another order differ.
     */
    public boolean equals(Object object) {
        if(this == object) {
            return true;
        } else if(object != null && this.getClass() == object.getClass()) {
            MapMarker mapMarker = (MapMarker)object;
            if(this.count != mapMarker.count) {
                return false;
            } else {
                if(this.areaGeohash != null) {
                    if(!this.areaGeohash.equals(mapMarker.areaGeohash)) {
                        return false;
                    }
                } else if(mapMarker.areaGeohash != null) {
                    return false;
                }

                if(this.markerGeohash != null) {
                    if(!this.markerGeohash.equals(mapMarker.markerGeohash)) {
                        return false;
                    }
                } else if(mapMarker.markerGeohash != null) {
                    return false;
                }

                if(this.adIds != null) {
                    if(!this.adIds.equals(mapMarker.adIds)) {
                        return false;
                    }
                } else if(mapMarker.adIds != null) {
                    return false;
                }

                if(this.prices != null) {
                    if(!this.prices.equals(mapMarker.prices)) {
                        return false;
                    }
                } else if(mapMarker.prices != null) {
                    return false;
                }

                return true;
            }
        } else {
            return false;
        }
    }

    public String toString() {
        return "MapMarker{adIds=" + this.adIds + ", areaGeohash=\'" + this.areaGeohash + '\'' + ", markerGeohash=\'" + this.markerGeohash + '\'' + ", count=" + this.count + ", prices=" + this.prices + '}';
    }

    /**
     * Worked example: with every reference field null and count 3, the steps give 0, 0, 3, 93,
     * then 2883.
     */
    public int hashCode() {
        int result = this.areaGeohash != null?this.areaGeohash.hashCode():0;
        result = 31 * result + (this.markerGeohash != null?this.markerGeohash.hashCode():0);
        result = 31 * result + this.count;
        result = 31 * result + (this.adIds != null?this.adIds.hashCode():0);
        result = 31 * result + (this.prices != null?this.prices.hashCode():0);
        return result;
    }

    /**
     * Leaves every field null or zero for the caller to assign directly.
     */
    public MapMarker() {
    }

    /**
     * Reads in the order areaGeohash, markerGeohash, count, adIds, prices, which must match
     * writeToParcel. A null list written by writeStringList reads back as null.
     */
    protected MapMarker(Parcel in)
    {
        this.areaGeohash = in.readString();
        this.markerGeohash = in.readString();
        this.count = in.readInt();
        this.adIds = in.createStringArrayList();
        // The MarkerPrices class loader lets the nested parcelable be rebuilt, and a null prices
        // value round-trips as null.
        this.prices = in.readParcelable(MarkerPrices.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.areaGeohash);
        dest.writeString(this.markerGeohash);
        dest.writeInt(this.count);
        dest.writeStringList(this.adIds);
        dest.writeParcelable(this.prices, flags);
    }

    /**
     * Parcelable requires this CREATOR to rebuild markers from a parcel, for example when reading
     * them out of a Bundle.
     */
    public static final Creator<MapMarker> CREATOR = new Creator<MapMarker>()
    {
        public MapMarker createFromParcel(Parcel source)
        {
            return new MapMarker(source);
        }

        public MapMarker[] newArray(int size)
        {
            return new MapMarker[size];
        }
    };
}
