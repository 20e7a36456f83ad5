/*
 * Builds and maintains the row list of a refine panel from a configurable, ordered list of data
 * sources, and turns row, chip, text and location events into new search parameters.
 * registerListeners subscribes to the EventBus, the parameter bus and the histogram and category
 * metadata repositories, loads sources and processors, then reloadAllViews builds every source's
 * rows and requests metadata and a histogram, whose answers come back through onCategoryMetaData
 * and onHistogramLoaded. Every row list passes through applyCommonSection and runProcessors before
 * publishResults stores it in currentResults and posts a ResultsEvent. Row events are resolved
 * against currentResults, so their positions refer to the last published list. Parameter changes
 * are posted to the handler and applied later by applySearchParameters.
 */
package com.ebay.app.search.refine.providers

import android.os.Handler
import android.text.TextUtils
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.AttributeMapper
import com.ebay.app.common.utils.SearchMetaDataUtils
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.models.SearchHistogram
import com.ebay.app.search.models.SearchHistogramParameters
import com.ebay.app.search.models.SearchMetaData
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.repositories.CategoryMetaDataRepository
import com.ebay.app.search.repositories.SearchHistogramRepository
import positioning.RefineDataSourceRepositioner
import location.LocationFilterResult
import logging.Logger
import network.ApiError
import drawer.RalvoLiaClosedEvent
import searchparams.SearchParameterBus
import searchparams.SearchParameterListener
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import events.AnalyticsTracker
import events.AsyncResultsEvent
import events.CheckedChangeEvent
import events.ChipClickedEvent
import events.RefreshEvent
import events.ResultsEvent
import events.RowClickedEvent
import events.RowExtraIconClickedEvent
import events.ScrollPositionEvent
import events.TextChangedEvent
import events.TextFocusedEvent
import rows.GeoFilter
import rows.ItemData
import rows.LayoutItem
import rows.RefineProcessor
import rows.UnknownItem

/**
 * Implements the three listener interfaces for parameter changes, histogram results and category
 * metadata; the constructor's parameters are copied into the mutable searchParameters field by the
 * init block.
 */
