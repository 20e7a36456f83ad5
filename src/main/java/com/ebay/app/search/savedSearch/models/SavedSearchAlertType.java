package com.ebay.app.search.savedSearch.models;

/**
 * One place a saved search's alerts go (e-mail or push), with its state and frequency.
 */
public class SavedSearchAlertType {
    public enum DestinationType {
        EMAIL, PUSH_NOTIFICATION, UNKNOWN
    }

    public enum StatusType {
        ACTIVE, INACTIVE, UNKNOWN
    }

    public DestinationType destinationType;
    public String destination;
    public StatusType statusType;
    public String frequency;

    public SavedSearchAlertType(DestinationType destinationType, String destination, StatusType statusType, String frequency) {
        this.destinationType = destinationType;
        this.destination = destination;
        this.statusType = statusType;
        this.frequency = frequency;
    }
}
