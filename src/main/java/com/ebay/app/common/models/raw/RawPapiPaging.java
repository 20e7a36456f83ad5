package com.ebay.app.common.models.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds information on the PAPI search results that have been returned.
 *
 */
public class RawPapiPaging {
    /**
     * Both are primitives, so a missing key leaves them at 0. Only numFound can be overwritten
     * afterwards.
     */
    @Expose
    @SerializedName("pageSize")
    private int pageSize;

    @Expose
    @SerializedName("numFound")
    private int numFound;

    public int getNumFound() {
        return numFound;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setNumFound(int numFound) {
        this.numFound = numFound;
    }

}