class RalvoLiaDataProvider(
    searchParameters: SearchParameters,
    private val appConfig: DefaultAppConfig = DefaultAppConfig.getInstance(),
    private val refineDataSourceRepositioner: RefineDataSourceRepositioner = RefineDataSourceRepositioner()
) : SearchParameterListener, SearchHistogramRepository.HistogramListener, CategoryMetaDataRepository.Listener {
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the provider, so
     * deferred parameter updates run on that thread.
     */
    private val handler = Handler()
    /**
     * Ordered chain applied by runProcessors; it stays empty until loadProcessors runs, and while
     * empty runProcessors returns its input unchanged.
     */
    private var processors: List<RefineProcessor> = emptyList()
    private var searchParameters: SearchParameters
    /**
     * Last metadata that was applied; onCategoryMetaData skips a delivery equal to it, so
     * attribute sources are not rebuilt for repeated metadata.
     */
    private var lastSearchMetaData: SearchMetaData? = null
    /**
     * Last non-empty list that was published, without the trailing unknown row; event positions
     * index into it and replaceSection splices into a copy of it.
     */
    private var currentResults: List<ItemData> = ArrayList()
    /**
     * Rows of these sources are concatenated in this order; attribute sources are inserted and
     * removed at runtime.
     */
    private var dataSources: MutableList<HomeFeedAdListItem> = ArrayList()
    /**
     * Created only when both latitude and longitude are present; otherwise it stays null and
     * processors receive null.
     */
    private var geoFilter: GeoFilter? = null
    override fun onError(apiError: ApiError?) {}
    /**
     * Reverses registerListeners and resets each source, but keeps the dataSources list, so the
     * next loadDataSources does not reload it from config.
     */
    fun unregisterListeners() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        SearchParameterBus.getInstance().removeListener(this)
        SearchHistogramRepository.getInstance().removeListener(this)
        CategoryMetaDataRepository.getInstance().removeListener(this)
        resetDataSources()
    }

    /**
     * Listeners are added before reloadAllViews requests metadata and a histogram, so the answers
     * reach this provider; sources, processors and the geo filter must be ready before rows are
     * built and processed.
     */
    fun registerListeners() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        SearchParameterBus.getInstance().addListener(this)
        SearchHistogramRepository.getInstance().addListener(this)
        CategoryMetaDataRepository.getInstance().addListener(this)
        loadDataSources()
        loadProcessors()
        initGeoFilter()
        reloadAllViews(false)
    }

    override fun onLoadingChanged(loading: Boolean) {}
    override fun onHistogramLoaded(params: SearchHistogramParameters?, result: SearchHistogram?) {
        // Only a result for the current histogram parameters is applied, so answers to older
        // requests are dropped; null results are ignored.
        if (searchParameters.searchHistogramParameters == params && result != null) {
            // Each source rebuilds its rows from the histogram and the lists are joined in source
            // order.
            val rows = collectHistogramRows(result)
            publishAll(rows)
        }
    }

    override fun onCategoryMetaData(categoryId: String?, searchMetaData: SearchMetaData?) {
        // Applies only non-null metadata for the current category that differs from the last
        // applied; TextUtils.equals treats two null ids as equal.
        if (TextUtils.equals(categoryId, searchParameters.categoryId) && searchMetaData != null && searchMetaData != lastSearchMetaData) {
            // Replaces searchParameters and the attribute sources, so it must run before
            // applyDataSourceParameters reads them.
            val rows = updateWithMetaData(searchMetaData)
            publishAll(rows)
            val newSearchParameters = applyDataSourceParameters(searchParameters)
            postSearchParameters(newSearchParameters)
        }
    }

    @Subscribe
    fun asyncResultsDelivered(event: AsyncResultsEvent) {
        // Rows without an origin are only processed and published; rows with one also get layout
        // tracking and their processed parameters posted.
        if (event.origin == null) {
            publishAll(event.rows)
        } else {
            publishSearchResults(event.rows, searchParameters)
        }
    }

    override fun onSearchParametersChanged(newSearchParameters: SearchParameters?) {
        // Null or equal parameters are ignored, so a delivery that repeats the current parameters
        // triggers no reload.
        if (newSearchParameters != null && searchParameters != newSearchParameters) {
            searchParameters = newSearchParameters
            // The geo filter is replaced only when both coordinates exist; otherwise the previous
            // filter is kept.
            if (newSearchParameters.getLatitude() != null && searchParameters.getLongitude() != null) {
                geoFilter = GeoFilter(
                    searchParameters.getLatitude(),
                    searchParameters.getLongitude(),
                    searchParameters.getMaxDistance()
                )
            }
            // Passing true collapses every source while rebuilding; the reload also requests
            // metadata and a histogram for the new parameters.
            reloadAllViews(true)
        }
    }

    @Subscribe
    fun onChipClickedEvent(event: ChipClickedEvent) {
        // The clicked source expands and every other one collapses; the Int is where the clicked
        // source's rows start in the new list.
        val chipResults = collectChipResults(event.sourceId)
        applyChipResults(chipResults)
        val newSearchParameters = applyDataSourceParameters(searchParameters)
        postSearchParameters(newSearchParameters)
    }

    @Subscribe
    fun onEvent(event: LocationFilterResult) {
        // Copies the current parameters with only the location ids replaced and goes through the
        // normal change path, so an unchanged location set causes no reload.
        val updatedSearchParameters = SearchParametersFactory.Builder(searchParameters)
            .setLocationIds(event.locationIds)
            .build()
        onSearchParametersChanged(updatedSearchParameters)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRalvoLiaClosedEvent(event: RalvoLiaClosedEvent) {
        // Runs on the main thread and flushes every source's current state into the parameters
        // when the panel closes.
        postSearchParameters(applyDataSourceParameters(searchParameters))
    }

    @Subscribe
    fun onRowClickedEvent(event: RowClickedEvent) {
        // Negative positions are ignored.
        if (event.position > -1) {
            val rowResults = buildRowClickResults(event.position)
            publishRowResults(rowResults)
        }
    }

    @Subscribe
    fun onRowExtraIconClickedEvent(event: RowExtraIconClickedEvent) {
        if (event.position > -1) {
            val rowResults = buildRowExtraIconResults(event.position)
            publishRowResults(rowResults)
        }
    }

    @Subscribe
    fun onRowSwitchChangedEvent(event: CheckedChangeEvent) {
        // A switch is identified by position or, when the position is negative, by source id;
        // buildSwitchResults picks its lookup by the same test.
        if (event.position > -1 || event.sourceId != null) {
            val switchResults = buildSwitchResults(event.position, event.sourceId, event.isChecked)
            publishRowResults(switchResults)
        }
    }

    @Subscribe
    fun onRowTextChangedEvent(event: TextChangedEvent) {
        if (event.position > -1) {
            // A text input source only has its state updated and nothing is published; any other
            // source returns rows that are processed and published.
            if (findSourceForPosition(event.position).first is TextInputDataSource) {
                updateTextInput(event.position, event.text)
            } else {
                val rows = updateTextRows(event.position, event.text)
                publishAll(rows)
            }
        }
    }

    @Subscribe
    fun textFieldFocused(event: TextFocusedEvent) {
        if (event.position > -1) {
            // Scrolls to the first row of the source owning the field, not to the field: with that
            // source's rows at 4 to 7 and focus at 6, the target is 4.
            val absoluteStartPosition = findSourceForPosition(event.position).second
            postScrollPosition(absoluteStartPosition)
        }
    }

    private fun deliverResults(results: Pair<List<ItemData>, Int>) {
        publishResults(results.first)
        // A negative second value, as from indexOfSource when the source is missing, means no
        // scroll.
        if (results.second >= 0) {
            EventBus.getDefault().post(ScrollPositionEvent(results.second))
        }
    }

    private fun publishResults(resultList: List<ItemData>) {
        // Empty lists are dropped and currentResults keeps the previous rows, so it still matches
        // the last posted list.
        if (!resultList.isEmpty()) {
            currentResults = resultList
            // The unknown row is added only to the posted copy, so positions in currentResults
            // refer to the rows before it.
            val rowsWithUnknownItem = withUnknownRow(resultList)
            EventBus.getDefault().post(ResultsEvent(rowsWithUnknownItem))
        }
    }

    private fun postScrollPosition(position: Int) {
        EventBus.getDefault().post(ScrollPositionEvent(position))
    }

    private fun postSearchParameters(newSearchParameters: SearchParameters) {
        // Runs as a later message on the handler's Looper, after the current event is handled;
        // several posts are applied in posting order.
        handler.post { applySearchParameters(newSearchParameters) }
    }

    private fun applySearchParameters(newSearchParameters: SearchParameters) {
        // Publishes to the parameter bus only on a real change, but a RefreshEvent is posted in
        // every case.
        if (searchParameters != newSearchParameters) {
            searchParameters = newSearchParameters
            SearchParameterBus.getInstance().publish(this, searchParameters)
        }
        EventBus.getDefault().post(RefreshEvent())
    }

    companion object {
        private val TAG = Logger.tag(RalvoLiaDataProvider::class.java)
    }

    init {
        this.searchParameters = searchParameters
    }

    private fun applyChipResults(dataSourceResults: Pair<List<ItemData>, Int>) {
        // The parameters returned by the processors are discarded here; only the processed rows
        // and the start index are delivered.
        val commonResult =
            applyCommonSection(dataSourceResults.first)
        val refinedResults = runProcessors(
            commonResult,
            searchParameters
        )
        // The scroll index was computed on the rows before processing and is kept as it is.
        val scrollToSelection = Pair(refinedResults.first, dataSourceResults.second)
        deliverResults(scrollToSelection)
    }

    /**
     * Used for row interactions and async results with an origin: processed rows are published,
     * layout rows tracked and processed parameters posted.
     */
    private fun publishSearchResults(rows: List<ItemData>, params: SearchParameters) {
        val commonResult = applyCommonSection(rows)
        val refinedResults = runProcessors(commonResult, params)
        publishResults(refinedResults.first)
        trackLayoutRows(refinedResults.first)
        postSearchParameters(refinedResults.second)
    }

    private fun publishRowResults(dataSourceResults: Pair<List<ItemData>, SearchParameters>) {
        publishSearchResults(
            dataSourceResults.first,
            dataSourceResults.second
        )
    }

    private fun publishAll(processedResults: List<ItemData>) {
        val commonResult = applyCommonSection(processedResults)
        // The processors' parameters are ignored here; only the rows are published.
        val refinedResults = runProcessors(commonResult, searchParameters)
        publishResults(refinedResults.first)
    }

    private fun trackLayoutRows(results: List<ItemData>) {
        // Keeps rows of the layout source type, then tracks every LayoutItem among them flagged
        // shouldTrack; each call tracks them again.
        if (!results.isEmpty()) {
            val layoutRows: MutableList<ItemData> = ArrayList()
            for (itemData in results) {
                if (itemData.sourceId.type == RefineSourceId.Type.LAYOUT_TYPE) {
                    layoutRows.add(itemData)
                }
            }
            for (itemData in layoutRows) {
                if (itemData is LayoutItem) {
                    if (itemData.shouldTrack) {
                        AnalyticsTracker.track(itemData.trackingValue)
                    }
                }
            }
        }
    }

    private fun applyMaxDistance(searchParameters: SearchParameters) {
        // Max distance is a String; a missing or "0" value leaves the geo filter's radius
        // unchanged, and nothing happens when there is no geo filter.
        if (searchParameters.getMaxDistance() != null && searchParameters.getMaxDistance() != "0") {
            geoFilter?.let {
                it.updateMaxDistance(searchParameters.getMaxDistance())
            }
        }
    }

    private fun withUnknownRow(rowsWithoutUnknown: List<ItemData>): List<ItemData> {
        // Returns a new list and leaves the input as it is.
        val rowsWithUnknown = mutableListOf<ItemData>()
        rowsWithUnknown.addAll(rowsWithoutUnknown)
        rowsWithUnknown.add(UnknownItem(RefineSourceId(RefineSourceId.Type.UNKNOWN, null)))
        return rowsWithUnknown
    }

    private fun loadDataSources() {
        if (dataSources.isEmpty()) {
            // Sources are read from config only while the list is empty, so sources added during
            // an earlier registration survive.
            dataSources = appConfig.refineDataSources
        }
    }

    private fun loadProcessors() {
        processors = appConfig.refineProcessors
    }

    private fun addDataSource(dataSource: HomeFeedAdListItem) {
        // The repositioner decides where the new source goes; the source then builds its rows
        // uncollapsed and that result is discarded.
        dataSources = refineDataSourceRepositioner.insert(dataSources, dataSource)
        dataSource.buildRows(searchParameters, false)
    }

    // Appends other to list in place and returns list itself.
    private fun <T> concatLists(list: MutableList<T>, other: List<T>): MutableList<T> {
        // When used inside reduce, the first source's returned list becomes the accumulator and is
        // extended with every later list.
        list.addAll(other)
        return list
    }

    // Replaces all current rows of the shared source with the new rows, at the position of the first one.
    private fun replaceSection(newSubList: List<ItemData>, sharedSourceId: RefineSourceId): List<ItemData> {
        // Works on a copy of currentResults; if the source has no row there, the copy is returned
        // unchanged and newSubList is not used.
        val newList: MutableList<ItemData> = ArrayList()
        newList.addAll(currentResults)
        val sharedIndexStart = IntArray(1)
        sharedIndexStart[0] = -1
        // Counts every row with the id, not only one unbroken run, and removes that many rows
        // starting at the first match.
        var sharedIndexEnd = 0
        // Example: currentResults A,B,B,C with source B and new rows B1,B2,B3 gives start 1 and
        // count 2; removing index 1 twice leaves A,C and inserting at 1 gives A,B1,B2,B3,C.
        for (i in 0 until newList.size) {
            if (newList[i].sourceId == sharedSourceId) {
                if (sharedIndexStart[0] == -1) {
                    sharedIndexStart[0] = i
                }
                sharedIndexEnd += 1
            }
        }
        if (sharedIndexStart[0] != -1) {
            for (i in 0 until sharedIndexEnd) {
                newList.removeAt(sharedIndexStart[0])
            }
            newList.addAll(sharedIndexStart[0], newSubList)
        }
        return newList
    }

    private fun runProcessors(
        initialRows: List<ItemData>,
        initialParameters: SearchParameters
    ): Pair<List<ItemData>, SearchParameters> {
        // The geo filter's radius is updated from the initial parameters before any processor
        // receives it.
        applyMaxDistance(initialParameters)
        var nextResults = Pair(initialRows, initialParameters)
        // Each processor gets the rows and parameters returned by the previous one, in list order.
        for (processor in processors) {
            nextResults = processor.process(
                nextResults.first,
                nextResults.second,
                dataSources,
                geoFilter
            )
        }
        return nextResults
    }

    private fun clearAttributes() {
        if (!dataSources.isEmpty()) {
            // Removes every source that is a CategorySelection before the attribute sources are
            // rebuilt.
            dataSources.removeAll { it is CategorySelection }
        }
    }

    private fun addAttributeSource(attributeToAdd: AttributeData, nestedChildAttribute: AttributeData?) {
        // Attributes not supported for search get no source.
        if (!attributeToAdd.isSupportedForSearch()) {
            return
        }
        var dataSource: HomeFeedAdListItem
        // Boolean and enum attributes become carousel sources, with their dependent child when one
        // exists; every other type becomes a HomeFeedAd source.
        if (attributeToAdd.getType() == AttributeData.AttributeType.BOOLEAN ||
            attributeToAdd.getType() == AttributeData.AttributeType.ENUM
        ) {
            dataSource = if (nestedChildAttribute != null) {
                HomeFeedBaseCarouselItem(attributeToAdd, nestedChildAttribute)
            } else {
                HomeFeedBaseCarouselItem(attributeToAdd)
            }
        } else {
            dataSource = HomeFeedAd(attributeToAdd)
        }
        addDataSource(dataSource)
    }

    private fun applyDataSourceParameters(inSearchParameters: SearchParameters): SearchParameters {
        // Starts from a builder copy, then each source in order transforms it, so later sources
        // see the changes of earlier ones.
        var toSend = SearchParametersFactory.Builder(inSearchParameters).build()
        for (dataSource in dataSources) {
            toSend = dataSource.applyTo(toSend)
        }
        return toSend
    }

    private fun findCommonSourceId(results: List<ItemData>): RefineSourceId? {
        // Returns the first row's id only when every row has it: A,A gives A, A,B gives null, and
        // an empty list gives null.
        if (results.isEmpty()) {
            return null
        }
        val id = results[0].sourceId
        val matches: MutableList<ItemData> = ArrayList()
        for (itemData in results) {
            if (itemData.sourceId == id) {
                matches.add(itemData)
            }
        }
        return if (matches.size == results.size) {
            id
        } else {
            null
        }
    }

    /**
     * Precondition: adapterPosition must be an index of currentResults. Returns the source owning
     * that row and the first index of its rows, or null with -1 when no source matches.
     */
    private fun findSourceForPosition(adapterPosition: Int): Pair<HomeFeedAdListItem?, Int> {
        var source: HomeFeedAdListItem? = null
        for (ds in dataSources) {
            if (currentResults[adapterPosition].sourceId == ds.sourceId) {
                source = ds
                break
            }
        }
        val position = indexOfSource(source?.sourceId)
        return Pair(source, position)
    }

    /**
     * Same lookup as findSourceForPosition but by id; an id with no source gives null and -1.
     */
    private fun findSourceById(sourceId: RefineSourceId?): Pair<HomeFeedAdListItem?, Int> {
        var source: HomeFeedAdListItem? = null
        for (ds in dataSources) {
            if (ds.sourceId == sourceId) {
                source = ds
                break
            }
        }
        val position = indexOfSource(source?.sourceId)
        return Pair(source, position)
    }

    /**
     * Linear scan for the first row with the id; a null or absent id gives -1. The list defaults
     * to currentResults.
     */
    private fun indexOfSource(targetDataSourceId: RefineSourceId?, list: List<ItemData> = currentResults): Int {
        var position = -1
        if (targetDataSourceId != null) {
            position = 0
            for (itemData in list) {
                if (targetDataSourceId == itemData.sourceId) {
                    return position
                }
                position++
            }
            position = -1
        }
        return position
    }

    private fun buildRowClickResults(absoluteInputPosition: Int): Pair<List<ItemData>, SearchParameters> {
        val updateParameters = SearchParametersFactory.Builder(searchParameters).build()
        val sourceWithStart = findSourceForPosition(absoluteInputPosition)
        val startPosition = sourceWithStart.second
        // The source receives the position relative to its first row: start 4 and click 6 give 2.
        // Without a source, empty rows and the unchanged parameter copy are used.
        val newResults = sourceWithStart.first?.onRowClicked(
            absoluteInputPosition - startPosition,
            updateParameters
        ) ?: Pair(mutableListOf<ItemData>(), updateParameters)
        return Pair(
            newResults.first,
            applyDataSourceParameters(newResults.second)
        )
    }

    private fun buildRowExtraIconResults(absoluteInputPosition: Int): Pair<List<ItemData>, SearchParameters> {
        val updateParameters = SearchParametersFactory.Builder(searchParameters).build()
        val sourceWithStart = findSourceForPosition(absoluteInputPosition)
        val startPosition = sourceWithStart.second
        // Same as a row click: position relative to the source's start, with empty rows when there
        // is no source.
        val newResults = sourceWithStart.first?.onRowExtraIconClicked(
            absoluteInputPosition - startPosition,
            updateParameters
        ) ?: Pair(mutableListOf<ItemData>(), updateParameters)
        return Pair(
            newResults.first,
            applyDataSourceParameters(newResults.second)
        )
    }

    private fun buildSwitchResults(
        absoluteInputPosition: Int,
        sourceId: RefineSourceId?,
        isChecked: Boolean
    ): Pair<List<ItemData>, SearchParameters> {
        val updateParameters = SearchParametersFactory.Builder(searchParameters).build()
        // Uses the position when it is non-negative, else the source id.
        val sourceWithStart = if (absoluteInputPosition > -1) {
            findSourceForPosition(absoluteInputPosition)
        } else {
            findSourceById(sourceId)
        }
        // Unlike row clicks, the source receives the absolute position, not one relative to its
        // start.
        val newResults = sourceWithStart.first?.onRowSwitchChanged(
            absoluteInputPosition,
            updateParameters,
            isChecked
        ) ?: Pair(mutableListOf<ItemData>(), updateParameters)
        return Pair(
            newResults.first,
            applyDataSourceParameters(newResults.second)
        )
    }

    private fun collectChipResults(sourceId: RefineSourceId): Pair<List<ItemData>, Int> {
        // The joined rows of all sources, with only the chosen source expanded.
        val newRows = dataSources.map { if (sourceId == it.sourceId) it.expandedRows() else it.collapsedRows() }
            .reduce { list: MutableList<ItemData>, other: MutableList<ItemData> -> concatLists(list, other) }
        // Start index of the chosen source in the new rows, or -1 if it produced none.
        val startPosition = indexOfSource(sourceId, newRows)
        return Pair(newRows, startPosition)
    }

    private fun collectHistogramRows(result: SearchHistogram): List<ItemData> {
        return dataSources.map { dataSource: HomeFeedAdListItem -> dataSource.applyHistogram(result) }
            .reduce { list: MutableList<ItemData>, other: MutableList<ItemData> -> concatLists(list, other) }
    }

    private fun updateWithMetaData(result: SearchMetaData): List<ItemData> {
        // Stored first, so the same metadata delivered again is skipped by onCategoryMetaData.
        lastSearchMetaData = result
        val mappedAttributeData = AttributeMapper().map(result)
        // Selections are updated on the current object before the builder copy replaces it; price
        // type becomes "ALL" when the metadata does not support price types, else null.
        searchParameters.updateAttributeDataSelections(mappedAttributeData)
        searchParameters = SearchParametersFactory.Builder(searchParameters).setAttributes(mappedAttributeData)
            .setPriceType(if (!SearchMetaDataUtils.supportsPriceType(result)) "ALL" else null)
            .build()
        clearAttributes()
        // Maps a parent name to its dependent child; if several children share a parent, the last
        // one wins.
        val nestedAttributes: MutableMap<String, AttributeData> = LinkedHashMap()
        for (item in mappedAttributeData) {
            if (item.hasDependentParent()) {
                nestedAttributes[item.getDependentParent()] = item
            }
        }
        // Only top-level attributes get a source; a child is attached to the attribute whose name
        // matches its parent.
        for (item in mappedAttributeData) {
            if (!item.hasDependentParent()) {
                addAttributeSource(item, nestedAttributes[item.name])
            }
        }
        // Reordered once, after all attribute sources are added.
        refineDataSourceRepositioner.reorder(dataSources)
        return dataSources
            .map { it.applyMetaData(result) }
            .reduce { list: MutableList<ItemData>, other: MutableList<ItemData> -> concatLists(list, other) }
    }

    private fun updateTextRows(
        absoluteInputPosition: Int,
        searchInput: String
    ): List<ItemData> {
        val sourceWithStart = findSourceForPosition(absoluteInputPosition)
        val startPosition = sourceWithStart.second
        // Relative position as in row clicks; no source gives an empty list.
        return sourceWithStart.first?.onTextChanged(absoluteInputPosition - startPosition, searchInput) ?: ArrayList()
    }

    private fun updateTextInput(absoluteInputPosition: Int, searchInput: String) {
        val sourceWithStart = findSourceForPosition(absoluteInputPosition)
        val startPosition = sourceWithStart.second
        // The rows returned by the source are not used.
        sourceWithStart.first?.onTextChanged(absoluteInputPosition - startPosition, searchInput)
    }

    private fun initGeoFilter() {
        // Only set when missing, so a filter created by a parameter change is not replaced on
        // registration.
        if (geoFilter == null && searchParameters.getLatitude() != null && searchParameters.getLongitude() != null) {
            geoFilter = GeoFilter(
                searchParameters.getLatitude(), searchParameters.getLongitude(),
                searchParameters.getMaxDistance()
            )
        }
    }

    private fun reloadAllViews(collapseAllViews: Boolean) {
        // Every source rebuilds its rows from the current parameters; they are published before
        // the metadata and histogram requests, whose answers later update the rows.
        val tmpList = dataSources.map { it.buildRows(searchParameters, collapseAllViews) }
            .reduce { list: MutableList<ItemData>, other: MutableList<ItemData> -> concatLists(list, other) }
        publishAll(tmpList)
        CategoryMetaDataRepository.getInstance().loadMetaData(searchParameters.categoryId)
        SearchHistogramRepository.getInstance().loadHistogram(searchParameters)
    }

    private fun resetDataSources() {
        for (dataSource in dataSources) {
            // Each source is reset, while the list itself is kept.
            dataSource.reset()
        }
    }

    private fun applyCommonSection(results: List<ItemData>): List<ItemData> {
        // A list from a single source replaces only that source's rows in currentResults, keeping
        // the others; a mixed list is used as given. If that source has no rows in currentResults,
        // the current rows are returned and the new ones are not shown.
        val commonId = findCommonSourceId(results)
        if (commonId != null) {
            val sharedTmpList = replaceSection(results, commonId)
            if (sharedTmpList != null) {
                return sharedTmpList
            }
        }
        return results
    }
}
