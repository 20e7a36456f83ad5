/*
 * The fields are set only by the constructors, and the class exposes getters alone.
 * MapSearchActivity receives it as an intent extra and sends it back inside MapSelectionEvent.
 */
package com.ebay.app.search.map.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * Holds the last state of the map (position and zoom) and an optional selected ad,
 * so the map can be restored and the ad details reloaded via the AdDetailsLoader.
 */
public class MapSelectedAdContext implements Parcelable {

    private String selectedAdId;
    private LatLng position;
    private float zoom;

    /**
     * No values are checked; MapSearchActivity passes the ad id plus the map fragment's position
     * and zoom.
     */
    public MapSelectedAdContext(String selectedAdId, LatLng latLng, float zoom) {
        this.selectedAdId = selectedAdId;
        this.position = latLng;
        this.zoom = zoom;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSelectedAdId() {
        return selectedAdId;
    }

    public float getZoom() {
        return zoom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as zoom, position, id; the Parcel constructor reads the same order, and swapping
        // either side would misread the fields.
        dest.writeFloat(this.zoom);
        dest.writeParcelable(this.position, flags);
        dest.writeString(this.selectedAdId);
    }

    protected MapSelectedAdContext(Parcel in) {
        this.zoom = in.readFloat();
        // LatLng is itself Parcelable, so its class loader is passed to rebuild it.
        this.position = in.readParcelable(LatLng.class.getClassLoader());
        this.selectedAdId = in.readString();
    }

    public static final Parcelable.Creator<MapSelectedAdContext> CREATOR = new Parcelable.Creator<MapSelectedAdContext>() {
        public MapSelectedAdContext createFromParcel(Parcel source) {
            return new MapSelectedAdContext(source);
        }

        public MapSelectedAdContext[] newArray(int size) {
            return new MapSelectedAdContext[size];
        }
    };
}
