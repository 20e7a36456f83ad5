/*
 * Builds the ordered list of refine chips for a search from its SearchParameters and
 * SearchMetadata. buildChips loads the category's rules from RefineChipRules into instance fields
 * and folds dependent child attributes into their parents. It then adds chips in three passes: the
 * category's source order, the enabled sources, and any built-in type still unhandled, with an
 * AddFiltersRefine chip last. handledTypes and handledAttributeNames turn every add method into a
 * no-op once its type or attribute name is done, so the first pass to reach an entry decides its
 * position. The state is cleared after each build, so one instance must run one buildChips at a
 * time.
 */
package app.refinesearch.chips

import android.content.Context
import androidx.core.util.Pair
import category.repository.CategoryRepository
import com.drarotor.au.app.refinesearches.models.AttributeData
import com.drarotor.au.app.refinesearches.models.AttributeDataMapper
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchMetadata
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.categorylocation.models.HierarchicalItem
import com.velderex.categorylocation.models.category.Category
import com.velderex.categorylocation.models.location.Location
import com.velderex.categorylocation.repositories.location.LocationRepository
import app.refine.format.AttributeValueFormatter
import java.util.LinkedList
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.search2.PriceFormatter
import app.refine.AddFiltersRefine
import app.refine.AdTypeRefine
import app.refine.AttributeRefine
import app.refine.CategoryRefine
import app.refine.DistanceFilter
import app.refine.LocationFilter
import app.refine.NearbyRefine
import app.refine.PriceFilter
import app.refine.PriceSpec2
import app.refine.RefineItem
import app.refine.RequireImagesFilter
import app.refine.SortFilter

/**
 * searchParametersChecker is used only by addMaxDistanceChip; when the caller omits it, each
 * builder gets its own new LocationSearchChecker.
 */
