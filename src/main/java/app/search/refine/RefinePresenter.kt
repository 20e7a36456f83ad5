/*
 * Keeps a refine drawer's rows and search parameters in step: sources from app config each produce
 * rows and write their state into the parameters, and a chain of row processors post-processes
 * every row list. UI bus events (clicks, switches, text, chips, focus) are routed to the source
 * owning the adapter position, with the position turned into an offset from that source's first
 * row. Row results pass through collapseSharedRows, runProcessors and postRows, which stores them
 * and posts a RefineListChangedEvent, while parameter results are posted through the handler and
 * broadcast on RefineEventBus. register must run before any event so that sources and processors
 * exist, and metadata or histogram answers that no longer match the current parameters are
 * dropped.
 */
package app.search.refine

import android.os.Handler
import android.text.TextUtils
import app.ads.api.ApiError
import app.config4.AppConfig
import app.events.SearchEvent
import app.search.repositioning.SourceRepositioner
import app.search.repository.SearchHistogramCache
import app.search.repository.SearchMetaDataRepository
import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.AttributeMapper
import com.ebay.app.common.utils.SearchMetaDataUtils
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.models.SearchHistogram
import com.ebay.app.search.models.SearchHistogramParameters
import com.ebay.app.search.models.SearchMetaData
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import ralvolia.RalvoLiaClosedEvent
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import refine2.BlankSpaceRow
import refine2.DrawerRow
import refine2.GeoCoordinates
import refine2.OptionRow
import refine2.RefineStrategy
import landavex.FocusChangeEvent
import landavex.ItemClickEvent
import landavex.ItemExtraIconClickEvent
import landavex.RefineChipClickedEvent
import landavex.RalvoLiaAsyncSourceUpdateEvent
import landavex.RalvoLiaRowSwitchChangedEvent
import landavex.RalvoLiaRowTextChangedEvent
import landavex.RefineListChangedEvent
import landavex.RefineRefreshEvent
import landavex.RefineScrollEvent
import landavex.ViewLayoutHolder
import searchparams.AdRefineListener
import searchparams.RefineEventBus

/**
 * searchParameters is reassigned from several paths (the parameter-change callback, metadata
 * rebuilds and handler posts), so each method reads whatever value is current when it runs.
 */
