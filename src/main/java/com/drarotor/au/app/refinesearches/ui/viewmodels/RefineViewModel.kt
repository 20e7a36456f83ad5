/*
 * Holds the state behind a refine-search screen. It turns a search URL or a SearchParameters into
 * a list of RefineRow sources, asks those sources for display rows built from category metadata
 * and from a search histogram, runs every SearchRefiner over the merged rows, and publishes the
 * result through Compose state (rowsState, adState, metadataState, carMakes, carModels). Setup
 * goes through setSearchUrl, setSearchParameters or setCategory. Each of these fills sources and
 * refiners before refreshRows starts the metadata and histogram coroutines. The filter setters
 * mostly rebuild searchParameters, report the change to analytics and patch the text of the
 * matching entry in rows. buildSearchUrl turns the final parameters into a URL. sources, rows,
 * refiners, nearbyLocation and currentMetadata are mutable fields shared by the coroutines and the
 * setters.
 */
package com.drarotor.au.app.refinesearches.ui.viewmodels

import app.ralvolia.analytics.RalvoLiaAnalytics
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import category.repository.CategoryRepository
import com.drarotor.au.app.refinesearches.models.AttributeData
import com.drarotor.au.app.refinesearches.models.AttributeDataMapper
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchMetadata
import com.drarotor.au.app.refinesearches.models.SearchOrigin
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.models.SearchParametersFactory2
import com.drarotor.au.app.refinesearches.repositories.MetadataResult
import com.drarotor.au.app.refinesearches.repositories.SearchHistogramRepository
import com.drarotor.au.app.refinesearches.repositories.SearchMetadataRepository
import com.velderex.categorylocation.models.category.Category
import com.velderex.categorylocation.repositories.location.LocationRepository
import com.velderex.network.api.capi.model.DependentSupportedValue
import com.velderex.network.api.capi.model.SupportedValue
import app.refinesearch.filters.AttributeRefineRow
import app.refinesearch.filters.DependentRefineRow
import app.refinesearch.filters.RangeRefineRow
import app.refinesearch.filters.RefineRow
import app.refinesearch.filters.RefineSourceOrder
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import app.refinesearch.models.RefineNearbyLocationData
import app.refinesearch.models.RefineRowData
import app.refinesearch.models.RefineSource
import picker.SearchHistogram
import search.refine.SearchRefiner
import app.remoteconfig.RemoteConfigFetcher
import app.remoteconfig.RemoteConfigOverrides
import app.search2.SearchUrlBuilder
import adstate.AdState
import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.regex.Pattern

/**
 * Koin resolves the RefineRow sources, the SearchRefiner list and the per-attribute rows at
 * runtime. context is used once during construction to read locationPickerV2Enabled and is not
 * kept in a field.
 */