class RefineChipBuilder(private val context: Context, private val searchParametersChecker: LocationSearchChecker = LocationSearchChecker()) :
    KoinComponent {

    /**
     * Built-in chip types already decided in this build, whether or not a chip was added; the
     * ATTRIBUTE type is never put here, because attributes are tracked per name in
     * handledAttributeNames.
     */
    private val handledTypes = HashSet<RefineSourceId.Type>()
    private val handledAttributeNames = HashSet<String?>()
    /**
     * Copy of the category's prioritized order (or DEFAULT_SOURCES), so clearing it never touches
     * the shared lists.
     */
    private val sourceOrder = LinkedList<RefineSourceId>()
    /**
     * Keyed by the parent attribute name; holds the child's value from the search parameters and
     * the child's AttributeData. When two children share a parent, the later one in mapper order
     * overwrites the earlier.
     */
    private val attributeDataByName = HashMap<String?, Pair<String?, AttributeData>>()
    /**
     * Child attribute names that have a value in the search; addAttributeChip skips them so they
     * show only inside their parent's chip.
     */
    private val metadataAttributeNames = HashSet<String?>()
    /**
     * Whitelisted attribute names for the current category; attribute entries in the source order
     * and the remaining-chips pass need a name from this set.
     */
    private val categoryAttributeNames = HashSet<String?>()
    /**
     * LinkedHashSet keeps the config's order for the enabled-sources pass and drops duplicate
     * entries.
     */
    private val enabledSources = LinkedHashSet<RefineSourceId>()
    /**
     * Keyed by the parent attribute name; holds the child's name and display string, appended to
     * the parent chip's label.
     */
    private val attributeLabels = HashMap<String?, Pair<String?, String?>>()
    private val matchedAttributeNames = HashSet<String?>()
    /**
     * Koin's inject is lazy, so each repository is resolved on first use rather than at
     * construction.
     */
    private val locationRepository: LocationRepository by inject<LocationRepository>()
    private val categoryRepository: CategoryRepository by inject<CategoryRepository>()

    init {
        // Only the call is needed here; its result is not kept.
        ChipsConfig.configure()
    }

    /**
     * Property initializers and init blocks run in declaration order, so configure() runs before
     * current is read; the rules are read once per builder instance.
     */
    private val config = RefineChipRules.current

    private fun addChip(
        insertedChips: MutableList<RefineItem<*>>,
        chip: RefineItem<*>?
    ) {
        // Lets callers pass a possibly absent chip without checking it themselves.
        if (chip == null) {
            return
        }
        insertedChips.add(chip)
    }

    /**
     * Mirrors the clearing in resetForSearch, so no state from one build carries over into the
     * next.
     */
    private fun clearState() {
        this.sourceOrder.clear()
        this.handledTypes.clear()
        this.handledAttributeNames.clear()
        this.attributeDataByName.clear()
        this.metadataAttributeNames.clear()
        this.categoryAttributeNames.clear()
        this.enabledSources.clear()
        this.attributeLabels.clear()
        this.matchedAttributeNames.clear()
    }

    private fun getSourcesForCategory(categoryId: String): List<RefineSourceId> {
        val prioritizedOrders = this.config.chipsPrioritizedOrderByCategory

        // A category listed in the config uses only its own order; any other category, including
        // an unknown id, gets DEFAULT_SOURCES.
        if (prioritizedOrders.containsKey(categoryId)) {
            return prioritizedOrders[categoryId]!!
        }

        return DEFAULT_SOURCES
    }

    private fun getLocation(id: String): Location? {
        return this.locationRepository.getItemById(id)
    }

    private fun addAdTypeChip(
        searchParameters: SearchParameters,
        searchMetaData: SearchMetadata?,
        chips: MutableList<RefineItem<*>>
    ) {
        if (this.handledTypes.contains(RefineSourceId.Type.AD_TYPE)) {
            return
        }

        // With "ALL" an unselected ad type chip appears only when the category enables an AD_TYPE
        // source; any other value becomes a chip carrying that value and the metadata.
        if ("ALL" == searchParameters.histogramId) {
            var chip: RefineItem<*>? = null
            val iterator = this.enabledSources.iterator()

            while (iterator.hasNext()) {
                val refineSource =
                    iterator.next() as RefineSourceId
                // Only the type is compared, so an AD_TYPE entry matches whatever its attribute
                // name is, unlike the equality checks in the other add methods.
                if (refineSource.type == RefineSourceId(
                        RefineSourceId.Type.AD_TYPE,
                        null as String?
                    ).type
                ) {
                    chip = AdTypeRefine()
                    chip.setSelected(false)
                    break
                }
            }

            addChip(chips, chip)
        } else {
            addChip(
                chips,
                AdTypeRefine(searchParameters.histogramId, searchMetaData)
            )
        }

        // Marked as handled even when no chip was added, so later passes do not try again.
        this.handledTypes.add(RefineSourceId.Type.AD_TYPE)
    }

    private fun addAddFiltersChip(chips: MutableList<RefineItem<*>>) {
        val key = RefineSourceId.Type.ADD_FILTERS

        if (this.handledTypes.contains(key)) {
            return
        } else {
            // Called only once in buildChips and after every other pass, so this chip is always
            // last in the list.
            addChip(chips, AddFiltersRefine())
            this.handledTypes.add(key)
        }
    }

    private fun addAttributeChip(
        searchMetaData: SearchMetadata?,
        chips: MutableList<RefineItem<*>>,
        name: String?,
        attributes: Map<String, String?>
    ) {
        if (!this.handledAttributeNames.contains(name)) {
            // These names are children shown inside their parent chip; returning here does not
            // mark them handled.
            if (metadataAttributeNames.contains(name) ||
                matchedAttributeNames.contains(name)) {
                return
            }

            var selected: String? = null
            if (attributes.containsKey(name)) {
                selected = attributes[name]
            }

            // A chip is made only when the metadata lists an attribute of this name; with null
            // metadata nothing is added.
            val found: Boolean = searchMetaData?.attributes?.any { it.name == name } ?: false

            if (found) {
                addChip(chips,
                    createAttributeChip(name, selected, searchMetaData)
                )
            }

            // Set even when no chip was made, so every later pass skips this name.
            this.handledAttributeNames.add(name)
        }
    }

    private fun addCategoryChip(
        searchParameters: SearchParameters,
        chips: MutableList<RefineItem<*>>
    ) {
        val key = RefineSourceId.Type.CATEGORY

        if (this.handledTypes.contains(key)) {
            return
        } else {
            val category = categoryRepository.getItemById(searchParameters.categoryId)

            // An unknown category id leaves no category chip, yet the type still counts as
            // handled.
            if (category != null) {
                addChip(chips, CategoryRefine(category))
            }

            this.handledTypes.add(RefineSourceId.Type.CATEGORY)
        }
    }

    private fun addEnabledSourceChips(
        searchParameters: SearchParameters,
        searchMetaData: SearchMetadata?,
        chips: MutableList<RefineItem<*>>
    ) {
        val iterator = this.enabledSources.iterator()

        while (iterator.hasNext()) {
            val refineSource = iterator.next()

            // Here the order comes from the enabled sources, so only types not already handled by
            // the source-order pass can add chips.
            when (refineSource.type) {
                RefineSourceId.Type.LOCATION ->
                    addLocationChip(searchParameters, chips)

                RefineSourceId.Type.MAX_DISTANCE ->
                    addMaxDistanceChip(searchParameters, searchMetaData, chips)

                RefineSourceId.Type.CATEGORY ->
                    addCategoryChip(searchParameters, chips)

                RefineSourceId.Type.PRICE ->
                    addPriceChip(searchParameters, searchMetaData, chips)

                RefineSourceId.Type.SORT_TYPE ->
                    addSortChip(searchParameters, searchMetaData, chips)

                RefineSourceId.Type.AD_TYPE ->
                    addAdTypeChip(searchParameters, searchMetaData, chips)

                RefineSourceId.Type.REQUIRE_IMAGES ->
                    addRequireImagesChip(searchParameters, chips)

                // Unlike the source-order pass, no whitelist check applies; the enabled entry
                // itself is enough.
                RefineSourceId.Type.ATTRIBUTE ->
                    addAttributeChip(searchMetaData, chips, refineSource.attributeName, searchParameters.attributes)

                else ->
                    Unit
            }
        }
    }

    private fun addLocationChip(
        searchParameters: SearchParameters,
        chips: MutableList<RefineItem<*>>
    ) {
        if (this.handledTypes.contains(RefineSourceId.Type.LOCATION)) {
            return
        }

        val category = categoryRepository.getItemById(searchParameters.categoryId)

        // A category in the chain suppresses the location chip and marks it handled, so the
        // remaining pass does not add it either.
        if (isInCategoryChain(category)) {
            this.handledTypes.add(RefineSourceId.Type.LOCATION)
            return
        }

        // With no location values, a nearby chip is shown only when the search has a location of
        // its own.
        if (searchParameters.locationValues.isEmpty()) {
            if (searchParameters.hasLocation()) {
                addChip(chips, NearbyRefine())
            }
        } else {
            val locations = ArrayList<Location?>()

            // Ids the repository does not know are dropped; if none resolve, the LocationFilter is
            // still added with an empty list.
            for (item in searchParameters.locationValues) {
                val location = getLocation(item as String)
                if (location != null) {
                    locations.add(location)
                }
            }

            addChip(chips, LocationFilter(locations))
        }

        this.handledTypes.add(RefineSourceId.Type.LOCATION)
    }

    private fun addMaxDistanceChip(
        searchParameters: SearchParameters,
        searchMetaData: SearchMetadata?,
        chips: MutableList<RefineItem<*>>
    ) {
        val key = RefineSourceId.Type.MAX_DISTANCE

        if (this.handledTypes.contains(key)) {
            return
        }

        val isLocationFilterable = this.searchParametersChecker.isLocationFilterable(searchParameters)

        // A distance chip is considered only when the checker reports the location as not
        // filterable and the category is outside the chain.
        if (!isLocationFilterable && !isInCategoryChain(categoryRepository.getItemById(searchParameters.categoryId))) {
            val histogramType = searchParameters.histogramType

            // A histogram type such as "25" gives a chip with that value; "", "0" or any value
            // containing "zero" in any case, such as "Zero", falls through to the enabled-source
            // check.
            if (histogramType.length > 0 && histogramType != "0" && !histogramType.contains(
                    "zero",
                    true
                )
            ) {
                addChip(
                    chips,
                    DistanceFilter(searchParameters.histogramType, searchMetaData)
                )
            } else if (this.enabledSources.contains(
                    RefineSourceId(
                        key,
                        null as String?
                    )
                )
            ) {
                val distanceFilter = DistanceFilter(
                    null as String?,
                    searchMetaData
                )
                // Here no distance value is set; the chip is still marked selected.
                distanceFilter.setSelected(true)
                addChip(chips, distanceFilter)
            }
        }

        this.handledTypes.add(key)
    }

    /**
     * Fills in the built-in types that no earlier pass handled, in this fixed order (sort before
     * ad type, unlike DEFAULT_SOURCES). When the source order was DEFAULT_SOURCES, all of them are
     * already handled.
     */
    private fun addRemainingChips(
        searchParameters: SearchParameters,
        searchMetaData: SearchMetadata?,
        chips: MutableList<RefineItem<*>>
    ) {
        if (!this.handledTypes.contains(RefineSourceId.Type.LOCATION)) {
            this.addLocationChip(searchParameters, chips)
        }

        if (!this.handledTypes.contains(RefineSourceId.Type.MAX_DISTANCE)) {
            this.addMaxDistanceChip(searchParameters, searchMetaData, chips)
        }

        if (!this.handledTypes.contains(RefineSourceId.Type.CATEGORY)) {
            this.addCategoryChip(searchParameters, chips)
        }

        if (!this.handledTypes.contains(RefineSourceId.Type.PRICE)) {
            this.addPriceChip(searchParameters, searchMetaData, chips)
        }

        if (!this.handledTypes.contains(RefineSourceId.Type.SORT_TYPE)) {
            this.addSortChip(searchParameters, searchMetaData, chips)
        }

        if (!this.handledTypes.contains(RefineSourceId.Type.AD_TYPE)) {
            this.addAdTypeChip(searchParameters, searchMetaData, chips)
        }

        if (!this.handledTypes.contains(RefineSourceId.Type.REQUIRE_IMAGES)) {
            this.addRequireImagesChip(searchParameters, chips)
        }

        // Only whitelisted attributes that carry a value in the search are added here, in the key
        // order of the attributes map.
        if (!this.categoryAttributeNames.isEmpty()) {
            val attributes = searchParameters.attributes

            for (key in attributes.keys) {
                if (!this.handledAttributeNames.contains(key) && this.categoryAttributeNames.contains(
                        key
                    )
                ) {
                    this.addAttributeChip(
                        searchMetaData,
                        chips,
                        key,
                        searchParameters.attributes
                    )
                }
            }
        }
    }

    private fun addPriceChip(
        searchParameters: SearchParameters,
        searchMetaData: SearchMetadata?,
        chips: MutableList<RefineItem<*>>
    ) {
        val key = RefineSourceId.Type.PRICE

        if (this.handledTypes.contains(key)) {
            return
        }

        // Without metadata no price chip can be built; marking the type handled stops the later
        // passes from trying again.
        if (searchMetaData == null) {
            this.handledTypes.add(key)
            return
        }

        var source: RefineSourceId? = null

        // A "ALL" region or metadata without price filters gives at most an unselected chip, and
        // only when the category enables a PRICE source; otherwise the chip carries the region,
        // count and offset from the search and is selected.
        if ("ALL" == searchParameters.histogramRegion || !PriceFormatter.hasPriceFilters(searchMetaData)) {
            val iterator = this.enabledSources.iterator()

            while (iterator.hasNext()) {
                val candidate = iterator.next() as RefineSourceId
                if (candidate.type == key) {
                    source = candidate
                    break
                }
            }

            if (source != null) {
                val priceFilter = PriceFilter(this.context)
                priceFilter.setSelected(false)
                addChip(chips, priceFilter)
            }
        } else {
            val priceSpec = PriceSpec2(
                searchParameters.histogramRegion,
                searchParameters.histogramCount,
                searchParameters.histogramOffset
            )
            val priceFilter = PriceFilter(this.context, priceSpec, searchMetaData)
            priceFilter.setSelected(true)
            addChip(chips, priceFilter)
        }

        this.handledTypes.add(key)
    }

    private fun addSourceOrderChips(
        searchParameters: SearchParameters,
        searchMetaData: SearchMetadata?,
        chips: MutableList<RefineItem<*>>
    ) {
        val iterator = sourceOrder.iterator()

        while (iterator.hasNext()) {
            val refineSourceId = iterator.next()
            // Each type is handled at the first place it appears in the category's order.
            when (refineSourceId.type) {
                RefineSourceId.Type.LOCATION ->
                    addLocationChip(searchParameters, chips)

                RefineSourceId.Type.MAX_DISTANCE ->
                    addMaxDistanceChip(searchParameters, searchMetaData, chips)

                RefineSourceId.Type.CATEGORY ->
                    addCategoryChip(searchParameters, chips)

                RefineSourceId.Type.PRICE ->
                    addPriceChip(searchParameters, searchMetaData, chips)

                RefineSourceId.Type.SORT_TYPE ->
                    addSortChip(searchParameters, searchMetaData, chips)

                RefineSourceId.Type.AD_TYPE ->
                    addAdTypeChip(searchParameters, searchMetaData, chips)

                RefineSourceId.Type.REQUIRE_IMAGES ->
                    addRequireImagesChip(searchParameters, chips)

                RefineSourceId.Type.ATTRIBUTE ->
                    if (this.categoryAttributeNames.contains(refineSourceId.attributeName)) {
                        val attrName = refineSourceId.attributeName

                        if (attrName != null) {
                            val attrs = searchParameters.attributes
                            val src =
                                RefineSourceId(RefineSourceId.Type.ATTRIBUTE, attrName)

                            // The attribute is added when the search has a value for it or the
                            // category enables that named attribute source.
                            if (attrs.containsKey(attrName) || this.enabledSources.contains(
                                    src
                                )
                            ) {
                                this.addAttributeChip(
                                    searchMetaData,
                                    chips,
                                    attrName,
                                    searchParameters.attributes
                                )
                            }
                        }
                    }

                else ->
                    Unit
            }
        }
    }

    private fun addRequireImagesChip(
        searchParameters: SearchParameters,
        chips: MutableList<RefineItem<*>>
    ) {
        val key = RefineSourceId.Type.REQUIRE_IMAGES

        if (this.handledTypes.contains(key)) {
            return
        }

        // An expanded histogram gives a chip without setting its selection; otherwise a selected
        // chip appears only when the category enables REQUIRE_IMAGES.
        if (searchParameters.isHistogramExpanded) {
            addChip(chips, RequireImagesFilter())
        } else if (this.enabledSources.contains(
                RefineSourceId(
                    key,
                    null as String?
                )
            )
        ) {
            val requireImagesFilter = RequireImagesFilter()
            requireImagesFilter.setSelected(true)
            addChip(chips, requireImagesFilter)
        }

        this.handledTypes.add(key)
    }

    private fun addSortChip(
        searchParameters: SearchParameters,
        searchMetaData: SearchMetadata?,
        chips: MutableList<RefineItem<*>>
    ) {
        val key = RefineSourceId.Type.SORT_TYPE

        if (this.handledTypes.contains(key)) {
            return
        }

        // Sort never comes from the search alone: the chip appears only when the category enables
        // a SORT_TYPE entry with no attribute name.
        if (this.enabledSources.contains(
                RefineSourceId(
                    key,
                    null as String?
                )
            )
        ) {
            val sortFilter = SortFilter(searchParameters.sortType, searchMetaData)
            sortFilter.setSelected(true)
            addChip(chips, sortFilter)
        }

        this.handledTypes.add(key)
    }

    // The set of excluded category ids is empty, so no category currently matches.
    private fun isInCategoryChain(category: Category?): Boolean {
        val set = HashSet<String?>()

        if (set.contains(category?.id)) {
            return true
        } else {
            // Starts at the parent, since the category's own id was checked above, and walks up
            // until a node has no parent.
            var node: HierarchicalItem<*>? = category

            if (node != null) {
                node = node.parent
            }

            while (node != null) {
                if (set.contains(node.id)) {
                    return true
                }

                node = node.parent
            }

            return false
        }
    }

    /**
     * Builds one attribute chip and merges into it any dependent child collected for this name.
     * The child's value is appended to the chip value after a space, and the child's display
     * string is appended to the label after ", ". For example, value "Toyota" with child value
     * "Corolla" becomes "Toyota Corolla", and label "Make" with child label "Model" becomes "Make,
     * Model".
     */
    private fun createAttributeChip(
        name: String?,
        attributeValue: String?,
        metaData: SearchMetadata?
    ): AttributeRefine {
        val attributeChipFormatter =
            AttributeChipFormatter(AttributeValueFormatter())
        var dependentLabel: String? = null

        if (this.attributeDataByName.containsKey(name)) {
            val pair = this.attributeDataByName[name]!!

            dependentLabel = attributeChipFormatter.resolveDependentValue(
                pair,
                name,
                attributeValue
            )
            dependentLabel = " " + dependentLabel
            val attacheData = pair.second

            // Marks the child handled and drops the entry, so the child never gets a chip of its
            // own.
            this.handledAttributeNames.add(attacheData.name)
            this.attributeDataByName.remove(name)
        }

        var previousLabel: String? = null

        if (this.attributeLabels.containsKey(name)) {
            val labelData = this.attributeLabels[name]!!

            val labelKey = labelData.first
            val displayLabel = labelData.second
            this.handledAttributeNames.add(labelKey)
            this.attributeLabels.remove(name)
            previousLabel = displayLabel
        }

        // Without metadata, label and value stay null, and the chip is built from the name alone.
        val formattingState = if (metaData != null) {
            attributeChipFormatter.formatAttribute(metaData, attributeValue, name)
        } else {
            null
        }

        var value: String? = null
        var label: String? = null

        if (formattingState != null) {
            value = formattingState.getValue()
            label = formattingState.getLabel()
        }

        if (value != null && dependentLabel != null) {
            value = value + dependentLabel
        }

        if (label != null && previousLabel != null) {
            label = label + ", " + previousLabel
        }

        val attributeRefine = AttributeRefine(name, label, value)

        // Selected whenever the search has a value for this attribute.
        if (attributeValue != null) {
            attributeRefine.setSelected(true)
        }

        return attributeRefine
    }

    /**
     * Records each dependent attribute (one with a non-empty parent name) under its parent, so
     * createAttributeChip can fold it into the parent chip. Must run after resetForSearch has
     * filled enabledSources and before any chip pass.
     */
    private fun collectAttributeData(
        searchParameters: SearchParameters,
        searchMetaData: SearchMetadata?
    ) {
        val attributeList = LinkedList<AttributeData>()

        if (searchMetaData != null) {
            attributeList.addAll(
                AttributeDataMapper().mapSearchMetadata(searchMetaData)
            )
        }

        val attributes = searchParameters.attributes
        val iterator = attributeList.iterator()

        while (iterator.hasNext()) {
            val attrData = iterator.next() as AttributeData
            val parentName = attrData.dependentParent
            val attrName = attrData.name

            if (!parentName.isNullOrEmpty()) {
                // Names of all enabled sources; entries without a name add null.
                val selectedAttrs = ArrayList<String?>(this.enabledSources.size)
                val sourceIterator = this.enabledSources.iterator()

                while (sourceIterator.hasNext()) {
                    selectedAttrs.add((sourceIterator.next() as RefineSourceId).attributeName)
                }

                // A child enabled for this category lends its display string to the parent's
                // label.
                if (selectedAttrs.contains(attrName)) {
                    this.attributeLabels[parentName] =
                        Pair(attrName, attrData.displayString)
                    this.matchedAttributeNames.add(attrName)
                }

                // A child with a value in the search lends that value to the parent's chip value.
                if (attributes.containsKey(attrName)) {
                    this.attributeDataByName[parentName] =
                        Pair(attributes[attrName], attrData)
                    this.metadataAttributeNames.add(attrName)
                }
            }
        }
    }

    private fun resetForSearch(searchParameters: SearchParameters) {
        val categoryId = searchParameters.categoryId
        this.sourceOrder.clear()
        // The source order is replaced first, then the rest of the state is cleared and reloaded
        // from the category's whitelist and enabled sources.
        this.sourceOrder.addAll(this.getSourcesForCategory(categoryId))
        this.handledTypes.clear()
        this.handledAttributeNames.clear()
        this.attributeDataByName.clear()
        this.metadataAttributeNames.clear()
        this.categoryAttributeNames.clear()
        this.enabledSources.clear()
        this.attributeLabels.clear()
        this.matchedAttributeNames.clear()
        // A category without a whitelist entry leaves categoryAttributeNames empty, so no
        // attribute chips come from the source-order or remaining passes.
        val categoryAttributes = this.config.attributeChipsWhitelist[categoryId]

        if (categoryAttributes != null) {
            this.categoryAttributeNames.addAll(categoryAttributes)
        }

        val guidanceSources = this.config.chipsWithGuidance[categoryId]

        if (guidanceSources != null) {
            this.enabledSources.addAll(guidanceSources)
        }
    }

    /**
     * Returns a new list on each call; a null searchParameters gives an empty list without
     * touching any state.
     */
    fun buildChips(
        searchParameters: SearchParameters?,
        searchMetaData: SearchMetadata?
    ): MutableList<RefineItem<*>> {
        val chips = LinkedList<RefineItem<*>>()

        if (searchParameters == null) {
            return chips
        }

        this.resetForSearch(searchParameters)
        this.collectAttributeData(searchParameters, searchMetaData)
        // These passes run in this order: source-order entries take the first positions, enabled
        // sources come next, and unhandled types follow.
        this.addSourceOrderChips(searchParameters, searchMetaData, chips)
        this.addEnabledSourceChips(searchParameters, searchMetaData, chips)
        this.addRemainingChips(searchParameters, searchMetaData, chips)
        this.addAddFiltersChip(chips)
        this.clearState()

        return chips
    }

    companion object {

        /**
         * Default order for categories without their own order; built once and shared by all
         * builders, and only ever copied into sourceOrder.
         */
        private val DEFAULT_SOURCES = LinkedList<RefineSourceId>()

        init {
            DEFAULT_SOURCES.add(RefineSourceId(RefineSourceId.Type.LOCATION, null as String?))
            DEFAULT_SOURCES.add(RefineSourceId(RefineSourceId.Type.MAX_DISTANCE, null as String?))
            DEFAULT_SOURCES.add(RefineSourceId(RefineSourceId.Type.CATEGORY, null as String?))
            DEFAULT_SOURCES.add(RefineSourceId(RefineSourceId.Type.PRICE, null as String?))
            DEFAULT_SOURCES.add(RefineSourceId(RefineSourceId.Type.AD_TYPE, null as String?))
            DEFAULT_SOURCES.add(RefineSourceId(RefineSourceId.Type.REQUIRE_IMAGES, null as String?))
            DEFAULT_SOURCES.add(RefineSourceId(RefineSourceId.Type.SORT_TYPE, null as String?))
            DEFAULT_SOURCES.add(RefineSourceId(RefineSourceId.Type.ATTRIBUTE, null as String?))
        }
    }
}
