/*
 * Drives a picker over either the location or the category tree. It keeps the current node, the
 * selected id and a Compose list of rows for the root, the current node's ancestors and its
 * children, and rebuilds those rows whenever the selection moves. loadItems must run first,
 * because it sets the list type that findItem uses to choose a repository. For locations it also
 * flattens the tree for text filtering, streams recent locations from storage and selects the
 * location nearest the device. For categories it fetches histogram counts and writes them into the
 * rows' count labels.
 */
package com.velderex.pickercategorylocation.ui.viewmodels

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import category.repository.CategoryRepository
import com.velderex.categorylocation.location.LocationProvider
import com.velderex.categorylocation.models.HierarchicalItem
import com.velderex.categorylocation.models.category.Category
import com.velderex.categorylocation.models.location.Location
import com.velderex.categorylocation.repositories.location.LocationRepository
import com.velderex.pickercategorylocation.ListType
import com.velderex.pickercategorylocation.api.models.RawNearestLocations
import com.velderex.pickercategorylocation.api.models.SearchHistogramParameters
import com.velderex.pickercategorylocation.api.repository.CacheResult
import com.velderex.pickercategorylocation.api.repository.NearestLocationRepository
import com.velderex.pickercategorylocation.api.repository.SearchHistogramRepository
import com.velderex.pickercategorylocation.datastore.LocationRepo
import com.velderex.storage.sharedprefs.datastore.Address
import com.velderex.storage.sharedprefs.datastore.AddressDataStore
import dispatch.CoroutineDispatchers
import logging.Logger
import app.picker.CurrentLocation
import app.picker.ListItem
import picker.SearchHistogram
import app.picker.SimpleListItem
import state.ExpandState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("LogNotTimber")
class PickerViewModel(
    val locationRepository: LocationRepository,
    private val categoryRepository: CategoryRepository,
    private val searchHistogramRepository: SearchHistogramRepository,
    private val dispatcherProvider: CoroutineDispatchers,
    private val repository: NearestLocationRepository,
    private var locationStorageRepo: LocationRepo,
    private val geoLocation: LocationProvider
) : ViewModel() {

    /**
     * When true, only nodes without children can become the selected id, and clicking a node with
     * children just opens it. loadItems sets this value.
     */
    private var selectLeafOnly: Boolean = true
    var lastLocationId: String? = null
        private set
    /**
     * Chooses the repository that findItem uses and the indent rule in computeIndent, and gates
     * saveRecentLocation. It stays LOCATION until loadItems sets it.
     */
    var listType: ListType = ListType.LOCATION
        private set

    var hideGpsButton = false
        private set
    /**
     * When false, each emission of recent locations sets the expand state: Expanded if the list is
     * empty, Collapsed otherwise.
     */
    var hideRecentLocations = true
        private set

    companion object {
        private val TAG = PickerViewModel::class.java.simpleName

        fun getTag(): String = TAG
    }

    /**
     * Resolved during construction while listType still has its default, so it starts as the
     * location root "0". It must be declared after listType because property initializers run in
     * declaration order.
     */
    private var currentItem: HierarchicalItem<*> = findItem("0")

    /**
     * Row icon chosen by computeIcon. RadioButton is used only for recent-location rows.
     */
    enum class Icon {
        Collapse,
        Expand,
        Unselect,
        Select,
        RadioButton
    }

    /**
     * Rows rendered by the picker. rebuildItemList replaces all of them, and the histogram
     * collector rewrites their counts.
     */
    val items: SnapshotStateList<ListItem> = mutableStateListOf()

    /**
     * Counts keyed by item id from the latest matching histogram response. It is empty until a
     * response arrives, so rows show "0".
     */
    var searchHistogram: Map<String, Int> = mapOf()

    /**
     * Id of the chosen item. It is reset to "-1" by toggleExpandState and setHiddenState, and when
     * a node with children is clicked in leaf-only mode.
     */
    val selectedIdState: MutableState<String> = mutableStateOf("-1")

    val addressIdState: MutableState<String> = mutableStateOf("-1")

    /**
     * Name-sorted, flattened copy of the location tree, filled asynchronously by loadItems.
     * filterLocations reads it, so filtering before it is filled yields an empty list.
     */
    var locationTree = listOf<SimpleListItem>()
    private val _mutableLocations = MutableStateFlow(listOf<SimpleListItem>())
    val mutableLocations: StateFlow<List<SimpleListItem>> = _mutableLocations.asStateFlow()

    /**
     * Nearest location found from the device position. confirmAddress selects it, or asks the
     * provider for a location while this is still empty.
     */
    private val _addressLiveData = MutableLiveData<CurrentLocation>()
    val addressLiveData: LiveData<CurrentLocation> = _addressLiveData

    /**
     * Recent locations as rows, replaced on each storage emission. deleteRecentLocation and
     * saveRecentLocation rebuild the stored id list from these rows.
     */
    var recentLocations: List<ListItem> = ArrayList()
        private set

    private val _expandState: MutableState<ExpandState> = mutableStateOf(ExpandState.Initial)
    val expandState: MutableState<ExpandState> = _expandState

    /**
     * Expand state to restore when the picker is unhidden. It is never assigned Hidden, so
     * unhiding cannot leave the list hidden.
     */
    private var previousExpandState: ExpandState = ExpandState.Expanded

    var showGpsState: MutableState<Boolean> = mutableStateOf(false)
        private set

    /**
     * Clears items and refills them from the path of currentItem. Each row's count is looked up by
     * id in searchHistogram, its indent comes from tree depth, and its icon also depends on
     * whether the row is the selected id.
     */
    private fun rebuildItemList() {
        items.clear()
        val pathItems = getPathItems(currentItem.id)
        items.addAll(
            pathItems.map { pathItem ->
                ListItem(
                    id = pathItem.id,
                    name = pathItem.name,
                    parent = pathItem.parent?.name,
                    itemsCount = formatHistogramLabel(
                        searchHistogram.entries.find { it.key == pathItem.id },
                        pathItem.id
                    ),
                    paddingLeft = computeIndent(pathItem),
                    icon = computeIcon(
                        pathItem,
                        pathItems,
                        selectedIdState.value == pathItem.id
                    )
                )
            }
        )
    }

    /**
     * Looks up an id in the repository chosen by listType; the id "0" is used throughout as the
     * root.
     */
    private fun findItem(id: String?): HierarchicalItem<*> {
        return when (listType) {
            ListType.LOCATION -> locationRepository.getItemById(id) as HierarchicalItem<Location>
            ListType.CATEGORY -> categoryRepository.getItemById(id) as Category
        }
    }

    /**
     * Indent is 16 per tree level. Category depths are shifted down by one and clamped at 0, so
     * categories at depth 0 and 1 both get 0, while a location at depth 2 gets 32.
     */
    private fun computeIndent(pathLocation: HierarchicalItem<*>): Int {
        val depth = when (listType) {
            ListType.LOCATION -> pathLocation.treeDepth
            ListType.CATEGORY -> maxOf(pathLocation.treeDepth - 1, 0)
        }
        return depth * 16
    }

    /**
     * Returns the count as text, or "0" when there is no entry. The id "55555" always gets an
     * empty label, whatever its count.
     */
    private fun formatHistogramLabel(
        searchHistogramMapEntry: Map.Entry<String, Int>?,
        categoryId: String?
    ): String {
        if (categoryId == "55555") return ""
        return searchHistogramMapEntry?.value?.toString() ?: "0"
    }

    /**
     * When leaf-only mode is off, the clicked row is Select. Otherwise a leaf is Select only if it
     * is currentItem, else Unselect. A node with children at the deepest depth in the path gets
     * Expand, and shallower nodes get Collapse. Example: with root(0), A(1) and children B and C
     * at depth 2, where B has children, B shows Expand while root and A show Collapse.
     */
    fun computeIcon(
        pathLocation: HierarchicalItem<*>,
        pathList: List<HierarchicalItem<*>>,
        isClickedItem: Boolean
    ): Icon {
        if (isClickedItem && selectLeafOnly.not()) {
            return Icon.Select
        }
        if (pathLocation.children.isEmpty()) {
            if (currentItem == pathLocation) {
                return Icon.Select
            }
            return Icon.Unselect
        } else if (pathLocation.treeDepth == pathList.maxOfOrNull { it.treeDepth }) {
            return Icon.Expand
        }
        return Icon.Collapse
    }

    /**
     * Collects histogram results in viewModelScope, and a null flow ends the job. Counts are
     * applied only when the response's first location id, or "0" when it has none, equals the
     * requested location, so results for another location are ignored.
     */
    private fun getSearchHistogram(categoryId: String, locationId: String, distance: String) {
        viewModelScope.launch {
            val searchHistogramFlow = searchHistogramRepository.getSearchHistogram(
                categoryId,
                locationId,
                distance
            ) ?: return@launch

            searchHistogramFlow.collect { result ->
                if (result is CacheResult.Success<*, *>) {
                    val paramKey = result.key
                    val histogramData = result.data

                    if (paramKey is SearchHistogramParameters && histogramData is SearchHistogram) {
                        val paramLocationId = paramKey.locationIds.firstOrNull() ?: "0"

                        // Only apply counts that belong to the requested location
                        if (locationId == paramLocationId) {
                            searchHistogram = histogramData.counts

                            // Copies the rows, sets their counts, then clears and re-adds them so
                            // that the snapshot list itself changes and not just fields of the
                            // same ListItem objects.
                            val updated = mutableListOf<ListItem>()
                            updated.addAll(items)

                            updated.forEach { item ->
                                val entry = searchHistogram.entries.firstOrNull { it.key == item.id }
                                item.itemsCount = formatHistogramLabel(entry, item.id)
                            }

                            items.clear()
                            items.addAll(updated)
                        }
                    }
                }
                if (result is CacheResult.Error<*, *>) {
                    val errorMessage = result.error
                    Log.e(getTag(), "histogram onError")
                }

                // Collection stops after the first success that carries data, or after any error.
                // A success with null data keeps collecting.
                if ((result is CacheResult.Success<*, *>) && result.data != null) {
                    currentCoroutineContext().cancel()
                }
                if ((result is CacheResult.Error<*, *>)) {
                    currentCoroutineContext().cancel()
                }
            }
        }
    }

    /**
     * Resets the selection to the root and rebuilds the rows, then advances the expand state.
     * Expanded and Collapsed swap, Initial opens, and Hidden and Selected go to Expanded or
     * Collapsed as showExpandedList says.
     */
    fun toggleExpandState(showExpandedList: Boolean) {
        selectedIdState.value = "-1"
        currentItem = findItem("0")
        rebuildItemList()
        expandState.value = when (expandState.value) {
            ExpandState.Hidden -> if (showExpandedList) ExpandState.Expanded else ExpandState.Collapsed
            ExpandState.Expanded -> ExpandState.Collapsed
            ExpandState.Collapsed -> ExpandState.Expanded
            ExpandState.Selected -> if (!showExpandedList) ExpandState.Collapsed else ExpandState.Expanded
            ExpandState.Initial -> ExpandState.Expanded
        }
    }

    /**
     * Writes the selected location's name and id to the address data store only when the selected
     * id resolves to a location with a name. With a null activity nothing is written, but the
     * choice is still logged.
     */
    fun updateAddressId(activity: Activity?) {
        val selectedLocation =
            locationRepository.getItemById(selectedIdState.value) as Location?
        val address: String? = selectedLocation?.name
        if (address != null) {
            viewModelScope.launch {
                val addressData = Address(address, selectedIdState.value)
                activity?.let {
                    AddressDataStore.writeAddress(it, addressData)
                }
            }
            Logger.log(TAG, "location picker selected: ${selectedIdState.value} $address")
        }
    }

    /**
     * Path rows are the root, then each id in the item's idArray, then the item's children.
     * Example: idArray [a, b] and children [c, d] give root, a, b, c, d.
     */
    fun getPathItems(id: String?): List<HierarchicalItem<*>> {
        val item = findItem(id)
        return listOf(findItem("0")) + item.idArray.map { findItem(it) } + item.children
    }

    /**
     * Sets listType before calling findItem, since findItem depends on it, then selects id and
     * rebuilds the rows. Locations also load recent entries, flatten the tree for filtering and
     * register for position updates. Categories fetch counts for the first saved search location,
     * or for "0" when none is saved.
     */
    fun loadItems(
        type: ListType,
        id: String,
        hideGpsButton: Boolean,
        hideRecentLocations: Boolean,
        selectLeafOnly: Boolean
    ) {
        listType = type
        selectedIdState.value = id
        currentItem = findItem(id)
        this.hideGpsButton = hideGpsButton
        this.hideRecentLocations = hideRecentLocations
        this.selectLeafOnly = selectLeafOnly

        rebuildItemList()

        if (type == ListType.LOCATION) {
            // With recent locations hidden, the full list opens at once. Otherwise
            // loadRecentLocationsList decides the state.
            if (hideRecentLocations) expandState.value = ExpandState.Expanded

            loadRecentLocationsList()
            viewModelScope.launch {
                locationTree = flattenLocations(locationRepository.getRootItem())
            }
            geoLocation.getLocationEvent().registerCallBackForPickerScreen(viewModelScope) {
                onLocationChanged(it)
            }
        } else
            if (type == ListType.CATEGORY) {
                val locationId = if (locationRepository.getSavedSearchLocationIds().isEmpty()) {
                    "0"
                } else {
                    locationRepository.getSavedSearchLocationIds()[0] ?: "0"
                }
                getSearchHistogram(
                    categoryId = "0",
                    locationId = locationId,
                    distance = "10"
                )
            }
    }

    /**
     * Walks the root's children and three levels below them, adding each node with its parent's
     * name (none for the top level), then sorts the result by name. Nodes deeper than that are not
     * included.
     */
    fun flattenLocations(jsonLocations: Location?): List<SimpleListItem> {
        val children = jsonLocations?.children!!
        val list = mutableListOf<SimpleListItem>()
        fun traverseTree(locations: List<Location>) {
            locations.forEach { location ->
                val childLocationsList = location.children
                list.add(SimpleListItem(location.id, location.name, null))
                childLocationsList.forEach { locationLevel1 ->
                    val locationLevel2Children = locationLevel1.children
                    list.add(
                        SimpleListItem(
                            locationLevel1.id,
                            locationLevel1.name,
                            locationLevel1.parent?.name
                        )
                    )
                    locationLevel2Children.forEach { locationLevel2 ->
                        val locationLevel3Children = locationLevel2.children
                        list.add(
                            SimpleListItem(
                                locationLevel2.id,
                                locationLevel2.name,
                                locationLevel2.parent?.name
                            )
                        )
                        locationLevel3Children.forEach {
                            list.add(SimpleListItem(it.id, it.name, it.parent?.name))
                        }
                    }
                }
            }
        }

        traverseTree(children)

        return list.sortedWith(PlaceNameComparator()).toMutableList()
    }

    /**
     * Stores the recent ids without deleteId, removes the matching row from recentLocations, then
     * opens the full list when no ids remain and collapses it otherwise.
     */
    fun deleteRecentLocation(deleteId: String) {
        viewModelScope.launch {
            val locationsList: MutableList<String> =
                recentLocations.mapNotNull { it.id }.toMutableList()
            locationsList.remove(deleteId)
            locationStorageRepo.saveLocationsList(locationsList.toList())
            val recentLocationItemForDelete: ListItem? = recentLocations.find { it.id == deleteId }
            (recentLocations as MutableList<ListItem?>).remove(recentLocationItemForDelete)
            expandState.value =
                if (locationsList.isEmpty()) ExpandState.Expanded else ExpandState.Collapsed
        }
    }

    /**
     * Orders rows by name with compareValues, which places null names first.
     */
    private class PlaceNameComparator() : Comparator<SimpleListItem> {
        override fun compare(a: SimpleListItem, b: SimpleListItem): Int {
            return compareValues(a.name, b.name)
        }
    }

    /**
     * Publishes the locationTree entries whose name contains the filter, ignoring case. Entries
     * with a null name never match, and an empty filter matches every named entry.
     */
    fun filterLocations(filter: String) {
        _mutableLocations.update { locationTree.filter { it.name?.contains(filter, ignoreCase = true) == true } }
    }

    /**
     * When a nearest location is known, it is selected and the state becomes Selected. Otherwise
     * the location provider is asked for its last location.
     */
    fun confirmAddress() {
        addressLiveData.value?.let {
            expandState.value = ExpandState.Selected
            selectItem(it.id)
        }
        if (addressLiveData.value == null) {
            geoLocation.requestLastLocation()
        }
    }

    /**
     * Collects the stored id list for as long as the view model lives. Each emission resolves ids
     * to locations, drops ids that no longer resolve, and replaces recentLocations with
     * radio-button rows.
     */
    fun loadRecentLocationsList() {
        viewModelScope.launch {
            locationStorageRepo.getLocationsList().collect {
                val recentLocationItems = arrayListOf<ListItem>()
                withContext(Dispatchers.Main) {
                    it.forEach { id ->
                        val locationItem = locationRepository.getItemById(id) as Location?
                        if (locationItem != null) {
                            recentLocationItems.add(
                                ListItem(
                                    id = locationItem.id,
                                    name = locationItem.name,
                                    parent = locationItem.parent?.name,
                                    paddingLeft = 0,
                                    icon = Icon.RadioButton
                                )
                            )
                        }
                    }
                }
                recentLocations = recentLocationItems
                if (hideRecentLocations.not()) {
                    expandState.value =
                        if (recentLocationItems.isEmpty()) ExpandState.Expanded else ExpandState.Collapsed
                }
            }
        }
    }

    /**
     * Prepends item to the current recent ids and stores them, for the location list type only. An
     * id already in the list is added again at the front rather than moved.
     */
    fun saveRecentLocation(item: String) {
        if (listType == ListType.LOCATION) {
            viewModelScope.launch {
                val locationsList: MutableList<String> =
                    recentLocations.mapNotNull { it.id }.toMutableList()
                locationsList.add(0, item)
                locationStorageRepo.saveLocationsList(locationsList.toList())
            }
        }
    }

    /**
     * Moves currentItem to id so the rows show its children. The id becomes selected when it is a
     * leaf or leaf-only mode is off; in leaf-only mode, clicking a node with children clears the
     * selection to "-1". A null id changes nothing.
     */
    fun selectItem(id: String?) {
        if (id != null) {
            currentItem = findItem(id)
            if (currentItem.children.isEmpty() || selectLeafOnly.not()) {
                selectedIdState.value = id
                currentItem = findItem(id)
            }

            if (currentItem.children.isNotEmpty() && selectLeafOnly) {
                selectedIdState.value = "-1"
            }

            rebuildItemList()
        }
    }

    /**
     * Resets the selection and currentItem to the root without rebuilding the rows. Hiding saves
     * the current state unless it is already Hidden, so repeated hides keep the earlier state.
     * Unhiding restores the saved state, or Expanded if nothing was saved.
     */
    fun setHiddenState(show: Boolean) {
        selectedIdState.value = "-1"
        currentItem = findItem("0")
        if (show) {
            if (expandState.value != ExpandState.Hidden) {
                previousExpandState = expandState.value
            }
            expandState.value = ExpandState.Hidden
            return
        }
        expandState.value = previousExpandState
    }

    private fun onLocationChanged(location: android.location.Location) {
        getNearestLocation(location.latitude, location.longitude)
    }

    /**
     * Queries the nearest locations on the io dispatcher and collects them in viewModelScope. A
     * non-null response sets Selected even when it lists no locations. When the first location has
     * an id, it is selected and published as the current address.
     */
    fun getNearestLocation(latitude: Double, longitude: Double) {
        repository
            .getNearestLocation(latitude, longitude)
            .flowOn(dispatcherProvider.io)
            .map<RawNearestLocations?, Unit> { result ->
                result?.let { nearestLocationResponse ->
                    expandState.value = ExpandState.Selected
                    nearestLocationResponse.locations?.firstOrNull()?.id?.let {
                        selectItem(it)
                        val location =
                            CurrentLocation(
                                id = nearestLocationResponse.locations?.get(0)?.id,
                                name = nearestLocationResponse.locations?.get(0)?.name
                            )
                        _addressLiveData.value = location
                    }
                }
            }
            .launchIn(viewModelScope)
    }
}
