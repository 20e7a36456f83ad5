/*
 * Drives the location filter in a refine drawer, showing either a Nearby row, parent chain,
 * selected location and children, or up to 20 name-search results. Callers run initialize first,
 * which reads the location id and coordinates from the search parameters, rebuilds the hierarchy
 * lists and may start a background GPS lookup. Typing sends queries to the search repository,
 * whose onLocationsLoaded callback stores results; GPS lookups and search results reach the page
 * asynchronously through postOptions on the default EventBus. selectItem and onItemTap map a
 * tapped position back to a location id, update locationId with analytics and return rebuilt rows
 * with adjusted search parameters.
 */
package app.search.refine

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.location3.LocationRepository2
import app.srp.DuplicateNameFinder
import com.ebay.app.R
import com.ebay.app.common.location.models.Location
import com.ebay.app.common.utils.AppFormatUtils
import com.ebay.app.common.utils.GeoLocator
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.velderex.analytics.AnalyticsBuilder
import landavex.RalvoLiaAsyncSourceUpdateEvent
import locationsearch.LocationSearchRepository2
import refine2.DrawerRow
import refine2.GeoCoordinates
import refine2.OptionRow
import refine2.QuickFilterRow

/**
 * Location Refine Option.
 * Manages user's selection of refine option specific to location result or nearby.
 */