class RefineViewModel(
    private val searchMetadataRepository: SearchMetadataRepository,
    private val searchHistogramRepository: SearchHistogramRepository,
    private val locationRepository: LocationRepository,
    private val categoryRepository: CategoryRepository,
    private val searchParametersFactory: SearchParametersFactory2,
    private val refineDataSourceRepositioner: RefineSourceOrder,
    private val savedSearchHelper: SearchUrlBuilder,
    private val analyticsHelper: RalvoLiaAnalytics,
    private val koin: Koin,
    context: Context,
    private val firebaseConfigWrapper: RemoteConfigOverrides = RemoteConfigFetcher.getInstance().overrides,
) : ViewModel() {

    /**
     * Recomputed each time fetchCategoryMetadata accepts new metadata. It becomes true when any
     * attribute name ends in the dotted segment "offer_shipping". It becomes false when no
     * attribute matches or the attribute list is null.
     */
    var nationwideShippingAvailable: Boolean = false

    /**
     * Last metadata passed to buildRowsFromMetadata. fetchCategoryMetadata compares against it to
     * skip a repeat of the same result, and findSupportedValueText reads its attributes.
     */
    var currentMetadata: SearchMetadata? = null
        private set

    /**
     * Assigned by setSearchUrl and setSearchParameters and read by buildRowsFromMetadata. One of
     * those two must run before category metadata is processed, because reading an unassigned
     * lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var searchOrigin: SearchOrigin

    /**
     * Created at most once by initNearbyLocation. After that, only syncMaxDistance changes it,
     * through its maxDistance.
     */
    private var nearbyLocation: RefineNearbyLocationData? = null

    /**
     * Rank used by sortByOrder. A source whose type is not listed gets indexOf -1, so it sorts
     * ahead of every listed type, for example an attribute source ahead of SORT_TYPE.
     */
    private val sourceOrder: List<RefineSourceId.Type> = listOf(
        RefineSourceId.Type.SORT_TYPE,
        RefineSourceId.Type.CATEGORY,
        RefineSourceId.Type.LOCATION,
        RefineSourceId.Type.MAX_DISTANCE,
        RefineSourceId.Type.NATIONWIDE_SHIPPING,
        RefineSourceId.Type.PRICE,
        RefineSourceId.Type.AD_TYPE,
        RefineSourceId.Type.REQUIRE_IMAGES,
    )

    /**
     * Replaced by the output of SearchParametersBuilder on nearly every change, so it must be
     * re-read after any setter rather than held by callers.
     */
    var searchParameters: SearchParameters = SearchParameters()
        private set

    /**
     * Filled lazily by ensureRefiners. applyRefiners runs the refiners in the order Koin returned
     * them.
     */
    private var refiners: List<SearchRefiner> = emptyList()

    /**
     * Starts sorted by sourceOrder. Later insertions go through refineDataSourceRepositioner, and
     * attribute sources are dropped and rebuilt for every accepted metadata result.
     */
    private var sources: MutableList<RefineRow> = mutableListOf()

    /**
     * Last non-empty list given to publishRows. The setters search it for the row to relabel, and
     * replaceSubList uses it as the base when a single source's rows are replaced.
     */
    private var rows: List<RefineSource> = mutableListOf()

    /**
     * Returns the same state object that fetchCategoryMetadata writes, so observers see each
     * accepted metadata.
     */
    val metadataState: MutableState<SearchMetadata?>
        get() = metadata

    /**
     * Starts Empty. Metadata Loading resets it to Empty, a metadata Error sets Error, and
     * publishRows and setLocation set Loaded(rows).
     */
    private val adStateMutable: MutableState<AdState> = mutableStateOf(AdState.Empty)
    val adState: MutableState<AdState> = adStateMutable
    /**
     * Stays empty until setSearchUrl runs. In that case parseUrlParams("") hits
     * MalformedURLException and returns an empty map, so buildSearchUrl logs every parameter as
     * new.
     */
    private var searchUrl: String = ""
    /**
     * Copied from the parameters' histogramLabel whenever setSearchUrl or setSearchParameters
     * runs.
     */
    private val histogramLabel: MutableState<String> = mutableStateOf("")

    /**
     * Holds a single SupportedValue(null, null) until fetchCarsMetadata finds the make attribute.
     */
    private val carMakesMutable: MutableState<List<SupportedValue>> =
        mutableStateOf(listOf(SupportedValue(null, null)))
    val carMakes: MutableState<List<SupportedValue>> = carMakesMutable

    /**
     * Holds a single DependentSupportedValue(null, null) until fetchCarsMetadata reads the first
     * dependent attribute.
     */
    private val carModelsMutable: MutableState<List<DependentSupportedValue>> =
        mutableStateOf(listOf(DependentSupportedValue(null, null)))
    val carModels: MutableState<List<DependentSupportedValue>> = carModelsMutable

    /**
     * Starts as null, because currentMetadata is declared above without an initial value.
     */
    private val metadataMutable: MutableState<SearchMetadata?> = mutableStateOf(currentMetadata)
    private val metadata: MutableState<SearchMetadata?> = metadataMutable

    /**
     * Written by publishRows and setDependentAttribute. The other setters change row values in
     * place without replacing this list.
     */
    private val rowsMutable: MutableState<List<RefineSource>> = mutableStateOf(emptyList())
    val rowsState: MutableState<List<RefineSource>> = rowsMutable

    /**
     * Read once at construction from the remote-config overrides, and false when the key is
     * absent.
     */
    val locationPickerV2Enabled: Boolean = firebaseConfigWrapper.getBooleanValue(
        context,
        "bLocationPickerV2Enabled",
        false,
    )

    private var snapshotRows: SnapshotStateList<RefineSource> =
        emptyList<RefineSource>().toMutableStateList()

    /**
     * Collects at most until the first Success that carries data, or the first Error; either one
     * cancels this coroutine. When the repository returns no flow, nothing is launched into
     * collection. A Success is used only when its key equals the current
     * searchHistogramParameters. A histogram computed for parameters the user has since changed is
     * therefore ignored.
     */
    private fun collectSearchHistogram() {
        viewModelScope.launch {
            val flow = searchHistogramRepository.getSearchHistogram(searchParameters) ?: return@launch
            flow.collect { value ->
                if (value is MetadataResult.Success) {
                    // The parameter set the histogram was computed for.
                    val supportedParams = value.key
                    value.data?.let { searchHistogram ->
                        if (supportedParams != null &&
                            searchParameters.searchHistogramParameters == supportedParams
                        ) {
                            val partialRows = buildRowsForHistogram(searchHistogram)
                            updateRowsFromSearch(partialRows)
                            buildRowsForHistogram(searchHistogram)
                        }
                    }
                }
                if (value is MetadataResult.Error) {
                    Log.e(TAG, "histogram onError")
                }
                // Stop collecting once a final result has arrived
                if (value is MetadataResult.Success && value.data != null) {
                    // Cancelling the job of this launch makes collect stop at its next suspension
                    // point, so later emissions are never handled.
                    currentCoroutineContext().cancel()
                }
                if (value is MetadataResult.Error) {
                    currentCoroutineContext().cancel()
                }
            }
        }
    }

    /**
     * Returns an id only when every row comes from one source. For example [A, A] gives A and [A,
     * B] gives null. An empty list also gives null, and a single row gives its own id.
     */
    private fun findSharedSourceId(resultList: List<RefineSource>): RefineSourceId? {
        val sourceId = resultList.getOrNull(0)?.sourceId ?: return null
        return if (resultList.all { it.sourceId == sourceId }) {
            sourceId
        } else {
            null
        }
    }

    /**
     * Concatenates each source's buildRows output in source order. reduce uses the first source's
     * returned list as the accumulator and appends the rest into it. sources must not be empty,
     * because reduce throws on an empty list.
     */
    private fun buildRowsForHistogram(
        searchHistogram: SearchHistogram,
    ): List<RefineSource> {
        val dataSourcePartials = sources.map { it.buildRows(searchHistogram) }
        return dataSourcePartials.reduce { acc, it ->
            acc.addAllList(it)
        }
    }

    /**
     * Records the metadata and folds its attributes into searchParameters. The price type is null
     * when the metadata supports ad types and "ALL" when it does not. It then replaces all
     * attribute sources and concatenates every source's metadata rows in source order.
     */
    private fun buildRowsFromMetadata(
        searchMetaData: SearchMetadata,
    ): List<RefineSource> {
        currentMetadata = searchMetaData
        val attributeMapper = AttributeDataMapper()
        val attributes = attributeMapper.mapSearchMetadata(searchMetaData)
        searchParameters.applyAttributeValues(attributes)
        searchParameters = SearchParametersFactory2
            .SearchParametersBuilder(searchParameters)
            .setAttributesFromList(attributes)
            .setPriceType(if (searchMetaData.hasAdTypeSupport()) null else "ALL")
            .build()
        removeAttributeSources()

        // For a saved search the attribute sources stay removed, so only the fixed sources
        // contribute rows.
        if (searchOrigin != SearchOrigin.SAVED_SEARCH) {
            // Maps a parent attribute name to its child attribute. A child whose dependentParent
            // is null is keyed by an empty string. When two children share a parent, the later one
            // overwrites the earlier.
            val dependentParentList = mutableMapOf<String, AttributeData>()
            attributes.forEach { attributeData ->
                if (attributeData.hasDependentParent()) {
                    dependentParentList[attributeData.dependentParent.orEmpty()] = attributeData
                }
            }
            // Only top-level attributes become sources. A child reaches the UI only as the second
            // argument when its parent's name matches a key, for example a child whose
            // dependentParent is "cars.carmake" attaches to the attribute named "cars.carmake".
            attributes.forEach { attributeData ->
                if (!attributeData.hasDependentParent()) {
                    addAttributeSource(attributeData, dependentParentList[attributeData.name])
                }
            }
        }

        val dataSourcePartials = sources.map { it.buildRowsFromMetadata(searchMetaData) }
        return dataSourcePartials.reduce { acc, it ->
            acc.addAllList(it)
        }
    }

    /**
     * True when metadata exists and either lists price types that are not explicitly unsupported
     * (a null isSearchParamSupported counts as supported) or has a price range.
     */
    private fun SearchMetadata?.hasAdTypeSupport(): Boolean =
        this != null &&
            ((priceTypes?.supportedValues?.isNotEmpty() == true && priceTypes?.isSearchParamSupported != false) || hasPriceRange())

    /**
     * Builds the location only the first time both coordinates are present. Later calls keep the
     * existing object even if the coordinates in searchParameters have changed.
     */
    private fun initNearbyLocation() {
        if (nearbyLocation == null &&
            searchParameters.latitude != null &&
            searchParameters.longitude != null
        ) {
            nearbyLocation = RefineNearbyLocationData(
                latitude = searchParameters.latitude!!,
                longitude = searchParameters.longitude!!,
                maxDistance = searchParameters.histogramType,
            )
        }
    }

    /**
     * When every row came from one source, those rows are spliced into the current rows in place
     * of that source's old rows. Otherwise the list is treated as a full replacement.
     */
    private fun mergeSharedSource(
        results: List<RefineSource>,
    ): List<RefineSource> {
        val id = findSharedSourceId(results)
        return if (id != null) {
            replaceSubList(results, id) ?: results
        } else {
            results
        }
    }

    /**
     * Pushes the current parameters into every source, then starts the metadata fetch and the
     * histogram collection as separate coroutines. Their results can arrive in either order, and
     * each one publishes rows through updateRowsFromSearch.
     */
    private fun refreshRows() {
        sources.map { (it).applySearchParameters(searchParameters) }.reduce { acc, it -> acc.addAllList(it) }
        fetchCategoryMetadata()
        collectSearchHistogram()
    }

    fun refresh() {
        refreshRows()
    }

    /**
     * Pipeline for any freshly built rows: merge with the existing rows, run the refiners,
     * publish. Only the row half of the refiners' result is kept, and searchParameters is not
     * reassigned here.
     */
    private fun updateRowsFromSearch(partialRows: List<RefineSource>) {
        val merged = mergeSharedSource(partialRows)
        val updatedRows = applyRefiners(merged, searchParameters).first
        publishRows(updatedRows)
    }

    /**
     * Sorts in place by each type's position in sourceOrder. sortWith is stable, so sources
     * sharing a rank, including all unlisted types at -1, keep their Koin order.
     */
    private fun sortByOrder(list: MutableList<RefineRow>): MutableList<RefineRow> {
        return list.apply {
            if (size > 1) {
                sortWith { a, b ->
                    sourceOrder.indexOf(a.getSourceId().type).compareTo(sourceOrder.indexOf(b.getSourceId().type))
                }
            }
        }
    }

    /**
     * Resolves once. If Koin returns an empty list, the lookup repeats on the next call.
     */
    private fun ensureRefiners() {
        if (refiners.isEmpty()) {
            refiners = koin.getAll<SearchRefiner>()
        }
    }

    /**
     * An empty result is ignored so the screen keeps its previous rows. Otherwise rows, rowsState
     * and adState are updated together so they agree.
     */
    private fun publishRows(resultList: List<RefineSource>) {
        if (resultList.isNotEmpty()) {
            rows = resultList
            rowsMutable.value = resultList
            adStateMutable.value = AdState.Loaded(rows)
        }
    }

    /**
     * The repositioner decides where the new source goes. The source then receives the current
     * parameters straight away, so its next buildRows call reflects them.
     */
    private fun addSource(source: RefineRow) {
        sources = refineDataSourceRepositioner.insertSource(sources, source).toMutableList()
        source.applySearchParameters(searchParameters)
    }

    /**
     * Appends and returns the receiver so it can serve as the accumulator in reduce.
     */
    private fun <T> MutableList<T>.addAllList(list: List<T>): MutableList<T> {
        addAll(list)
        return this
    }

    /**
     * Works on a copy of rows. It finds the first row with the shared id, removes every row with
     * that id, and inserts the new rows at that first index. For example, rows [S, L1, L2, P] with
     * new [L3] for id L become [S, L3, P]. When no row has the id, the copy comes back unchanged
     * and the new rows are not added.
     */
    private fun replaceSubList(
        newSubList: List<RefineSource>,
        sharedSourceId: RefineSourceId,
    ): List<RefineSource>? {
        val mutableRows = ArrayList<RefineSource>().apply { addAll(rows) }

        val index = mutableRows.indexOfFirst {
            it.sourceId == sharedSourceId
        }

        if (index != -1) {
            mutableRows.removeAll { it.sourceId == sharedSourceId }
            mutableRows.addAll(index, newSubList)
        }

        return mutableRows
    }

    /**
     * Updates the nearby distance first, then chains the refiners. Each one receives a fresh
     * mutable copy of the previous output list and the previous parameters, plus sources and
     * nearbyLocation. With no refiners, the inputs come back as they are.
     */
    private fun applyRefiners(
        list: List<RefineSource>,
        searchParameters: SearchParameters,
    ): Pair<List<RefineSource>, SearchParameters> {
        syncMaxDistance(searchParameters)

        var pair = Pair(list, searchParameters)

        for (refiner in refiners) {
            pair = refiner.refine(pair.first.toMutableList(), pair.second, sources, nearbyLocation)
        }

        return pair
    }

    /**
     * Copies histogramType into the nearby location's maxDistance, for example "25" becomes
     * maxDistance "25". The value "0" leaves the previous distance in place. Nothing happens while
     * nearbyLocation is null.
     */
    private fun syncMaxDistance(searchParameters: SearchParameters) {
        (searchParameters.histogramType.takeIf { it != "0" })
            ?.let { distance ->
                nearbyLocation?.apply {
                    maxDistance = distance
                }
            }
    }

    /**
     * Drops every AttributeRefineRow so buildRowsFromMetadata can recreate them for the new
     * metadata.
     */
    private fun removeAttributeSources() {
        if (sources.isNotEmpty()) {
            sources.removeAll { it is AttributeRefineRow }
        }
    }

    /**
     * Folds the metadata's attributes into searchParameters. Unlike buildRowsFromMetadata, it
     * keeps the existing price type when ad types are supported and sets "ALL" only when they are
     * not.
     */
    private fun updateFromMetadata(searchMetaData: SearchMetadata) {
        if (!TextUtils.equals(searchParameters.categoryId, searchParameters.categoryId)) {
            return
        }
        val attributeMapper = AttributeDataMapper()
        val attributes = attributeMapper.mapSearchMetadata(searchMetaData)
        searchParameters.applyAttributeValues(attributes)
        SearchParametersFactory2
            .SearchParametersBuilder(searchParameters)
            .setAttributesFromList(attributes)
            .apply {
                if (!searchMetaData.hasAdTypeSupport()) {
                    setPriceType("ALL")
                }
            }
            .build()
            .also { newSearchParameters ->
                searchParameters = newSearchParameters
            }
    }

    /**
     * Walks only the keys of the result, so a parameter that was removed is not logged. Keys of
     * the form attr[x] are shown as x. For example, initial {attr[a]=1} and result {attr[a]=2,
     * q=b} log "changed parameter: a: 1 -> 2" and "new parameter -> q = b".
     */
    private fun logParameterChanges(
        initialParams: Map<String, String>,
        resultParams: Map<String, String>,
    ) {
        resultParams.keys.forEach { key ->
            if (!initialParams.containsKey(key)) {
                val changedParam = key
                    .removePrefix("attr[")
                    .removeSuffix("]")
                val newValue = resultParams[key].toString()
                Log.d(TAG, "new parameter -> $changedParam = $newValue")
            } else if (resultParams[key] != initialParams[key]) {
                val changedParam = key
                    .removePrefix("attr[")
                    .removeSuffix("]")
                Log.d(
                    TAG,
                    "changed parameter: $changedParam: ${initialParams[key]} -> ${resultParams[key]}",
                )
            }
        }
    }

    /**
     * True when the input holds at least one character outside the set allowed by pattern.
     */
    private fun containsInvalidChars(input: String): Boolean =
        pattern.matcher(input).find()

    /**
     * The "old" values come from histogramRegion, histogramOffset and histogramCount of the given
     * parameters. Callers pass -1 for the price bound they are not changing.
     */
    private fun describePriceChange(
        searchParameters: SearchParameters,
        priceType: String,
        minPrice: Int,
        maxPrice: Int,
    ): String =
        String.format(
            "PriceType: [ old:%s, new:%s ] MinPrice: [ old:%d, new:%d ] MaxPrice: [ old:%d, new:%d ]",
            searchParameters.histogramRegion,
            priceType,
            searchParameters.histogramOffset,
            minPrice,
            searchParameters.histogramCount,
            maxPrice,
        )

    /**
     * Attributes not supported in search get no source. BOOLEAN and ENUM attributes become a
     * DependentRefineRow, with the child attribute or null passed through Koin parameters. Every
     * other type becomes a RangeRefineRow built from the attribute alone.
     */
    private fun addAttributeSource(attribute: AttributeData, dependentAttribute: AttributeData?) {
        if (!attribute.supportedInSearch) {
            return
        }
        addSource(
            when {
                attribute.type == AttributeData.AttributeType.BOOLEAN -> {
                    if (dependentAttribute != null) {
                        koin.get<DependentRefineRow> { parametersOf(attribute, dependentAttribute) }
                    } else {
                        koin.get<DependentRefineRow> { parametersOf(attribute, null) }
                    }
                }
                attribute.type == AttributeData.AttributeType.ENUM -> {
                    if (dependentAttribute != null) {
                        koin.get<DependentRefineRow> { parametersOf(attribute, dependentAttribute) }
                    } else {
                        koin.get<DependentRefineRow> { parametersOf(attribute, null) }
                    }
                }
                else -> {
                    koin.get<RangeRefineRow> { parametersOf(attribute) }
                }
            },
        )
    }

    /**
     * Each "key=value" piece is split on every "=", and only the first two parts are kept. So
     * "a=b=c" gives key a with value b, and "flag" gives value "". Only a part containing a
     * disallowed character is URL-encoded. '%' is allowed, so text that is already percent-encoded
     * passes through unchanged. A repeated key keeps its last value.
     */
    private fun parseQueryParams(queryParams: Array<String>): HashMap<String, String> {
        val map = HashMap<String, String>()

        for (param in queryParams) {
            val keyValueParts = param.split("=".toRegex()).toTypedArray()
            var key = keyValueParts[0]
            var value = if (keyValueParts.size < 2) "" else keyValueParts[1]

            // Encode invalid characters
            if (containsInvalidChars(key)) {
                key = URLEncoder.encode(key, "utf-8")
            }
            if (containsInvalidChars(value)) {
                value = URLEncoder.encode(value, "utf-8")
            }

            map[key] = value
        }

        // These keys are dropped so they never take part in the comparison that buildSearchUrl
        // logs.
        map.remove("_in")
        map.remove("ad-status")
        map.remove("page")
        map.remove("size")
        map.remove("includeTopAds")

        return map
    }

    /**
     * Requests metadata for a fixed category id and handles only a Success keyed by that same id.
     * carMakes is taken from the attribute named "cars.carmake" and carModels from the first
     * dependent attribute. When either is missing, that state keeps its previous value. Collection
     * stops after the first Success with data, or after an Error.
     */
    fun fetchCarsMetadata() {
        viewModelScope.launch {
            val flow = searchMetadataRepository.getSearchMetadataForCategory("18320")
            flow.collect { value ->
                if (value is MetadataResult.Success) {
                    val categoryId = value.key
                    value.data?.let { searchMetadata ->
                        if (categoryId != null && categoryId == "18320") {
                            searchMetadata.attributes
                                ?.firstOrNull { it.name == "cars.carmake" }
                                ?.supportedValues?.apply {
                                    carMakesMutable.value = this
                                }
                            searchMetadata.dependentAttributes?.get(0)?.dependentSupportedValues?.apply {
                                carModelsMutable.value = this
                            }
                            Log.d(TAG, "metadata = $searchMetadata")
                        }
                    }
                }
                if (value is MetadataResult.Success && value.data != null) {
                    currentCoroutineContext().cancel()
                }
                if (value is MetadataResult.Error) {
                    currentCoroutineContext().cancel()
                }
            }
        }
    }

    /**
     * Accepts a Success only when its key matches the category currently in searchParameters and
     * its data differs from currentMetadata. A late result for a category the user has left is
     * therefore ignored. Loading sets adState to Empty and Error sets it to Error. Collection ends
     * after the first Success with data, or after an Error.
     */
    fun fetchCategoryMetadata() {
        viewModelScope.launch {
            val flow = searchMetadataRepository.getSearchMetadataForCategory(
                searchParameters.categoryId,
            )
            flow.collect { value ->
                if (value is MetadataResult.Success) {
                    value.data?.let { searchMetadata ->
                        val categoryId = value.key
                        if (categoryId != null &&
                            categoryId == searchParameters.categoryId &&
                            searchMetadata != currentMetadata
                        ) {
                            // Order matters: parameters are updated first, then the metadata state
                            // is published, then rows are built. buildRowsFromMetadata records
                            // currentMetadata, so an identical later emission fails the inequality
                            // check above.
                            updateFromMetadata(searchMetadata)
                            metadataMutable.value = searchMetadata
                            val partialRows = buildRowsFromMetadata(searchMetadata)
                            updateRowsFromSearch(partialRows)
                            nationwideShippingAvailable =
                                searchMetadata.attributes?.any {
                                    lastSegment(it.name) == "offer_shipping"
                                } == true
                        }
                    }
                }
                if (value is MetadataResult.Error) {
                    adStateMutable.value = AdState.Error
                    Log.e(TAG, "metadata onError")
                }
                if (value is MetadataResult.Loading) {
                    adStateMutable.value = AdState.Empty
                }
                if (value is MetadataResult.Success && value.data != null) {
                    currentCoroutineContext().cancel()
                }
                if (value is MetadataResult.Error) {
                    currentCoroutineContext().cancel()
                }
            }
        }
    }

    /**
     * Returns an empty map when the string is not a valid URL or has no query. Pairs with an empty
     * value are skipped. Names and values are decoded as UTF-8 after parseQueryParams may have
     * encoded them. Insertion follows HashMap iteration, not the order of the query.
     */
    fun parseUrlParams(urlString: String): Map<String, String> {
        var params: String? = null
        val map: MutableMap<String, String> = LinkedHashMap()
        try {
            val url = URL(urlString)
            params = url.query
        } catch (e: MalformedURLException) {
        }
        if (params != null) {
            val paramsArray = params.split("&".toRegex()).toTypedArray()
            val paramMap = parseQueryParams(paramsArray)
            for ((name, encodedValue) in paramMap.entries) {
                if (encodedValue.isNotEmpty()) {
                    val decodedValue = URLDecoder.decode(encodedValue, "utf-8")
                    val decodedName = URLDecoder.decode(name, "utf-8")
                    map[decodedName] = decodedValue
                    if (decodedName != "extension['origin']") {
                        Log.d(
                            TAG,
                            decodedName.removePrefix("attr[").removeSuffix("]") + " -> " + decodedValue,
                        )
                    }
                }
            }
        }
        return map
    }

    /**
     * The origin is read from the full URL before removeExceptedParams strips the listed parameter
     * from the stored copy, and it defaults to SRP. sources and refiners must exist before
     * refreshRows, because the metadata and histogram handlers read both.
     */
    fun setSearchUrl(searchUrl: String) {
        this.searchOrigin = searchParametersFactory.parseOriginFromUrl(searchUrl) ?: SearchOrigin.SRP
        this.searchUrl = searchParametersFactory.removeExceptedParams(
            searchUrl,
            listOf(
                "extension%5B%27origin%27%5D",
            ),
        )
        val parameters = searchParametersFactory.fromUrl(this.searchUrl, null)
        searchParameters = parameters
        histogramLabel.value = parameters.histogramLabel
        sources = createSources()
        ensureRefiners()
        initNearbyLocation()
        refreshRows()
    }

    /**
     * Does nothing when the category is unchanged. Otherwise it reports the category's name, or ""
     * when the repository has none, and then refreshes. searchOrigin is not touched here.
     */
    fun setCategory(categoryId: String) {
        if (searchParameters.categoryId != categoryId) {
            val name = (categoryRepository.getItemById(categoryId) as Category?)?.name ?: ""
            analyticsHelper.trackParameterChange("categoryId", name)
            searchParameters =
                SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                    .setCategoryId(categoryId)
                    .build()
            sources = createSources()
            ensureRefiners()
            initNearbyLocation()
            refreshRows()
        }
    }

    /**
     * When the id resolves to a name, the location row shows that name, adState is re-emitted, and
     * the parameters take the new id. When the name is null, the parameters stay as they were, but
     * the refresh still runs.
     */
    fun setLocation(locationId: String) {
        val locationRow = rows.firstOrNull { it.sourceId.type == RefineSourceId.Type.LOCATION }
        locationRepository.getLocationName(locationId)?.run {
            (locationRow as RefineRowData).value = this
            adStateMutable.value = AdState.Loaded(rows)
            setLocationId(locationId)
        }
        ensureRefiners()
        initNearbyLocation()
        refreshRows()
    }

    /**
     * The old name is looked up from the first current location id, or from "0" when there is
     * none. Unknown names are reported as "". The whole location list is then replaced by the
     * single new id.
     */
    fun setLocationId(locationId: String) {
        val locationListIds = searchParameters.locationValues
        val location =
            locationRepository.getLocationName(if (locationListIds.isEmpty()) "0" else locationListIds[0])
        val newLocation =
            locationRepository.getLocationName(locationId)
        val value = analyticsHelper.describeLocationChange(newLocation ?: "", location ?: "")
        analyticsHelper.trackParameterChange("locationId", value)
        searchParameters =
            SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                .setLocationIds(listOf(locationId))
                .build()
    }

    /**
     * True only for the exact label "Make & Model" combined with one of the listed make attribute
     * names.
     */
    fun isMakeAndModel(label: String, attributeName: String): Boolean {
        val makeModelAttributeNames =
            listOf(
                "cars.carmake",
                "camper_trailers.carmake",
                "campervan.carmake",
                "caravan.carmake",
                "motorcycles.motorcyclesmake",
                "scooters.motorcyclesmake",
            )
        return label == "Make & Model" && makeModelAttributeNames.contains(attributeName)
    }

    /**
     * "Any" is stored as "ALL" and any other value is upper-cased, for example "Offering" becomes
     * "OFFERING". Analytics receives the text exactly as passed in.
     */
    fun setAdType(adType: String) {
        val valueToTrack = if (adType == "Any") "ALL" else adType.uppercase()
        analyticsHelper.trackParameterChange("adType", adType)
        searchParameters =
            SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                .setAdType(valueToTrack)
                .build()
    }

    /**
     * The UI label is translated to the supported value's textValue from currentMetadata, or ""
     * when there is no match, and that text is what goes into the parameters. An empty label or
     * "Any" clears the attribute. The matching row then shows the label, not the stored text.
     */
    fun setAttribute(attribute: String, attributeName: String) {
        val attributes = searchParameters.attributes

        val supportedValueText = findSupportedValueText(attributeName, attribute)

        if (attribute.isNotEmpty() && attribute != "Any") {
            if (attributes.containsKey(attributeName)) {
                attributes[attributeName] = supportedValueText
                searchParameters =
                    SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                        .setAttributes(attributes)
                        .build()
            } else {
                searchParameters =
                    SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                        .putAttribute(attributeName, supportedValueText)
                        .build()
            }
        } else {
            // Passing the current value makes the two-argument remove delete the key whenever it
            // is present.
            attributes.remove(attributeName, attributes[attributeName])
            searchParameters =
                SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                    .setAttributes(attributes)
                    .build()
        }

        analyticsHelper.trackAttributeChange(
            attribute,
            attributeName,
            "",
            "",
        )

        (
            rows.firstOrNull {
                it is RefineRowData && (it.sourceId.attributeName == attributeName)
            } as RefineRowData?
            )?.value = attribute
    }

    /**
     * Both values are stored lower-cased, and an empty value removes its attribute. The row found
     * by label then shows the parent's item label, a space and the child's item label, found by
     * matching the raw values against item names. A missing label counts as "". dependentValue
     * prefers the child value and falls back to the parent.
     */
    fun setDependentAttribute(
        attributeValue: String,
        dependentAttributeValue: String,
        attributeName: String,
        dependentAttributeName: String,
        label: String,
    ) {
        val attributes = searchParameters.attributes

        if (attributeValue.isNotEmpty()) {
            if (attributes.containsKey(attributeName)) {
                attributes[attributeName] =
                    attributeValue.lowercase()
                searchParameters =
                    SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                        .setAttributes(attributes)
                        .build()
            } else {
                searchParameters =
                    SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                        .putAttribute(
                            attributeName,
                            attributeValue.lowercase(),
                        )
                        .build()
            }
        } else {
            searchParameters =
                SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                    .removeAttribute(attributeName)
                    .build()
        }

        if (dependentAttributeValue.isNotEmpty()) {
            if (attributes.containsKey(dependentAttributeName)) {
                attributes[dependentAttributeName] =
                    dependentAttributeValue.lowercase()
                searchParameters =
                    SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                        .setAttributes(attributes)
                        .build()
            } else {
                searchParameters =
                    SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                        .putAttribute(
                            dependentAttributeName,
                            dependentAttributeValue.lowercase(),
                        )
                        .build()
            }
        } else {
            searchParameters =
                SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                    .removeAttribute(dependentAttributeName)
                    .build()
        }

        analyticsHelper.trackAttributeChange(
            attributeValue,
            attributeName,
            dependentAttributeValue,
            dependentAttributeName,
        )

        val row = rows.find { it is RefineRowData && it.label == label }
        val multilevelList = row?.getMultiLevelItems()
        val multiLevelValues = multilevelList?.let {
            val parent = it.find { data -> data.name == attributeValue }?.label ?: ""
            val dependent = it.find { data -> data.name == dependentAttributeValue }?.label ?: ""
            "$parent $dependent"
        } ?: ""

        (rows.find { it is RefineRowData && it.label == label } as RefineRowData).apply {
            value = multiLevelValues
            if (dependentAttributeValue.isNotEmpty()) {
                dependentValue = dependentAttributeValue
            } else if (attributeValue.isNotEmpty()) {
                dependentValue = attributeValue
            }
        }
        // Assigning a new list gives Compose a changed state value, so the relabelled row is
        // redrawn.
        rowsMutable.value = rows.toMutableStateList()
    }

    /**
     * "Any" is stored as "0", and a value like "25 KM" is stored as "25". The distance row keeps
     * the display text as given.
     */
    fun setDistance(newDistance: String) {
        val valueToTrack = if (newDistance == "Any") "0" else newDistance.removeSuffix(" KM")
        analyticsHelper.trackParameterChange(
            "distance",
            valueToTrack,
        )
        searchParameters =
            SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                .setDistance(valueToTrack)
                .build()
        (rows.firstOrNull { it.sourceId.type == RefineSourceId.Type.MAX_DISTANCE } as RefineRowData)
            .value = newDistance
    }

    /**
     * Builds and sorts the sources only when the list is empty. Otherwise it returns the existing
     * list, so later calls keep the sources that were already created.
     */
    internal fun createSources(): MutableList<RefineRow> {
        if (sources.isEmpty()) {
            sources = sortByOrder(koin.getAll<RefineRow>().toMutableList())
        }
        return sources
    }

    /**
     * The lower-cased localized text goes into the parameters, while the row text is derived from
     * attribute as "start,end". So "100,500" becomes "100 - 500", ",500" becomes "Under 500" and
     * "100," becomes "From 100". Text without a comma, such as "100", sets both ends to the whole
     * string and becomes "100 - 100".
     */
    fun setRangeAttribute(attribute: String, localizedAttribute: String, attributeName: String) {
        val attributes = searchParameters.attributes

        if (attribute.isNotEmpty() && attribute != "Any") {
            if (attributes.containsKey(attributeName)) {
                attributes[attributeName] = localizedAttribute.lowercase()
                searchParameters =
                    SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                        .setAttributes(attributes)
                        .build()
            } else {
                searchParameters =
                    SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                        .putAttribute(attributeName, localizedAttribute.lowercase())
                        .build()
            }
        } else {
            attributes.remove(attributeName, attributes[attributeName])
            searchParameters =
                SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                    .setAttributes(attributes)
                    .build()
        }

        analyticsHelper.trackAttributeChange(
            attribute,
            attributeName,
            "",
            "",
        )

        val start = attribute.substringBefore(",")
        val end = attribute.substringAfter(",")
        val value = if (attribute.isEmpty() || attribute == "Any") {
            attribute
        } else if (start.isNotEmpty() && end.isNotEmpty()) {
            "$start - $end"
        } else {
            if (start.isEmpty()) {
                "Under $end"
            } else {
                "From $start"
            }
        }

        (
            rows.firstOrNull {
                it is RefineRowData && (it.sourceId.attributeName == attributeName)
            } as RefineRowData?
            )?.value = value
    }

    /**
     * Text that is not a number throws inside the analytics argument, before anything is tracked.
     * The error is logged and -1 is stored as the maximum.
     */
    fun setMaxPrice(newPrice: String) {
        val maxPrice: Int = try {
            analyticsHelper.trackParameterChange(
                "priceType",
                describePriceChange(searchParameters, "PRICE_RANGE", -1, newPrice.toInt()),
            )
            newPrice.toInt()
        } catch (exception: NumberFormatException) {
            Log.e(TAG, "An error occurred when parsing maxPrice = $newPrice", exception)
            -1
        }
        searchParameters =
            SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                .setMaxPrice(maxPrice)
                .build()
    }

    /**
     * Same handling as setMaxPrice: text that is not a number is logged, nothing is tracked, and
     * -1 is stored as the minimum.
     */
    fun setMinPrice(newPrice: String) {
        val minPrice: Int = try {
            analyticsHelper.trackParameterChange(
                "priceType",
                describePriceChange(searchParameters, "PRICE_RANGE", newPrice.toInt(), -1),
            )
            newPrice.toInt()
        } catch (exception: NumberFormatException) {
            Log.e(TAG, "An error occurred when parsing minPrice = $newPrice", exception)
            -1
        }
        searchParameters =
            SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                .setMinPrice(minPrice)
                .build()
    }

    /**
     * The nationwide-shipping row shows the flag as "true" or "false".
     */
    fun setNationwideShipping(nationwideShipping: Boolean) {
        analyticsHelper.trackParameterChange(
            "NationwideShipping",
            nationwideShipping.toString(),
        )
        searchParameters =
            SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                .setNationwideShipping(nationwideShipping)
                .build()

        (rows.firstOrNull { it.sourceId.type == RefineSourceId.Type.NATIONWIDE_SHIPPING } as RefineRowData)
            .value = nationwideShipping.toString()
    }

    /**
     * Only "Free", "Any" and "Swap/Trade" have codes. Any other label is tracked and stored as "",
     * while the price row still shows the label passed in.
     */
    fun setPriceType(priceType: String) {
        val priceTypeForAnalytics = when (priceType) {
            "Free" -> "FREE"
            "Any" -> "ALL"
            "Swap/Trade" -> "SWAP_TRADE"
            else -> ""
        }
        analyticsHelper.trackParameterChange(
            "priceType",
            describePriceChange(searchParameters, priceTypeForAnalytics, -1, -1),
        )
        searchParameters =
            SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                .setPriceType(priceTypeForAnalytics)
                .build()

        (rows.firstOrNull { it.sourceId.type == RefineSourceId.Type.PRICE } as RefineRowData)
            .value = priceType
    }

    /**
     * The require-images row shows the flag as "true" or "false".
     */
    fun setRequireImages(isRequireImages: Boolean) {
        analyticsHelper.trackParameterChange(
            "pictureRequired",
            isRequireImages.toString(),
        )
        searchParameters =
            SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                .setRequireImages(isRequireImages)
                .build()

        (rows.firstOrNull { it.sourceId.type == RefineSourceId.Type.REQUIRE_IMAGES } as RefineRowData)
            .value = isRequireImages.toString()
    }

    fun resetSearch() {
        // Captured before the reset because createDefault replaces the parameters. The first
        // location id is kept when there is one.
        val locationListIds = searchParameters.locationValues
        searchParameters = SearchParameters().createDefault()
        if (locationListIds.isNotEmpty()) {
            searchParameters =
                SearchParametersFactory2.SearchParametersBuilder(searchParameters)
                    .setLocationIds(listOf(locationListIds[0]))
                    .build()
        }
        // searchOrigin, nearbyLocation and the sources themselves are kept. Only the parameters
        // return to their defaults before the sources are refreshed and refetched.
        refreshRows()
    }

    /**
     * The origin defaults to SRP when the parameters carry none. The parameters are passed through
     * the builder before being stored, and setup then follows the same order as setSearchUrl.
     */
    fun setSearchParameters(searchParameters: SearchParameters) {
        this.searchOrigin = searchParameters.searchOrigin ?: SearchOrigin.SRP
        this.searchParameters =
            SearchParametersFactory2.SearchParametersBuilder(searchParameters).build()
        histogramLabel.value = searchParameters.histogramLabel
        sources = createSources()
        ensureRefiners()
        initNearbyLocation()
        refreshRows()
    }

    /**
     * "cars.offer_shipping" gives "offer_shipping", a name without dots is returned whole, and
     * null gives "".
     */
    fun lastSegment(name: String?): String =
        name?.split(".")?.lastOrNull() ?: ""

    /**
     * Returns "" when there is no metadata, no attribute with that name, or no value with that
     * label.
     */
    fun findSupportedValueText(attributeName: String, localizedLabel: String): String =
        currentMetadata?.attributes
            ?.firstOrNull { it.name == attributeName }
            ?.supportedValues
            ?.firstOrNull { it.labelText == localizedLabel }
            ?.textValue.orEmpty()

    /**
     * The parameters are rebuilt and stored before the URL is made. The difference from the setup
     * URL is only logged, and the new URL is returned whatever that difference is.
     */
    fun buildSearchUrl(): String {
        searchParameters = SearchParametersFactory2.SearchParametersBuilder(searchParameters).build()
        val url = savedSearchHelper.buildUrl(searchParameters)
        val initialParams = parseUrlParams(this.searchUrl)
        val resultParams = parseUrlParams(url)
        logParameterChanges(initialParams, resultParams)
        return url
    }

    companion object {
        /**
         * Lists the characters allowed in a query key or value. Finding any other character causes
         * parseQueryParams to URL-encode that part.
         */
        private val pattern: Pattern =
            Pattern.compile("[^A-Za-z0-9\\-._~:/?\\[\\]@!$'()*+,;%]")
        private val TAG: String = RefineViewModel::class.java.simpleName
    }
}
