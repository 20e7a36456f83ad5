/*
 * Maps one saved-search alert from JSON keys with Gson: a search link, alert type, description,
 * alert destinations and id. Every mapped field carries Expose, so a Gson set to require that
 * annotation still reads and writes them. Equality compares content across all five fields. The
 * two-argument constructor builds an alert from just an id and a link href.
 */
package com.ebay.app.search.models;

import com.ebay.app.search.models.mapping.RawPapiAlertDestination;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiSavedSearch {

    @Expose
    @SerializedName("search-link")
    public RawPapiSearchLink searchLink;

    @Expose
    @SerializedName("alert-type")
    public RawPapiAlertType alertType;

    @Expose
    @SerializedName("search-description")
    public  String searchDescription;



    @Expose
    @SerializedName("alert-destinations")
    public List<RawPapiAlertDestination> alertDestinations = new ArrayList<>();

    @Expose
    @SerializedName("id")
    public String id;

    /**
     * Equality and hash use href alone, so links that differ only in rel are equal.
     */
    public static class RawPapiSearchLink {
        @org.simpleframework.xml.Attribute
        public String rel;

        @org.simpleframework.xml.Attribute
        public String href;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RawPapiSearchLink that = (RawPapiSearchLink) o;

            return href != null ? href.equals(that.href) : that.href == null;

        }

        @Override
        public int hashCode() {
            return href != null ? href.hashCode() : 0;
        }
    }

    /**
     * The alert type arrives as an object whose value key holds the text. Equality compares that
     * text null-safely.
     */
    public static class RawPapiAlertType {
        @Expose
        @SerializedName("value")
        public String value;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RawPapiAlertType that = (RawPapiAlertType) o;

            return value != null ? value.equals(that.value) : that.value == null;

        }

        @Override
        public int hashCode() {
            return value != null ? value.hashCode() : 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RawPapiSavedSearch that = (RawPapiSavedSearch) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        // Destination lists are equal only when they hold equal elements in the same order.
        if (alertDestinations != null ? !alertDestinations.equals(that.alertDestinations) : that.alertDestinations != null)
            return false;
        if (alertType != null ? !alertType.equals(that.alertType) : that.alertType != null) return false;
        if (searchLink != null ? !searchLink.equals(that.searchLink) : that.searchLink != null) return false;
        return searchDescription != null ? searchDescription.equals(that.searchDescription) : that.searchDescription == null;

    }

    public RawPapiSavedSearch() {
    }

    /**
     * Fills only id and the link's href, leaving alertType, searchDescription and rel null and
     * alertDestinations empty.
     */
    public RawPapiSavedSearch(String id, String scopedEndpoint) {
        this.id = id;
        RawPapiSearchLink searchLink = new RawPapiSearchLink();
        searchLink.href = scopedEndpoint;
        this.searchLink = searchLink;
    }
}
