/*
 * Converts one raw CAPI saved search into the app's SavedSearch, including its alert destinations,
 * and also offers reverse conversions from app alert types and link strings into raw CAPI objects.
 * mapFromRaw drives the inbound path: it copies id, description and link href, maps the alert
 * type, then calls getDestinations, which maps each raw destination through
 * getSavedSearchAlertType. The static helpers build raw wrapper objects whose value field holds an
 * enum constant's toString.
 */
package com.ebay.app.search.models.mapping;

import android.text.TextUtils;

import com.ebay.app.search.models.RawCapiAlertDestination;
import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType;

import java.util.ArrayList;
import java.util.List;

import app.api.proxy.Mapper;

public class CapiSavedSearchMapper implements Mapper<SavedSearch, RawCapiSavedSearch> {

    /**
     * Converts alert destinations from the CAPI response to SavedSearchAlertType objects.
     * @return List of alert destination types that were read from the server.
     */
    public List<SavedSearchAlertType> getDestinations(RawCapiSavedSearch rawSavedSearch) {
        // The result keeps the order and count of the raw destinations, one SavedSearchAlertType
        // per entry.
        List<SavedSearchAlertType> alertSetting = new ArrayList<>();
        for (RawCapiAlertDestination rawCapiAlertDestination : rawSavedSearch.alertDestinations) {
            alertSetting.add(getSavedSearchAlertType(rawCapiAlertDestination));
        }

        return alertSetting;
    }

    private SavedSearchAlertType getSavedSearchAlertType(RawCapiAlertDestination rawCapiAlertDestination) {
        SavedSearchAlertType.DestinationType destinationType;
        SavedSearchAlertType.StatusType statusType;
        // Null or empty text falls back to UNKNOWN; any other text goes to Enum.valueOf, which
        // throws IllegalArgumentException unless it equals a DestinationType constant name
        // exactly, case included.
        destinationType =
                rawCapiAlertDestination != null && !TextUtils.isEmpty(rawCapiAlertDestination.destinationType.value) ?
                        SavedSearchAlertType.DestinationType.valueOf(rawCapiAlertDestination.destinationType.value) :
                        SavedSearchAlertType.DestinationType.UNKNOWN;
        // Same rule as the destination type: blank text gives StatusType.UNKNOWN, otherwise it
        // must equal a constant name.
        statusType =
                rawCapiAlertDestination != null && !TextUtils.isEmpty(rawCapiAlertDestination.statusType.value) ?
                        SavedSearchAlertType.StatusType.valueOf(rawCapiAlertDestination.statusType.value) :
                        SavedSearchAlertType.StatusType.UNKNOWN;
        return new SavedSearchAlertType(destinationType, rawCapiAlertDestination.destination, statusType, rawCapiAlertDestination.frequency);
    }

    /**
     * Outbound counterpart of getSavedSearchAlertType: destination and frequency are copied as
     * they are, and the two enums are wrapped by the static helpers below.
     */
    public RawCapiAlertDestination mapSavedSearchAlertType(SavedSearchAlertType savedSearchAlertType) {
        RawCapiAlertDestination alertDestination = new RawCapiAlertDestination();
        alertDestination.destination = savedSearchAlertType.destination;
        alertDestination.destinationType = mapDestinationType(savedSearchAlertType.destinationType);
        alertDestination.statusType = mapStatusType(savedSearchAlertType.statusType);
        alertDestination.frequency = savedSearchAlertType.frequency;
        return alertDestination;
    }

    public static RawCapiAlertDestination.RawCapiDestinationType mapDestinationType(SavedSearchAlertType.DestinationType destinationType) {
        RawCapiAlertDestination.RawCapiDestinationType returnValue = new RawCapiAlertDestination.RawCapiDestinationType();
        // Stores the constant's toString, which the inbound path reads back with valueOf, so a
        // round trip holds only while toString returns the constant name.
        returnValue.value = destinationType.toString();
        return returnValue;
    }

    public static RawCapiAlertDestination.RawCapiStatusType mapStatusType(SavedSearchAlertType.StatusType statusType) {
        RawCapiAlertDestination.RawCapiStatusType returnValue = new RawCapiAlertDestination.RawCapiStatusType();
        returnValue.value = statusType.toString();
        return returnValue;
    }

    public static RawCapiSavedSearch.RawCapiSearchLink mapSearchLink(String searchLink) {
        RawCapiSavedSearch.RawCapiSearchLink returnValue = new RawCapiSavedSearch.RawCapiSearchLink();
        returnValue.href = searchLink;
        // The link relation is fixed to saved-search and the href is the given string unchanged.
        returnValue.rel = "saved-search";
        return returnValue;
    }

    @Override
    public SavedSearch mapFromRaw(RawCapiSavedSearch rawSavedSearch) {
        SavedSearch savedSearch = new SavedSearch();

        // With a null raw search, the result is a SavedSearch holding only its constructor
        // defaults.
        if (rawSavedSearch != null) {
            savedSearch.setId(rawSavedSearch.id);
            // A null alertType maps to UNKNOWN; a present one goes through valueOf with the same
            // exact-name rule as the destination types.
            savedSearch.setAlertType(rawSavedSearch.alertType == null ?
                    SavedSearch.AlertType.UNKNOWN :
                    SavedSearch.AlertType.valueOf(rawSavedSearch.alertType.value));
            savedSearch.setDestinations(getDestinations(rawSavedSearch));
            savedSearch.setSearchDescription(rawSavedSearch.searchDescription);
            savedSearch.setSearchLink(rawSavedSearch.searchLink.href);
        }
        return savedSearch;
    }
}
