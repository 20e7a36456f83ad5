/*
 * Converts one raw PAPI saved search into the app's SavedSearch. mapFromRaw copies id, description
 * and link href, maps the alert type, and calls getDestinations, which turns each raw destination
 * into a SavedSearchAlertType through getSavedSearchAlertType. The logic matches the CAPI mapper
 * field for field; only the raw types differ.
 */
package com.ebay.app.search.models.mapping;

import android.text.TextUtils;

import com.ebay.app.search.models.RawPapiSavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType;

import java.util.ArrayList;
import java.util.List;

import app.api.proxy.Mapper;

public class PapiSavedSearchMapper implements Mapper<SavedSearch, RawPapiSavedSearch> {

    /**
     * Converts alert destinations from the PAPI response to SavedSearchAlertType objects.
     * @return List of alert destination types that were read from the server.
     */
    public List<SavedSearchAlertType> getDestinations(RawPapiSavedSearch rawSavedSearch) {
        // One SavedSearchAlertType per raw destination, in the same order.
        List<SavedSearchAlertType> alertSetting = new ArrayList<>();
        for (RawPapiAlertDestination rawPapiAlertDestination : rawSavedSearch.alertDestinations) {
            alertSetting.add(getSavedSearchAlertType(rawPapiAlertDestination));
        }

        return alertSetting;
    }

    private SavedSearchAlertType getSavedSearchAlertType(RawPapiAlertDestination rawPapiAlertDestination) {
        SavedSearchAlertType.DestinationType destinationType;
        SavedSearchAlertType.StatusType statusType;
        // Blank text maps to UNKNOWN; any other text must equal a DestinationType constant name
        // exactly, or valueOf throws IllegalArgumentException.
        destinationType =
                rawPapiAlertDestination != null && !TextUtils.isEmpty(rawPapiAlertDestination.destinationType.value) ?
                        SavedSearchAlertType.DestinationType.valueOf(rawPapiAlertDestination.destinationType.value) :
                        SavedSearchAlertType.DestinationType.UNKNOWN;
        // Same rule for status: blank text gives StatusType.UNKNOWN, otherwise an exact constant
        // name is required.
        statusType =
                rawPapiAlertDestination != null && !TextUtils.isEmpty(rawPapiAlertDestination.statusType.value) ?
                        SavedSearchAlertType.StatusType.valueOf(rawPapiAlertDestination.statusType.value) :
                        SavedSearchAlertType.StatusType.UNKNOWN;
        return new SavedSearchAlertType(destinationType, rawPapiAlertDestination.destination, statusType, rawPapiAlertDestination.frequency);
    }

    @Override
    public SavedSearch mapFromRaw(RawPapiSavedSearch rawSavedSearch) {
        SavedSearch savedSearch = new SavedSearch();

        // A null raw search returns a SavedSearch with only its constructor defaults.
        if (rawSavedSearch != null) {
            savedSearch.setId(rawSavedSearch.id);
            // A missing alertType object maps to UNKNOWN; a present one is looked up by its exact
            // constant name.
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
