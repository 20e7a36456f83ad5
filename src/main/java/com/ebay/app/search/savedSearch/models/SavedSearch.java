/*
 * Holds one saved search as mutable state filled through setters, with several getters that return
 * the same field under different names: getSearchLink, getSearchUrl and getUrl give the link,
 * getTitle and getDescription give the description, and hasUpdates and hasNewResults give the
 * updates flag. needsUpdate compares a time the caller passes in with the last check time, and
 * equality rests only on id and link.
 */
package com.ebay.app.search.savedSearch.models;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * A search the user saved (an alert): its server id, the search link it repeats, the description
 * shown as its title, and where its alerts go.
 */
public class SavedSearch {
    public enum AlertType {
        SEARCH, SAVED_SEARCH, UNKNOWN
    }

    private String id;
    /**
     * Stays SEARCH until setAlertType is called.
     */
    private AlertType alertType = AlertType.SEARCH;
    private List<SavedSearchAlertType> destinations;
    private String searchDescription;
    private String searchLink;
    private boolean hasUpdates;
    private Date lastChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AlertType getAlertType() {
        return alertType;
    }

    public void setAlertType(AlertType alertType) {
        this.alertType = alertType;
    }

    public List<SavedSearchAlertType> getDestinations() {
        return destinations;
    }

    public void setDestinations(List<SavedSearchAlertType> destinations) {
        this.destinations = destinations;
    }

    public String getSearchDescription() {
        return searchDescription;
    }

    public void setSearchDescription(String searchDescription) {
        this.searchDescription = searchDescription;
    }

    public String getSearchLink() {
        return searchLink;
    }

    public void setSearchLink(String searchLink) {
        this.searchLink = searchLink;
    }

    public String getSearchUrl() {
        return searchLink;
    }

    public String getUrl() {
        return searchLink;
    }

    public String getTitle() {
        return searchDescription;
    }

    public String getDescription() {
        return searchDescription;
    }

    public boolean hasUpdates() {
        return hasUpdates;
    }

    public boolean hasNewResults() {
        return hasUpdates;
    }

    public void setHasUpdates(boolean hasUpdates) {
        this.hasUpdates = hasUpdates;
    }

    /** When the search was last checked for new results. */
    public void setLastChecked(Date lastChecked) {
        this.lastChecked = lastChecked;
    }

    /** A search is checked again once five minutes have passed since its last check. */
    public boolean needsUpdate(Date now) {
        // With lastChecked at 1,000,000 ms, a now of 1,300,000 ms is exactly 300,000 ms later,
        // which is not greater, so this gives false; one millisecond later gives true. A null
        // lastChecked counts as never checked and gives true, and a now before lastChecked gives
        // false.
        return lastChecked == null || now.getTime() - lastChecked.getTime() > 5 * 60 * 1000L;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass equal a plain SavedSearch.
        if (!(o instanceof SavedSearch)) return false;
        SavedSearch that = (SavedSearch) o;
        // Description, alert type, destinations, flags and lastChecked are ignored, so two
        // searches with the same id and link are equal even if their titles differ. hashCode uses
        // the same two fields, which keeps hash sets and maps consistent with this.
        return Objects.equals(id, that.id) && Objects.equals(searchLink, that.searchLink);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, searchLink);
    }
}