open class LocationRefineOption(
    private val locationRepository: LocationRepository2 =
        LocationRepository2.getInstance(),
    private val locationSearchRepository: LocationSearchRepository2 =
        LocationSearchRepository2.getInstance(),
    analyticsBuilder: AnalyticsBuilder = AnalyticsBuilder(),
) : RalvoLiaItem(analyticsBuilder = analyticsBuilder),
    LocationSearchRepository2.LocationSearchListener {
    companion object

    /**
     * Selected location; null or "-1" with coordinates present means Nearby is selected.
     */
    private var locationId: String? = null
    /**
     * Id of the first nearby location from the GPS lookup; once set, initialize skips further
     * lookups.
     */
    private var gpsLocationId: String? = null
    /**
     * Set only when the applied search parameters carry both latitude and longitude, and kept
     * unchanged otherwise.
     */
    private var coordinates: GeoCoordinates? = null
    /**
     * Ancestors of locationId, ordered from root downwards once loadParentLocations has finished.
     */
    private val parentLocations: MutableList<Location> = mutableListOf()
    private val childLocations: MutableList<Location> = mutableListOf()
    /**
     * Holds at most 20 entries, as cut by onLocationsLoaded.
     */
    private var searchResults: MutableList<Location> = mutableListOf()
    private var searchText: String = ""
    /**
     * Set when an item is picked while search text is present, so the next collapsed build
     * discards the search and shows the hierarchy again.
     */
    private var hasPendingSearch: Boolean = false
    /**
     * Names treated as duplicates; rows for search results with these names get their parent's
     * name as description.
     */
    private var duplicateNames: Set<String> = hashSetOf()
    private var lastOptions: List<DrawerRow> = mutableListOf()
    /**
     * Built at construction, before any GPS lookup, so downIcon starts from hasGpsLocation() at
     * that moment; updateHeader replaces it on every refresh.
     */
    private var header: QuickFilterRow =
        QuickFilterRow(
            id = sourceId,
            hint = searchHint,
            uptick = hasPendingSearch,
            downIcon = hasGpsLocation(),
        )

    /**
     * Handles search text changes. Returns empty list immediately if text < 2 characters.
     */
    override fun onSearchTextChanged(
        position: Int,
        newText: String,
    ): List<DrawerRow> {
        // Stored before anything else so onLocationsLoaded can discard callbacks for older
        // queries.
        searchText = newText
        // Detaching here and re-attaching only in requestSearch means a one-character text leaves
        // no listener, so late results for a previous query are ignored.
        locationSearchRepository.removeListener(this)

        // Every branch returns an empty list; rows reach the page later through postOptions,
        // either immediately here or when search results arrive.
        if (newText.isEmpty()) {
            clearSearchResults()
            postOptions(refreshOptions())
            return mutableListOf()
        }

        // Only queries of two or more characters are searched, e.g. "Lo" searches but "L" returns
        // without a request.
        if (newText.length > 1) {
            requestSearch(newText)
            return mutableListOf()
        }

        return mutableListOf()
    }

    /**
     * Creates the collapsed rows: search results while searching, otherwise the location hierarchy.
     */
    override fun createCollapsedItems(): MutableList<DrawerRow> {
        val items = super.createCollapsedItems()
        items.add(header)
        // Runs before the length check so a pending search clears searchText and the hierarchy
        // rows are built instead of stale results.
        resetSearchIfPending()
        if (searchText.length > 1) {
            addSearchResultRows(items)
        } else {
            // Row order here (Nearby, parents, selected, children) matches the list built by
            // buildSearchLocations, which getLocationIdAt indexes into.
            addParentLocationRows(items)
            addSelectedLocationRow(items)
            addChildLocationRows(items)
        }
        // Remembers the rows just produced.
        lastOptions = items
        return items
    }

    /**
     * Builds child location rows.
     */
    open fun addChildLocationRows(list: MutableList<DrawerRow>) {
        for (location in childLocations) {
            list.add(createLocationRow(location, false, false))
        }
    }

    /**
     * Builds search result rows from [searchResults]. Shows "No results" if empty.
     */
    open fun addSearchResultRows(list: MutableList<DrawerRow>) {
        // With no results a single non-selectable hint row is added and the loop below adds
        // nothing.
        if (searchResults.isEmpty()) {
            list.add(
                OptionRow(
                    id = sourceId,
                    title = context.resources.getString(R.string.NoResults),
                    pane2Padding = true,
                ),
            )
        }

        for (location in searchResults) {
            // The third argument asks for the parent's name as description when the name is in
            // duplicateNames.
            list.add(createLocationRow(location, false, true))
        }
    }

    /**
     * Locates parent locations of [locationId] and stores them.
     */
    open fun loadParentLocations() {
        parentLocations.clear()

        // Walks upwards from the selected location and stops before the root, so the root is added
        // once below. Example: root > A > B with B selected adds A, breaks at root, adds root,
        // then reverses to [root, A].
        var current: Location? = locationRepository.get(locationId) as Location?

        while (current != null && current.parent != null) {
            val parentLocation = current.parent
            if (parentLocation == locationRepository.get(locationRepository.getRootId())) {
                break
            }
            parentLocations.add(parentLocation as Location)
            current = parentLocation as Location
        }

        // When the root itself is selected it is shown as the selected row, so it is not repeated
        // as a parent.
        if (locationId != locationRepository.getRootId()) {
            parentLocations.add(locationRepository.get(locationRepository.getRootId()) as Location)
        }

        // Collected child-to-root, reversed so rows read from the root downwards.
        parentLocations.reverse()
    }

    /**
     * Loads GPS location in the background if location services are enabled.
     */
    open fun startNearbyLookup() {
        val locations = mutableListOf<Location>()
        // Uses only the cached last position; without one, or without an available provider, no
        // lookup runs and gpsLocationId stays null.
        val lastKnownLocation = GeoLocator.getInstance().lastKnownLocation

        if (GeoLocator.getInstance().isLocationProviderAvailable && lastKnownLocation != null) {
            // The repository lookup runs off the main thread; the result is handed to the main
            // looper before any state or posting is touched.
            Thread {
                locations.addAll(
                    LocationRepository2.getInstance().getNearbyLocations(
                        lastKnownLocation.latitude, lastKnownLocation.longitude,
                    ),
                )

                Handler(
                    Looper.getMainLooper(),
                ).postDelayed({
                    if (locations.isNotEmpty()) {
                        // The first returned location is taken as the GPS location.
                        gpsLocationId = locations[0].id
                        postOptions(refreshOptions())
                    }
                }, 500)
            }.start()
        }
    }

    /**
     * Clears current search results.
     */
    open fun clearSearchResults() {
        searchResults.clear()
    }

    /**
     * Rebuilds collapsed location view with current selections and locations.
     */
    fun refreshOptions(): List<DrawerRow> {
        // Header, parent and child lists must be refreshed before buildItems so the rows read
        // current state; the false flag leaves the header's right value empty.
        updateHeader(false)
        loadParentLocations()
        loadChildLocations()
        return buildItems()
    }

    /**
     * Rebuilds collapsed location view with current selections and locations for use when the
     * user clicks on the extra icon.
     */
    private fun refreshOptionsForIconClick(): List<DrawerRow> {
        // Passing true shows the selected location's name as the header's right value.
        updateHeader(true)
        loadParentLocations()
        loadChildLocations()
        return buildItems()
    }

    /**
     * Adds currently selected location row if not Nearby.
     */
    private fun addSelectedLocationRow(items: MutableList<DrawerRow>) {
        // When Nearby is selected the Nearby row already marks the selection, so no location row
        // is added.
        if (!isNearbySelected()) {
            items.add(
                createLocationRow(locationRepository.get(locationId) as Location, true, false),
            )
        }
    }

    /**
     * Creates a synthetic "Nearby" Location object.
     */
    private fun createNearbyLocation(): Location =
        Location(
            null,
            "-1",
            context.resources.getString(R.string.stripe_nearby_title),
            context.resources.getString(R.string.stripe_nearby_title),
            coordinates?.latitude?.toDouble() ?: 0.0,
            coordinates?.longitude?.toDouble() ?: 0.0,
            0,
        )

    /**
     * Creates the Nearby option row.
     */
    private fun createNearbyRow(): DrawerRow =
        OptionRow(
            id = sourceId,
            title = context.resources.getString(R.string.stripe_nearby_title),
            pane1Padding = true,
            selected = isNearbySelected(),
        )

    /**
     * Creates an option row for a location.
     */
    private fun createLocationRow(
        location: Location,
        isParent: Boolean,
        checkForIdentical: Boolean,
    ): OptionRow =
        createRow(
            AppFormatUtils.formatLocationName(listOf(location)),
            location.id,
            if (checkForIdentical) getParentName(location) else "",
            isParent,
        )

    /**
     * Builds the location list shown in the default (non-search) view.
     */
    private fun buildSearchLocations(): List<Location> {
        // Mirrors the rows of addParentLocationRows, addSelectedLocationRow and
        // addChildLocationRows in the same order, so a row's position maps to the matching
        // Location here.
        val searchLocations: MutableList<Location> = mutableListOf()

        if (coordinates != null) {
            searchLocations.add(createNearbyLocation())
        }

        searchLocations.addAll(parentLocations)

        if (!isNearbySelected()) {
            searchLocations.add(locationRepository.get(locationId) as Location)
        }

        searchLocations.addAll(childLocations)

        return searchLocations
    }

    /**
     * Returns localized search hint string.
     */
    private val searchHint: String
        get() = context.resources.getString(R.string.SearchByLocationName)

    /**
     * Checks if Nearby is currently selected based on coordinates and locationId.
     */
    private fun isNearbySelected(): Boolean =
        coordinates != null &&
            (locationId == null || locationId == "-1")

    /**
     * Drives the header's downIcon; true once the GPS lookup has stored an id.
     */
    protected open fun hasGpsLocation(): Boolean = gpsLocationId != null

    private fun updateHeader(isExtraIconClick: Boolean) {
        val location = locationRepository.get(locationId) as Location?
        val rightValue =
            if (isExtraIconClick) {
                // Falls back to an empty string when no location is found for locationId.
                location?.name
            } else {
                ""
            }

        header =
            QuickFilterRow(
                id = sourceId,
                hint = searchHint,
                rightValue = rightValue ?: "",
                uptick = hasPendingSearch,
                downIcon = hasGpsLocation(),
            )
    }

    /**
     * Adds lat/long parameters to search.
     */
    private fun addLatLongParams(searchParameters: SearchParameters): SearchParametersFactory.Builder =
        SearchParametersFactory
            .Builder(searchParameters)
            .setLocationIds(ArrayList())
            .addExtraParam("latitude", coordinates!!.latitude)
            .addExtraParam("longitude", coordinates!!.longitude)

    /**
     * Updates location ID and tracks corresponding analytics.
     */
    private fun changeLocation(
        newLocationId: String,
        searchParameters: SearchParameters,
    ) {
        // when the location is set to null, location history should not be updated
        // simply send the analytics change message
        if (newLocationId.isEmpty() || newLocationId == "-1") {
            // Empty or "-1" ids mean Nearby: recent locations are not saved and only an analytics
            // label from the previous ids to Nearby is sent.
            val oldLocationMessage: String =
                AppFormatUtils.createLocationChangeToNearbyLabel(searchParameters.locationIds)
            sendParameterChangeAnalytics("locationId", oldLocationMessage)
        } else {
            locationRepository.saveRecentLocations(listOf(newLocationId))
            // analytics for nearby is always from a location id of -1 to the new location
            if (isNearbySelected()) {
                sendParameterChangeAnalytics(
                    "locationId",
                    AppFormatUtils.createLocationChangeLabel(mutableListOf(newLocationId), listOf("-1")),
                )
            } else {
                sendParameterChangeAnalytics(
                    "locationId",
                    AppFormatUtils.createLocationChangeLabel(
                        mutableListOf(newLocationId),
                        searchParameters.locationIds,
                    ),
                )
            }
        }
        // Assigned last so the analytics branch above can still see the old selection.
        locationId = newLocationId
    }

    fun createRow(
        location: String,
        locationId: String,
        subtitle: String,
        isParent: Boolean,
    ): OptionRow =
        OptionRow(
            id = sourceId,
            title = location,
            description = subtitle,
            pane1Padding = isParent,
            selected = TextUtils.equals(this.locationId, locationId),
        )

    fun getParentName(location: Location): String {
        // Only names in duplicateNames get a subtitle, so otherwise identical search rows can be
        // told apart by their parent; unique names get an empty description.
        if (duplicateNames.contains(location.name)) {
            // Try to find and return parent.
            var parent = location.parent as Location?
            return parent?.name ?: ""
        }
        return ""
    }

    override fun onLocationsLoaded(
        searchQuery: String,
        locationList: List<Location>,
    ) {
        // Results for a query other than the current text are dropped and the listener stays
        // attached.
        if (searchText == searchQuery) {
            locationSearchRepository.removeListener(this)

            // Caps shown results at 20, e.g. 35 matches show the first 20.
            val resultLength = if (locationList.size <= 20) locationList.size else 20
            searchResults = locationList.toMutableList().subList(0, resultLength)
            val duplicateNameFinder = DuplicateNameFinder<Location>()
            // Duplicates are found over the full list, not only the 20 shown.
            val duplicateNames = duplicateNameFinder.getDuplicateNameSet(locationList)
            setDuplicateNames(duplicateNames)
            postOptions(refreshOptions())
        }
    }

    /**
     * Returns location ID for position. Search results take precedence
     * over default view when applicable.
     */
    open fun getLocationIdAt(position: Int): String {
        // determine which list of options is displayed
        val options =
            if (searchText.length >= 2 || searchResults.isNotEmpty()) {
                searchResults
            } else {
                buildSearchLocations()
            }

        // Rows start two positions in, so position 2 maps to index 0 and position 5 to index 3.
        return options[position - 2].id
    }

    /**
     * Builds search parameters to be passed to the result activity. These parameters
     * include lat long if nearby is selected. Otherwise location id is added and lat long is cleared.
     */
    protected open fun buildSearchParametersForSelection(
        position: Int,
        searchParameters: SearchParameters,
    ): SearchParametersFactory.Builder =
        if (isNearbySelected()) {
            // Called after changeLocation, so Nearby here means the newly chosen id is "-1" with
            // coordinates present; location ids are emptied and latitude and longitude added.
            addLatLongParams(searchParameters)
        } else {
            SearchParametersFactory
                .Builder(searchParameters)
                .setLocationIds(listOf(locationId))
                .clearLatLong()
        }

    override val sourceId: RefineSourceId
        get() = RefineSourceId(RefineSourceId.Type.LOCATION, null)

    override val title: String
        get() = context.resources.getString(R.string.Location)

    override val summary: String
        get() {
            // Nearby wins over any stored location id.
            if (isNearbySelected()) {
                return context.getString(R.string.stripe_nearby_title)
            }

            return AppFormatUtils.formatLocationName(
                listOf(locationRepository.get(locationId) as Location),
            )
        }

    /**
     * Applies search parameters for location and coordinates.
     */
    protected open fun applySearchParameters(searchParameters: SearchParameters) {
        // Only the first location id is used; an empty list clears the selection to null.
        locationId =
            if (searchParameters.searchHistogramParameters.locationIds.size > 0)
                searchParameters.searchHistogramParameters.locationIds[0]
            else
                null

        // Coordinates are replaced only when both values are present, so earlier coordinates
        // survive parameters without them.
        if (searchParameters.latitude != null && searchParameters.longitude != null) {
            coordinates =
                GeoCoordinates(
                    searchParameters.latitude,
                    searchParameters.longitude,
                    searchParameters.maxDistance,
                )
        }
    }

    /**
     * Switches to the GPS location, if one was found, and rebuilds the drawer.
     */
    override fun onItemTap(
        position: Int,
        searchParameters: SearchParameters,
    ): Pair<List<DrawerRow>, SearchParameters> {
        applySearchParameters(searchParameters)

        // Without a GPS id the parameters are returned unchanged with a refreshed drawer.
        if (gpsLocationId != null) {
            analyticsBuilder.trackEvent("RalvoLiaLocationGPSClicked")
            changeLocation(gpsLocationId!!, searchParameters)

            val updatedParams = SearchParametersFactory.Builder(searchParameters)
            updatedParams.setLocationIds(listOf(gpsLocationId!!))
            // Latitude and longitude are cleared because the GPS location is applied as a location
            // id, not as Nearby coordinates.
            updatedParams.clearLatLong()

            return Pair(refreshOptionsForIconClick(), updatedParams.build())
        } else {
            return Pair(refreshOptionsForIconClick(), searchParameters)
        }
    }

    /**
     * Initializes filter and optionally loads GPS location for nearby option.
     */
    override fun initialize(
        searchParameters: SearchParameters,
        collapseView: Boolean,
    ): List<DrawerRow> {
        super.initialize(searchParameters, collapseView)
        applySearchParameters(searchParameters)

        // Skipped once a GPS id is known, so repeated initialization does not start another
        // lookup.
        if (gpsLocationId == null) {
            startNearbyLookup()
        }

        return refreshOptions()
    }

    /**
     * Rebuilds drawer after selection, handles search mode and location updates.
     */
    override fun selectItem(
        position: Int,
        searchParameters: SearchParameters,
    ): Pair<List<DrawerRow>, SearchParameters> {
        // capture whether the page was displaying the default view or animated existing list to search view
        if (searchText.isNotEmpty()) {
            // Marks the search for reset on the next collapsed build, after the tapped row has
            // been resolved below.
            hasPendingSearch = true
        }
        // Resolved before state changes, using whichever list is currently displayed.
        val newLocationId = getLocationIdAt(position)
        // Tapping the already selected location only refreshes the rows and returns the parameters
        // untouched.
        return if (locationId != newLocationId) {
            changeLocation(newLocationId, searchParameters)
            val updatedParams = buildSearchParametersForSelection(position, searchParameters)
            return Pair(refreshOptions(), updatedParams.build())
        } else {
            Pair(refreshOptions(), searchParameters)
        }
    }

    open fun requestSearch(query: String) {
        // Registers before searching so the callback can be delivered to this option.
        locationSearchRepository.addListener(this)
        locationSearchRepository.search(query)
    }

    /**
     * Posts updated options to event bus for asynchronous page update.
     */
    fun postOptions(optionList: List<DrawerRow>) {
        org.greenrobot.eventbus.EventBus.getDefault().post(RalvoLiaAsyncSourceUpdateEvent(optionList))
    }

    fun setDuplicateNames(locations: Set<String>) {
        duplicateNames = locations
    }

    open fun resetSearchIfPending() {
        if (hasPendingSearch) {
            hasPendingSearch = false
            // Clears the text and results together so the next build shows the hierarchy.
            searchText = ""
            clearSearchResults()
        }
    }

    open fun loadChildLocations() {
        childLocations.clear()
        // Uses the location the repository returns for locationId and lists its direct children.
        val activeLocation = locationRepository.get(locationId) as Location
        childLocations.addAll(activeLocation.children)
    }

    open fun addParentLocationRows(list: MutableList<DrawerRow>) {
        // The Nearby row is offered only when coordinates were applied from the search parameters.
        if (coordinates != null) {
            list.add(createNearbyRow())
        }

        for (location in parentLocations) {
            list.add(createLocationRow(location, true, false))
        }
    }

    override fun trackParameterChange(
        attributeType: String,
        label: String,
        builder: AnalyticsBuilder,
    ) {
        // Adds the typed search text to the analytics event whenever text is present.
        if (searchText.isNotEmpty()) {
            builder.setParam(
                "search_location_name",
                searchText,
            )
        }
        super.trackParameterChange(attributeType, label, builder)
    }
}
