/*
 * Supplies location data as a HierarchicalRepository of Location items: parseRawItem turns raw
 * PapiLocation objects into Location through the mapper, and isItemValid checks a loaded top-level
 * item. Each time the root is loaded, the root item is passed to LocationSearchRepository so its
 * search index is rebuilt from the current tree. The chosen search location is one string in the
 * preference store under a single key. getSearchLocationIds, getDefaultItemId and
 * getSelectedLocationId all read that value and fall back to the root id "0" when nothing usable
 * is saved.
 */
package com.velderex.categorylocation.repositories.location

import android.content.Context
import android.text.TextUtils
import com.velderex.categorylocation.R
import com.ebay.app.common.networking.papiDataModels.PapiLocation
import com.velderex.categorylocation.location.LocationRetriever
import com.velderex.categorylocation.location.LocationTypeDescriptor
import com.velderex.categorylocation.models.location.Location
import com.velderex.categorylocation.models.location.LocationSuggestionType
import com.velderex.categorylocation.repositories.HierarchicalRepository
import dispatch.CoroutineDispatchers
import location.LocationMapper
import app.prefs2.PreferenceStore
import app.location2.TextSplitter

class LocationRepository(
    dispatcher: CoroutineDispatchers,
    locationFileCache: LocationTypeDescriptor,
    ebayPrefs: PreferenceStore,
    locationRetriever: LocationRetriever,
    private val context: Context,
    private val locationMapper: LocationMapper,
    private val locationSearchRepository: LocationSearchRepository,
) : HierarchicalRepository<Location>(locationFileCache, dispatcher, locationRetriever, ebayPrefs) {

    /**
     * Nothing extra is done after the lookup loads; only root loading triggers work here.
     */
    override suspend fun onLookupLoaded() { }

    /**
     * Rebuilds the search index from the whole tree under the root item, so searches reflect the
     * latest loaded data.
     */
    override suspend fun onRootLoaded() {
        locationSearchRepository.refreshAndLoadRepository(getRootItem())
    }

    fun getSearchLocationIds(): List<String> {
        // With no saved id, the root id is passed through the same comma splitter, so callers fall
        // back to the root location.
        return getSavedSearchLocationIds().ifEmpty { TextSplitter.splitCommaList(getRootLocationId()) }
    }

    /**
     * The synthetic root has id "0", a name from string resources, and zero coordinates and
     * postcode; getItemById falls back to it elsewhere.
     */
    override fun createRootItem(): Location {
        return Location(
            parentLocation = null,
            id = ROOT_LOCATION_ID,
            name = context.getString(R.string.RootLocation),
            idName = "",
            longitude = 0.0,
            latitude = 0.0,
            postCode = 0
        )
    }

    fun getRootLocationId(): String {
        return ROOT_LOCATION_ID
    }

    fun getStateCodeForLocation(locationId: String?): String {
        // The id must resolve to a stored item, or the !! throws a NullPointerException; the state
        // code comes from the l1 item's id.
        return stateCodeForLocationId(getItemById(locationId)!!.l1.id)
    }

    fun getLocationName(locationId: String?): String? {
        // A null id is looked up as the root, so it yields the root name; an id with no stored
        // item yields null.
        return getItemById(locationId ?: ROOT_LOCATION_ID)?.name
    }

    fun getSelectedLocationId(): String {
        return getDefaultItemId(context)
    }

    /**
     * The stored value is split on commas but only the first entry is returned, so saving "12,34"
     * gives a one-item list ["12"]; an empty or missing preference gives an empty list.
     */
    fun getSavedSearchLocationIds(): List<String> {
        val locations = TextSplitter.splitCommaList(ebayPrefs.getString(context, PREF_SEARCH_LOCATION_ID, ""))
        return if (locations.isNotEmpty()) {
            object : ArrayList<String>() {
                init {
                    add(locations[0])
                }
            }
        } else {
            ArrayList()
        }
    }

    /**
     * Only the first child is inspected: the item is accepted when it has at least one child and
     * that child has a non-empty name and id.
     */
    override fun isItemValid(topLevelLocation: Location): Boolean {
        return (topLevelLocation.children.size != 0
                && !TextUtils.isEmpty(topLevelLocation.children[0].name)
                && !TextUtils.isEmpty(topLevelLocation.children[0].id))
    }

    /**
     * Any input that is not a PapiLocation, null included, gives null.
     */
    override fun parseRawItem(rawData: Any?): Location? {
        return if (rawData is PapiLocation) {
            locationMapper.toLocation(rawData)
        } else {
            null
        }
    }

    /**
     * Overwrites the single saved value; getSavedSearchLocationIds later keeps only its first
     * comma-separated part.
     */
    fun saveSearchLocationId(location: String) {
        ebayPrefs.putString(context, PREF_SEARCH_LOCATION_ID, location)
    }

    /**
     * Returns the id of the current item, or the id of its parent when the item
     * is a postcode suggestion whose parent has an id.
     */
    override fun getDefaultItemId(context: Context): String {
        // Indexing [0] assumes getSearchLocationIds is non-empty; an id with no stored item falls
        // back to the root.
        var location = getItemById(getSearchLocationIds()[0]) ?: getRootItem()
        // Example: a saved postcode suggestion whose parent has id "77" makes this return "77"
        // rather than the suggestion's own id.
        if (location.locationSuggestionType == LocationSuggestionType.POSTCODE && location.parent != null) {
            if (location.parent!!.id != null) {
                location = location.parent as Location
            }
        }
        // A location without an id yields the root id.
        return location.id ?: ROOT_LOCATION_ID
    }

    override fun getLogTag(): String {
        return LocationRepository::class.java.simpleName
    }

    /**
     * Returns the state abbreviation for an l1 state location id.
     */
    private fun stateCodeForLocationId(locationId: String?): String {
        // Maps a fixed set of l1 ids to abbreviations; any other id, null included, yields an
        // empty string.
        return when (locationId) {
            "3008838" -> { "ACT" }
            "3008839" -> { "NSW" }
            "3008840" -> { "NT" }
            "3008841" -> { "QLD" }
            "3008842" -> { "SA" }
            "3008843" -> { "TAS" }
            "3008844" -> { "VIC" }
            "3008845" -> { "WA" }
            else -> {
                //Failing case: left as blank
                ""
            }
        }
    }

    companion object {
        /**
         * Doubles as the root item's id and the fallback whenever a lookup or id is missing.
         */
        private const val ROOT_LOCATION_ID = "0"
        private const val PREF_SEARCH_LOCATION_ID = "searchLocationId"
    }
}
