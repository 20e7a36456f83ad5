/*
 * Plain value holder for a category id, keywords and a marker geohash precision, with value
 * equality; it is not Parcelable.
 */
package com.ebay.app.search.map.models;

public class MapSearchParameters {
    public int categoryId;
    public String keywords;
    public int markerGeohashPrecision;

    /**
     * The two int fields are checked first, then keywords, where two nulls count as equal.
     */
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            MapSearchParameters that = (MapSearchParameters)o;
            if(this.categoryId != that.categoryId) {
                return false;
            } else if(this.markerGeohashPrecision != that.markerGeohashPrecision) {
                return false;
            } else {
                if(this.keywords != null) {
                    if(!this.keywords.equals(that.keywords)) {
                        return false;
                    }
                } else if(that.keywords != null) {
                    return false;
                }

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Worked example: categoryId 5, precision 6 and null keywords give 5, then 31*5+6=161, then
     * 31*161+0=4991.
     */
    public int hashCode() {
        int result = this.categoryId;
        result = 31 * result + this.markerGeohashPrecision;
        result = 31 * result + (this.keywords != null?this.keywords.hashCode():0);
        return result;
    }
}