class RefinePresenter(
    private var searchParameters: SearchParameters,
    private val appConfig: AppConfig =
        AppConfig.getInstance(),
    private val refineDataSourceRepositioner: SourceRepositioner =
        SourceRepositioner()
) : AdRefineListener, SearchHistogramCache.ParamsChangeListener,
    SearchMetaDataRepository.MetaDataListener {
    /**
     * The no-argument Handler binds to the creating thread's Looper, so the presenter must be
     * built on a Looper thread, and posted parameter updates run there.
     */
    private val handler = Handler()
    private var rowProcessors: List<RefineStrategy> = emptyList()
    /**
     * Last non-empty list passed to postRows, without the footer row; adapter positions from
     * events are looked up in this list to find the owning source.
     */
    private var rows: List<DrawerRow> = ArrayList()
    /**
     * The drawer list is the concatenation of each source's rows in this order, so positions and
     * start offsets depend on it; removeCompoundSources casts it to MutableList, so it must be
     * mutable at runtime.
     */
    private var sources: List<RalvoLiaItem> = ArrayList()
    /**
     * Passed to every processor; its maxDistance is refreshed from the parameters at the start of
     * each runProcessors call.
     */
    private var locationFilter: GeoCoordinates? = null
    /**
     * Last metadata turned into sources; a repeat delivery of an equal object is ignored.
     */
    private var searchMetaData: SearchMetaData? = null

    @Subscribe
    fun asyncResultsDelivered(event: RalvoLiaAsyncSourceUpdateEvent) {
        // Without parameters in the event, only the rows are refreshed; otherwise applyRows also
        // runs the processors with the presenter's current parameters and posts their output.
        if (event.searchParameters == null) updateRows(event.list) else applyRows(
            event.list,
            searchParameters
        )
    }

    override fun onSearchStateChanged(state: Boolean) {}

    override fun onMetaDataLoaded(categoryId: String?, metaData: SearchMetaData?) {
        // Drops answers for another category, null metadata and metadata already applied, so
        // sources are not rebuilt twice for the same data.
        if (!TextUtils.equals(categoryId, searchParameters.categoryId) || metaData == null
            || metaData == searchMetaData
        ) {
            return
        }
        updateRows(buildRowsFromMetaData(metaData))
        postSearchParameters(applySources(searchParameters))
    }

    override fun onHistogramLoaded(
        histogramParams: SearchHistogramParameters?,
        histogram: SearchHistogram?
    ) {
        // A histogram counts only when it was loaded for the current histogram parameters, so late
        // answers for earlier parameters are discarded.
        if (searchParameters.searchHistogramParameters == histogramParams) {
            if (histogram != null)
                updateRows(
                    buildHistogramRows(histogram)
                )
        }
    }

    /**
     * Requires at least one source, since reduce throws on an empty list; concatLists appends into
     * the list returned by the first source.
     */
    private fun buildHistogramRows(hist: SearchHistogram): List<DrawerRow> {
        return sources.map { s -> s.onHistogramLoaded(hist) }
            .reduce { all, newItems ->
                concatLists(all, newItems)
            }
    }

    override fun onSearchParametersChanged(newSearchParameters: SearchParameters?) {
        // Null or equal parameters are ignored; otherwise all sources are re-initialized with a
        // loader shown and metadata and histogram loads restart.
        if (newSearchParameters != null && searchParameters != newSearchParameters) {
            searchParameters = newSearchParameters
            // Rebuild the location filter from the coordinates and distance of the new parameters
            if (newSearchParameters.latitude != null && searchParameters.longitude != null) locationFilter =
                GeoCoordinates(
                    searchParameters.latitude,
                    searchParameters.longitude,
                    searchParameters.maxDistance
                )
            refreshRows(true)
        }
    }

    /**
     * Splices a single source's new rows into the current rows at that source's first position.
     * Example: rows [A1,A2,B1,B2,C1] and new B rows [B1',B2',B3'] give index 2, count 2 and the
     * result [A1,A2,B1',B2',B3',C1]. Removing count rows at index assumes the source's rows are
     * contiguous; if the source has no rows yet, an unchanged copy of rows is returned and
     * newSubList is not inserted.
     */
    private fun replaceRowsForSource(
        newSubList: List<DrawerRow>,
        sharedSourceId: RefineSourceId
    ): List<DrawerRow> {
        val mergedResults: MutableList<DrawerRow> = ArrayList()
        mergedResults.addAll(rows)
        var index = -1
        var count = 0
        for (i in mergedResults.indices) {
            if (mergedResults[i].sourceId == sharedSourceId) {
                if (index == -1) {
                    index = i
                }
                count++
            }
        }
        if (index != -1) {
            for (i in 0 until count) {
                mergedResults.removeAt(index)
            }
            mergedResults.addAll(index, newSubList)
        }
        return mergedResults
    }

    /**
     * Has side effects: stores the metadata, updates attribute selections in place, then rebuilds
     * the parameters with the mapped attributes and price type "ALL" when the metadata has no
     * price types, or null otherwise.
     */
    private fun buildRowsFromMetaData(metaData: SearchMetaData): List<DrawerRow> {
        searchMetaData = metaData
        val attributes = AttributeMapper().map(metaData)
        searchParameters.updateAttributeDataSelections(attributes)
        searchParameters = SearchParametersFactory.Builder(searchParameters)
            .setAttributes(attributes)
            .setPriceType(if (!SearchMetaDataUtils.hasPriceTypes(metaData)) "ALL" else null)
            .build()
        // Attribute sources from earlier metadata are dropped before new ones are added, so
        // switching category does not leave stale attribute rows.
        removeCompoundSources()
        // Keyed by the dependentParent name, each value being the attribute that names it; if
        // several attributes name the same one, the last wins.
        val parents: MutableMap<String?, AttributeData> = LinkedHashMap()
        for (attribute in attributes) {
            if (attribute.hasDependentParent()) {
                parents[attribute.dependentParent] = attribute
            }
        }
        // Only attributes with no dependentParent get their own source; each receives the
        // attribute whose dependentParent equals its name, or null.
        for (attribute in attributes) {
            if (!attribute.hasDependentParent()) {
                addAttributeSource(attribute, parents[attribute.name])
            }
        }
        // Separators are rearranged after all insertions and before the sources build rows, so the
        // rows come out in the final order.
        refineDataSourceRepositioner.rearrangeSeparators(sources)
        return sources.map { s -> s.onSearchMetaData(metaData) }
            .reduce { allRows, newRows ->
                concatLists(allRows, newRows)
            }

    }

    private fun textChangedRows(
        index: Int,
        newText: String
    ): List<DrawerRow> {
        // The offset passed to the source is the position minus the source's first row; for a
        // source starting at row 4, position 6 gives offset 2. A missing source or a null result
        // yields an empty list, which postRows ignores.
        val sourceDict = findSourceAtPosition(index)
        if (sourceDict.first != null) {
            val res = sourceDict.first!!.onSearchTextChanged(index - sourceDict.second, newText)
            if (res != null) {
                return res
            }
        }
        return ArrayList()
    }

    /**
     * Only fills an absent filter, so a filter kept across unregister and register is not
     * overwritten.
     */
    private fun ensureLocationFilter() {
        val lat = searchParameters.latitude
        val lon = searchParameters.longitude
        if (locationFilter == null && lat != null && lon != null) locationFilter = GeoCoordinates(
            lat,
            lon,
            searchParameters.maxDistance
        )
    }

    /**
     * Reverses register; sources are reset but kept in the list, so the next register does not
     * load them again.
     */
    fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        RefineEventBus.getInstance().unregister(this)
        SearchHistogramCache.getInstance().removeParamsChangeListener(this)
        SearchMetaDataRepository.getInstance().removeMetaDataListener(this)
        detachSources()
    }

    /**
     * Listeners are added before refreshRows because refreshRows starts the metadata and histogram
     * loads whose answers come back through them; sources and processors must exist before that
     * first refresh.
     */
    fun register() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        RefineEventBus.getInstance().register(this)
        SearchHistogramCache.getInstance().addParamsChangeListener(this)
        SearchMetaDataRepository.getInstance().addMetaDataListener(this)
        ensureSources()
        loadRowProcessors()
        ensureLocationFilter()
        refreshRows(false)
    }

    override fun onApiError(apiError: ApiError?) {}

    @Subscribe
    fun onChipClickedEvent(event: RefineChipClickedEvent) {
        // The chip's own source contributes its items while every other source contributes
        // expand(), and the returned index is where the chip's rows start.
        val srcContent: Pair<List<DrawerRow>, Int> = collectRowsForSource(event.chipId)
        handleChipResults(srcContent)
        // Parameters are rebuilt from every source's state, not from the chip handling above.
        postSearchParameters(applySources(searchParameters))
    }

    @Subscribe
    fun onEvent(event: SearchEvent) {
        SearchParametersFactory.Builder(searchParameters)
        throw NullPointerException()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRalvoLiaClosedEvent(event: RalvoLiaClosedEvent) {
        postSearchParameters(applySources(searchParameters))
    }

    @Subscribe
    fun onRowClickedEvent(event: ItemClickEvent) {
        // -1 means the event has no adapter position.
        if (event.adapterPosition > -1) {
            applyPairResult(rowClickResult(event.adapterPosition))
        }
    }

    @Subscribe
    fun onRowExtraIconClickedEvent(event: ItemExtraIconClickEvent) {
        if (event.adapterPosition > -1) {
            applyPairResult(extraIconResult(event.adapterPosition))
        }
    }

    @Subscribe
    fun onRowSwitchChangedEvent(event: RalvoLiaRowSwitchChangedEvent) {
        // A switch event is handled when it has either a position or a source id; switchResult
        // picks the lookup accordingly.
        if (event.adapterPosition > -1 || event.sourceId != null) {
            applyPairResult(
                switchResult(
                    event.adapterPosition, event.sourceId, event.checked
                )
            )
        }
    }

    @Subscribe
    fun onRowTextChangedEvent(event: RalvoLiaRowTextChangedEvent) {
        if (event.adapterPosition <= -1) return
        // For location sources the text goes to the source and its returned rows are discarded, so
        // no row update is posted here.
        if (findSourceAtPosition(event.adapterPosition).first is LocationRefineOption) {
            forwardTextChange(event.adapterPosition, event.newText)
            return
        }
        updateRows(textChangedRows(event.adapterPosition, event.newText))
    }

    @Subscribe
    fun textFieldFocused(event: FocusChangeEvent) {
        // Scrolls to the first row of the source that owns the focused field, not to the field's
        // own row.
        if (event.adapterPosition > -1) {
            postPosition(
                findSourceAtPosition(event.adapterPosition).second
            )
        }
    }

    /**
     * showLoader is handed to every source's initialize; the loads started afterwards report back
     * through onMetaDataLoaded and onHistogramLoaded.
     */
    private fun refreshRows(showLoader: Boolean) {
        updateRows(
            sources.map { s -> s.initialize(searchParameters, showLoader) }
                .reduce { all, newItems ->
                    concatLists(all, newItems)
                }
        )
        SearchMetaDataRepository.getInstance().loadMetaData(searchParameters.categoryId)
        SearchHistogramCache.getInstance().loadHistogram(searchParameters)
    }

    private fun ensureSources() {
        // Sources come from config only once, while the list is empty.
        if (sources.isEmpty()) {
            sources = appConfig.getAdFeatureList()
        }
    }

    private fun loadRowProcessors() {
        rowProcessors = appConfig.getSlotList()
    }

    private fun handleChipResults(srcContent: Pair<List<DrawerRow>, Int>) {
        // The parameters returned by the processors are dropped here; only rows and the chip's
        // start index are dispatched.
        val disabledRowResult = runProcessors(
            collapseSharedRows(srcContent.first), searchParameters
        )
        dispatchResults(Pair(disabledRowResult.first, srcContent.second))
    }

    private fun collapseSharedRows(resultList: List<DrawerRow>): List<DrawerRow> {
        // A list whose rows all share one source id is treated as that source's partial update and
        // spliced into the current rows; a mixed list replaces them all. Example: [B1',B2']
        // splices, [A1,B1] replaces.
        val shared = findCommonSourceId(resultList)
        return if (shared != null) replaceRowsForSource(
            resultList, shared
        ) else resultList
    }

    private fun applyRows(newResults: List<DrawerRow>, searchParameters: SearchParameters) {
        val result = runProcessors(
            collapseSharedRows(newResults), searchParameters
        )
        updateRows(result.first)
        sendLayoutTracking(result.first)
        // The processors' parameters are posted, so processors can alter what the search receives.
        postSearchParameters(result.second)
    }

    private fun applyPairResult(result: Pair<List<DrawerRow>, SearchParameters>) {
        applyRows(result.first, result.second)
    }

    private fun addSource(source: RalvoLiaItem) {
        // The repositioner decides where the new source sits; it is then initialized with the
        // current parameters and no loader.
        sources = refineDataSourceRepositioner.insertSource(sources, source)
        source.initialize(searchParameters, false)
    }

    /**
     * Mutates and returns its first argument, which lets the reduce calls build one list without
     * copies.
     */
    private fun <T> concatLists(allRows: MutableList<T>, newRows: List<T>): MutableList<T> {
        allRows.addAll(newRows)
        return allRows
    }

    private fun updateRows(result: List<DrawerRow>) {
        // Unlike applyRows, the processors' parameter output is dropped and nothing is posted to
        // the search.
        postRows(
            runProcessors(collapseSharedRows(result), searchParameters).first
        )
    }

    private fun updateLocationDistance(searchParameters: SearchParameters) {
        val maxDistance = searchParameters.maxDistance
        // A missing distance or "0" leaves the filter's previous distance in place.
        if (maxDistance == null || maxDistance == "0") return
        if (locationFilter != null) locationFilter!!.maxDistance = maxDistance
    }

    private fun runProcessors(
        result: List<DrawerRow>,
        searchParameters: SearchParameters
    ): Pair<List<DrawerRow>, SearchParameters> {
        // Runs before the processors so each of them sees the up-to-date distance.
        updateLocationDistance(searchParameters)
        var processorsResult = Pair(result, searchParameters)
        // Each processor receives the previous one's rows and parameters; with no processors the
        // input pair is returned unchanged.
        for (processor in rowProcessors) {
            processorsResult = processor
                .apply(
                    processorsResult.first,
                    processorsResult.second,
                    sources,
                    locationFilter
                )
        }
        return processorsResult
    }

    /**
     * The footer is added only to the posted copy, so stored rows and the positions mapped through
     * them exclude it.
     */
    private fun withUnknownFooter(list: List<DrawerRow>): List<DrawerRow> {
        val newList: MutableList<DrawerRow> = ArrayList()
        newList.addAll(list)
        // Trailing blank row after the last item
        newList.add(
            BlankSpaceRow(RefineSourceId(RefineSourceId.Type.UNKNOWN, null))
        )
        return newList
    }

    private fun postRows(resultList: List<DrawerRow>) {
        // An empty result neither replaces rows nor posts, so the drawer keeps its last list.
        if (resultList.isNotEmpty()) {
            rows = resultList
            EventBus.getDefault().post(
                RefineListChangedEvent(withUnknownFooter(resultList))
            )
        }
    }

    private fun postPosition(position: Int) {
        EventBus.getDefault().post(RefineScrollEvent(position))
    }

    private fun dispatchResults(resultToDispatch: Pair<List<DrawerRow>, Int>) {
        postRows(resultToDispatch.first)
        // A negative index (source not found) skips the scroll.
        if (resultToDispatch.second >= 0) postPosition(resultToDispatch.second)
    }

    private fun postSearchParameters(newSearchParameters: SearchParameters) {
        // Runs later on the handler's thread and compares with the field's value at that time, so
        // only a real change is broadcast; the refresh event is posted either way.
        handler.post {
            if (searchParameters != newSearchParameters) {
                searchParameters = newSearchParameters
                RefineEventBus.getInstance().notifySearchParametersChanged(this, searchParameters)
            }
            EventBus.getDefault().post(RefineRefreshEvent())
        }
    }

    private fun sendLayoutTracking(resultList: List<DrawerRow>) {
        if (resultList.isNotEmpty()) {
            // Among checked layout option rows, the last one's title ends up as the view layout.
            for (row in resultList.filter { row -> row.sourceId.type == RefineSourceId.Type.LAYOUT_TYPE }) {
                if (row is OptionRow && row.isChecked) {
                    ViewLayoutHolder.setViewLayout(row.title)
                }
            }
        }
    }

    private fun detachSources() {
        for (source in sources) {
            source.reset()
        }
    }

    private fun forwardTextChange(index: Int, newText: String) {
        val sourceDict = findSourceAtPosition(index)
        if (sourceDict.first != null) sourceDict.first!!.onSearchTextChanged(
            index - sourceDict.second,
            newText
        )
    }

    private fun removeCompoundSources() {
        // Removes every AttributeRefineOption, the sources that metadata rebuilds add back.
        if (sources.isNotEmpty()) (sources as MutableList<RalvoLiaItem>).removeAll { it: RalvoLiaItem ->
            isCompoundSource(
                it
            )
        }
    }

    private fun isCompoundSource(it: RalvoLiaItem): Boolean {
        return it is AttributeRefineOption
    }

    private fun addAttributeSource(
        attribute: AttributeData,
        parent: AttributeData?
    ) {
        // Unsupported attributes get no source; BOOLEAN and ENUM become DependentAttributeRefine,
        // passed the second attribute when present, and every other type becomes
        // RangeRefineOption.
        if (!attribute.isSupportedForSearch) {
            return
        }
        addSource(
            if ((attribute.type == AttributeData.AttributeType.BOOLEAN
                        || attribute.type == AttributeData.AttributeType.ENUM)
            ) {
                if (parent != null) {
                    DependentAttributeRefine(attribute, parent)
                } else {
                    DependentAttributeRefine(attribute)
                }
            } else {
                RangeRefineOption(attribute)
            }
        )
    }

    private fun applySources(inSearchParameters: SearchParameters): SearchParameters {
        // Works on a copy and folds the sources in list order, so each source sees the changes
        // made by those before it.
        var searchParameters: SearchParameters =
            SearchParametersFactory.Builder(inSearchParameters).build()
        for (source in sources) {
            searchParameters = source.applyToParameters(searchParameters)
        }
        return searchParameters
    }

    private fun findCommonSourceId(resultList: List<DrawerRow>): RefineSourceId? {
        // Returns the first row's id only when every row carries it; an empty list gives null.
        if (resultList.isEmpty()) return null
        val sourceId = resultList[0].sourceId
        val rowsMatchingSourceId: MutableList<DrawerRow> = ArrayList()
        for (it in resultList) {
            if (it.sourceId == sourceId) rowsMatchingSourceId.add(it)
        }
        return if (rowsMatchingSourceId.size == resultList.size) sourceId else null
    }

    private fun findSourceAtPosition(position: Int): Pair<RalvoLiaItem?, Int> {
        // The position must be within rows; the first source whose id matches that row is returned
        // with the index of its first row, or null and -1 when none matches.
        val match =
            sources.firstOrNull { source -> rows[position].sourceId == source.sourceId }
        val startIndex = indexOfSource(match?.sourceId, rows)
        return Pair(match, startIndex)
    }

    private fun findSourceById(
        sourceId: RefineSourceId?
    ): Pair<RalvoLiaItem?, Int> {
        val match = sources.firstOrNull { it.sourceId == sourceId }
        val startIndex = indexOfSource(match?.sourceId, rows)
        return Pair(match, startIndex)
    }

    private fun indexOfSource(
        targetDataSourceId: RefineSourceId?,
        list: List<DrawerRow>
    ): Int {
        // Linear scan returning the first row with that id, which is the start of the source's
        // block.
        if (targetDataSourceId != null) for ((i, row) in list.withIndex()) if (targetDataSourceId == row.sourceId) return i
        return -1 // NOT Found
    }

    private fun rowClickResult(index: Int): Pair<List<DrawerRow>, SearchParameters> {
        // The source edits a copy of the parameters; without a source the result is an empty row
        // list and the unchanged copy.
        var params = SearchParametersFactory.Builder(
            searchParameters
        ).build()
        val sourceDict = findSourceAtPosition(index)
        val result = sourceDict.first?.onItemClick(
            index - sourceDict.second,
            params
        ) ?: Pair<List<DrawerRow>, SearchParameters>(
            ArrayList(),
            params
        )
        // All sources are applied on top of the source's result so the posted parameters reflect
        // every source's state.
        return Pair(result.first, applySources(result.second))
    }

    private fun extraIconResult(index: Int): Pair<List<DrawerRow>, SearchParameters> {
        var params = SearchParametersFactory.Builder(
            searchParameters
        ).build()
        val sourceDict = findSourceAtPosition(index)
        // Same flow as rowClickResult, but the source's onItemTap handles the extra icon.
        val result =
            sourceDict.first?.onItemTap(index - sourceDict.second, params)
                ?: Pair<List<DrawerRow>, SearchParameters>(
                    ArrayList(),
                    params
                )
        return Pair(result.first, applySources(result.second))
    }

    private fun switchResult(
        index: Int,
        sourceId: RefineSourceId?,
        checked: Boolean
    ): Pair<List<DrawerRow>, SearchParameters> {
        var params = SearchParametersFactory.Builder(
            searchParameters
        ).build()
        // A valid position finds the source through rows; otherwise the event's source id is used,
        // which works even when the row is not in the current list.
        val dict: Pair<RalvoLiaItem?, Int> =
            if (index > -1) findSourceAtPosition(index) else findSourceById(sourceId)
        // The offset inside the source is passed. A source found by id keeps the negative index.
        val result = dict.first?.onItemChecked(
            if (index > -1) index - dict.second else index, params, checked
        )
            ?: Pair<List<DrawerRow>, SearchParameters>(ArrayList(), params)
        return Pair(result.first, applySources(result.second))
    }

    private fun collectRowsForSource(sourceId: RefineSourceId): Pair<List<DrawerRow>, Int> {
        // Appends into the list returned by the first source, then finds where the chip's source
        // starts in the combined list, or -1 if it has no rows.
        val allRows: MutableList<MutableList<DrawerRow>> = ArrayList()
        for (source in sources) {
            allRows.add(
                if (sourceId == source.sourceId) source.items else source.expand()
            )
        }
        val result = allRows.reduce { all, newItems ->
            concatLists(all, newItems)
        }
        val startIndex = indexOfSource(sourceId, result)
        return Pair(result, startIndex)
    }

    companion object {
        private val TAG = Logger.tag(RefinePresenter::class.java)
    }
}
