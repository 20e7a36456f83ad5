/*
 * Parcelable map from a parent attribute value to the supported values allowed under it. Equality
 * and hash code depend only on this map. Parceling writes the map and reads it back into a new
 * HashMap with this class's loader.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DependentAttributeData implements Parcelable {

    private Map<String, List<SupportedValue>> optionsListMap;

    public DependentAttributeData() {
        optionsListMap = new HashMap<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DependentAttributeData that = (DependentAttributeData) o;

        return optionsListMap == null ? that.optionsListMap == null : optionsListMap.equals(that.optionsListMap);

    }

    /**
     * A null or unknown parent value gives a new empty list, never null. For a known key the
     * stored list itself is returned, so changes to it show up in this object.
     */
    public final List<SupportedValue> getOptionsList(String parentValue) {
        if (parentValue != null && optionsListMap.containsKey(parentValue)) {
            return optionsListMap.get(parentValue);
        } else { //avoid null dependencies to parentValue
            return new ArrayList<>();
        }
    }

    /**
     * The copy is shallow: changing the returned map leaves this object alone, but the lists
     * inside are shared.
     */
    public final Map<String, List<SupportedValue>> getOptionsListMap() {
        return new HashMap<>(optionsListMap);
    }

    @Override
    public int hashCode() {
        return optionsListMap != null ? optionsListMap.hashCode() : 0;
    }

    /**
     * A null list is stored as an empty list, and putting the same key again replaces the earlier
     * list.
     */
    public final void putOptionsList(String parentValue, List<SupportedValue> optionsList) {
        if (optionsList == null) {
            optionsList = new ArrayList<>();  //avoid null depedent values for the particular key
        }

        if (optionsListMap == null) {
            optionsListMap = new HashMap<>();
        }

        optionsListMap.put(parentValue, optionsList);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(optionsListMap);
    }

    protected DependentAttributeData(Parcel in) {
        optionsListMap = new HashMap<>();
        in.readMap(optionsListMap, getClass().getClassLoader());
    }

    public static final Creator<DependentAttributeData> CREATOR = new Creator<DependentAttributeData>() {
        @Override
        public DependentAttributeData createFromParcel(Parcel source) {
            return new DependentAttributeData(source);
        }

        @Override
        public DependentAttributeData[] newArray(int size) {
            return new DependentAttributeData[size];
        }
    };
}
