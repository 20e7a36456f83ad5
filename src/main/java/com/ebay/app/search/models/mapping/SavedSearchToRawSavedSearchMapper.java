/*
 * Builds outbound CAPI and PAPI saved-search objects from an app SavedSearch, the reverse of the
 * two saved-search mappers. Both entry points follow the same steps: copy the id only when it is
 * non-empty, wrap the alert type's toString, map each destination through the matching alert-type
 * helper, then copy the description and link. The static helpers wrap enum names and links in the
 * raw nested types, and only the CAPI link helper rewrites the href.
 */
package com.ebay.app.search.models.mapping;

import android.text.TextUtils;

import com.ebay.app.search.models.RawCapiAlertDestination;
import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.models.RawPapiSavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the raw CAPI and PAPI saved search objects from the app's model objects.
 */
public class SavedSearchToRawSavedSearchMapper {
    public RawCapiSavedSearch getRawCapiSavedSearch(SavedSearch savedSearch) {
        RawCapiSavedSearch rawSavedSearch = new RawCapiSavedSearch();
        // A null or empty id leaves rawSavedSearch.id at its default instead of copying an empty
        // string.
        if (!TextUtils.isEmpty(savedSearch.getId())) {
            rawSavedSearch.id = savedSearch.getId();
        }
        RawCapiSavedSearch.RawCapiAlertType rawCapiAlertType = new RawCapiSavedSearch.RawCapiAlertType();
        // The alert type is stored as the enum's toString, the form CapiSavedSearchMapper reads
        // back with valueOf.
        rawCapiAlertType.value = savedSearch.getAlertType().toString();
        rawSavedSearch.alertType = rawCapiAlertType;
        List<RawCapiAlertDestination> alertDestinations = new ArrayList<>();
        // alertDestinations is assigned only when the app list is non-null. A null list leaves the
        // raw field at its default, while an empty list produces an empty raw list.
        if (savedSearch.getDestinations() != null) {
            for (SavedSearchAlertType alertType : savedSearch.getDestinations()) {
                alertDestinations.add(mapCapiSavedSearchAlertType(alertType));
            }
            rawSavedSearch.alertDestinations = alertDestinations;
        }
        rawSavedSearch.searchDescription = savedSearch.getSearchDescription();
        // The CAPI link goes through mapCapiSearchLink, which shortens attribute to attr; the PAPI
        // path below keeps the link unchanged.
        rawSavedSearch.searchLink = mapCapiSearchLink(savedSearch.getSearchLink());
        return rawSavedSearch;
    }

    public RawPapiSavedSearch getRawPapiSavedSearch(SavedSearch savedSearch) {
        RawPapiSavedSearch rawSavedSearch = new RawPapiSavedSearch();
        // Same id rule as the CAPI path: only a non-empty id is copied.
        if (!TextUtils.isEmpty(savedSearch.getId())) {
            rawSavedSearch.id = savedSearch.getId();
        }
        RawPapiSavedSearch.RawPapiAlertType alertType = new RawPapiSavedSearch.RawPapiAlertType();
        alertType.value = savedSearch.getAlertType().toString();
        rawSavedSearch.alertType = alertType;
        List<RawPapiAlertDestination> alertDestinations = new ArrayList<>();
        // Destinations follow the same null-versus-empty rule as the CAPI method.
        if (savedSearch.getDestinations() != null) {
            for (SavedSearchAlertType searchAlertType : savedSearch.getDestinations()) {
                alertDestinations.add(mapPapiSavedSearchAlertType(searchAlertType));
            }
            rawSavedSearch.alertDestinations = alertDestinations;
        }
        rawSavedSearch.searchDescription = savedSearch.getSearchDescription();
        rawSavedSearch.searchLink = mapPapiSearchLink(savedSearch.getSearchLink());
        return rawSavedSearch;
    }

    /**
     * Destination and frequency are copied unchanged; type and status become value wrappers
     * holding the enum's toString.
     */
    public RawCapiAlertDestination mapCapiSavedSearchAlertType(SavedSearchAlertType savedSearchAlertType) {
        RawCapiAlertDestination alertDestination = new RawCapiAlertDestination();
        alertDestination.destination = savedSearchAlertType.destination;
        alertDestination.destinationType = mapCapiDestinationType(savedSearchAlertType.destinationType);
        alertDestination.statusType = mapCapiStatusType(savedSearchAlertType.statusType);
        alertDestination.frequency = savedSearchAlertType.frequency;
        return alertDestination;
    }

    public static RawCapiAlertDestination.RawCapiDestinationType mapCapiDestinationType(SavedSearchAlertType.DestinationType destinationType) {
        RawCapiAlertDestination.RawCapiDestinationType returnValue = new RawCapiAlertDestination.RawCapiDestinationType();
        // Stores the constant's toString, which must equal its name for the inbound valueOf lookup
        // to read it back.
        returnValue.value = destinationType.toString();
        return returnValue;
    }

    public static RawCapiAlertDestination.RawCapiStatusType mapCapiStatusType(SavedSearchAlertType.StatusType statusType) {
        RawCapiAlertDestination.RawCapiStatusType returnValue = new RawCapiAlertDestination.RawCapiStatusType();
        returnValue.value = statusType.toString();
        return returnValue;
    }

    public static RawCapiSavedSearch.RawCapiSearchLink mapCapiSearchLink(String searchLink) {
        RawCapiSavedSearch.RawCapiSearchLink returnValue = new RawCapiSavedSearch.RawCapiSearchLink();
        // String.replace changes every occurrence, so /s?attributeMap=a&attribute=b becomes
        // /s?attrMap=a&attr=b, including inside any longer word that contains attribute. rel is
        // fixed to saved-search.
        returnValue.href = searchLink.replace("attribute", "attr");
        returnValue.rel = "saved-search";
        return returnValue;
    }

    /**
     * PAPI counterpart of mapCapiSavedSearchAlertType: it copies the same fields into the PAPI raw
     * types.
     */
    public RawPapiAlertDestination mapPapiSavedSearchAlertType(SavedSearchAlertType savedSearchAlertType) {
        RawPapiAlertDestination alertDestination = new RawPapiAlertDestination();
        alertDestination.destination = savedSearchAlertType.destination;
        alertDestination.destinationType = mapPapiDestinationType(savedSearchAlertType.destinationType);
        alertDestination.statusType = mapPapiStatusType(savedSearchAlertType.statusType);
        alertDestination.frequency = savedSearchAlertType.frequency;
        return alertDestination;
    }

    public static RawPapiAlertDestination.RawPapiDestinationType mapPapiDestinationType(SavedSearchAlertType.DestinationType destinationType) {
        RawPapiAlertDestination.RawPapiDestinationType returnValue = new RawPapiAlertDestination.RawPapiDestinationType();
        returnValue.value = destinationType.toString();
        return returnValue;
    }

    public static RawPapiAlertDestination.RawPapiStatusType mapPapiStatusType(SavedSearchAlertType.StatusType statusType) {
        RawPapiAlertDestination.RawPapiStatusType returnValue = new RawPapiAlertDestination.RawPapiStatusType();
        returnValue.value = statusType.toString();
        return returnValue;
    }

    public static RawPapiSavedSearch.RawPapiSearchLink mapPapiSearchLink(String searchLink) {
        RawPapiSavedSearch.RawPapiSearchLink returnValue = new RawPapiSavedSearch.RawPapiSearchLink();
        // Unlike the CAPI link, the href is the given string with no rewriting.
        returnValue.href = searchLink;
        returnValue.rel = "saved-search";
        return returnValue;
    }
}
