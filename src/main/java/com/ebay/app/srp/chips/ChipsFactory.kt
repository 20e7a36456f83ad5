/*
 * Builds the ordered list of filter chips shown for a search, from the search parameters, the
 * search metadata and per-category settings in ChipConfig. createChips loads the category's
 * settings into instance fields, then gathers child-attribute data from the metadata. It then adds
 * chips in three passes: the category's refine-source order, the category's enabled sources, and a
 * fallback pass for any type still missing. A final add-filters chip closes the list. A
 * handledTypes set gives each non-attribute type at most one chip, and several name sets stop an
 * attribute from getting a second chip or being shown on its own when it is folded into its
 * parent's chip.
 */
package com.ebay.app.srp.chips

import android.content.Context
import androidx.core.util.Pair
import categories.CategoryRepository
import com.ebay.app.srp.chips.models.AdTypeChip
import com.ebay.app.srp.chips.models.AddFiltersChip
import com.ebay.app.srp.chips.models.AnywhereLocationChip
import com.ebay.app.srp.chips.models.AttributeChip
import com.ebay.app.srp.chips.models.CategoryChip
import com.ebay.app.srp.chips.models.Chip
import com.ebay.app.srp.chips.models.LocationChip
import com.ebay.app.srp.chips.models.MaxDistanceChip
import com.ebay.app.srp.chips.models.PriceChip
import com.ebay.app.srp.chips.models.PriceRange
import com.ebay.app.srp.chips.models.RequireImagesChip
import com.ebay.app.srp.chips.models.SortChip
import com.drarotor.au.app.refinesearches.models.AttributeData
import com.drarotor.au.app.refinesearches.models.AttributeDataParser
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchMetadata
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.utils.SearchMetadataUtils
import com.velderex.categorylocation.models.category.Category
import com.velderex.categorylocation.models.location.Location
import com.velderex.categorylocation.repositories.location.LocationRepository
import formatting.ValueFormatter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.LinkedList

/**
 * Working state lives in instance fields, so one createChips call on an instance must finish
 * before the next one starts.
 */
class ChipsFactory(
    private val context: Context,
    private val searchParametersChecker: SearchParametersChecker = SearchParametersChecker()
) : KoinComponent {

    companion object {

        /**
         * Default refine-source order for categories that have no entry in
         * chipConfig.refineSourcesByCategory. The ATTRIBUTE entry has a null name, so the
         * refine-source pass adds no attribute chip for it.
         */
        private val SRC_IDS = LinkedList<RefineSourceId>().apply {
            add(RefineSourceId(RefineSourceId.Type.LOCATION, null))
            add(RefineSourceId(RefineSourceId.Type.MAX_DISTANCE, null))
            add(RefineSourceId(RefineSourceId.Type.CATEGORY, null))
            add(RefineSourceId(RefineSourceId.Type.PRICE, null))
            add(RefineSourceId(RefineSourceId.Type.AD_TYPE, null))
            add(RefineSourceId(RefineSourceId.Type.REQUIRE_IMAGES, null))
            add(RefineSourceId(RefineSourceId.Type.SORT_TYPE, null))
            add(RefineSourceId(RefineSourceId.Type.ATTRIBUTE, null))
        }
    }

    private val categoryRepository: CategoryRepository by inject()
    private val locationRepository: LocationRepository by inject()

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so initialize() runs
     * before chipConfig is read below.
     */
    init {
        ChipsInitializer.initialize()
    }

    private val chipConfig: ChipConfig = ChipConfig.getInstance()

    // Per-call state (reset each createChips call)
    private val handledTypes: MutableSet<RefineSourceId.Type> = HashSet()
    /**
     * Attribute names that already have a chip, or that were folded into another attribute's chip;
     * addAttributeChip skips them.
     */
    private val usedNames: MutableSet<String?> = HashSet()
    private val refineSources: MutableList<RefineSourceId> = LinkedList()
    /**
     * Keyed by parent attribute name; holds the child's selected value and its AttributeData,
     * which are appended to the parent's chip name.
     */
    private val attributeDataByName: MutableMap<String?, Pair<String?, AttributeData>> = HashMap()
    /**
     * Child attribute names that have a selected value; they appear only inside their parent's
     * chip, never as a chip of their own.
     */
    private val matchedNames: MutableSet<String?> = HashSet()
    /**
     * Attribute names configured for the current category; they gate the attribute chips in the
     * refine-source pass and in the fallback pass.
     */
    private var categoryAttributeNames: MutableSet<String?> = HashSet()
    /**
     * Sources enabled for the category. These allow placeholder chips, such as sort, price or
     * distance, to show even when no value is selected.
     */
    private var enabledSources = LinkedHashSet<RefineSourceId>()
    /**
     * Keyed by parent attribute name; holds the enabled child's name and label, which are appended
     * to the parent's chip value after a comma.
     */
    private val valueByName: MutableMap<String?, Pair<String?, String?>> = HashMap()
    /**
     * Enabled child attribute names that are shown through their parent's chip, so they never get
     * a chip of their own.
     */
    private val listedNames: MutableSet<String?> = HashSet()

    /**
     * A null searchParameters gives an empty list, without even the add-filters chip.
     */
    fun createChips(searchParameters: SearchParameters?, searchMetaData: SearchMetadata?): List<Chip<*>> {
        val chips = LinkedList<Chip<*>>()

        if (searchParameters == null) {
            return chips
        }

        // Must run first, because collectAttributeData and every add method read enabledSources
        // and categoryAttributeNames.
        loadCategoryState(searchParameters)

        // Collect attribute data from metadata and enabled sources
        collectAttributeData(searchParameters, searchMetaData)

        // Add chips for the category's refine sources
        addChipsForRefineSources(searchParameters, searchMetaData, chips)

        // Add chips for enabled sources
        addChipsForEnabledSources(searchParameters, searchMetaData, chips)

        // Add chips for types not yet handled
        addRemainingChips(searchParameters, searchMetaData, chips)

        // handledTypes was cleared at the start, so this chip is always added and always comes
        // last.
        addAddFiltersChip(chips)

        // Clears all state so that nothing from this search carries over to the next call.
        clearState()
        return chips
    }

    private fun clearState() {
        refineSources.clear()
        handledTypes.clear()
        usedNames.clear()
        attributeDataByName.clear()
        matchedNames.clear()
        categoryAttributeNames.clear()
        enabledSources.clear()
        valueByName.clear()
        listedNames.clear()
    }

    /**
     * If the category id has no configured entry, the call falls back to SRC_IDS.
     */
    private fun getSourceIdsForCategory(categoryId: String?): List<RefineSourceId> {
        val defaultSources = SRC_IDS
        val categorySourcesById = chipConfig.refineSourcesByCategory

        return if (categorySourcesById.containsKey(categoryId)) {
            categorySourcesById[categoryId]!!
        } else defaultSources
    }

    private fun getLocation(id: String): Location? {
        return locationRepository.getLocation(id)
    }

    // Helper method to add chips
    private fun addChip(chips: MutableList<Chip<*>>, chip: Chip<*>?) {
        // A null chip is ignored, so callers can pass the results of builders that may produce
        // none.
        chip ?: return

        chips.add(chip)
    }

    // Helper methods for adding specific chip types
    private fun addAdTypeChip(searchParameters: SearchParameters, searchMetaData: SearchMetadata?, chips: MutableList<Chip<*>>) {
        if (handledTypes.contains(RefineSourceId.Type.AD_TYPE)) {
            return
        }

        // When the ad type is "ALL", a fixed, non-removable chip is shown, but only if the
        // category enables it.
        if ("ALL" == searchParameters.adType) {
            // Matches on type alone, so an AD_TYPE source with any attribute name enables the
            // chip.
            val isAdTypeChipEnabled = enabledSources.any { it.type == RefineSourceId(RefineSourceId.Type.AD_TYPE, null).type }
            if (isAdTypeChipEnabled) {
                val adTypeChip = AdTypeChip()
                adTypeChip.setRemovable(false)
                addChip(chips, adTypeChip)
            }
        } else {
            // Any other ad type gets a chip built from that ad type and the metadata.
            addChip(chips, AdTypeChip(searchParameters.adType, searchMetaData))
        }

        handledTypes.add(RefineSourceId.Type.AD_TYPE)
    }

    private fun addAddFiltersChip(chips: MutableList<Chip<*>>) {
        val type = RefineSourceId.Type.ADD_FILTERS

        if (handledTypes.contains(type)) {
            return
        }

        // The chip is added without checking any parameter.
        addChip(chips, AddFiltersChip())

        handledTypes.add(type)
    }

    private fun addAttributeChip(searchMetaData: SearchMetadata?, chips: MutableList<Chip<*>>, name: String?, attributes: Map<String, String>) {
        // The name is skipped if it already has a chip, if it is shown inside its parent's chip as
        // a selected child (matchedNames), or if it is shown there as an enabled child
        // (listedNames).
        if (usedNames.contains(name) || matchedNames.contains(name) || listedNames.contains(name)) {
            return
        }

        val attributeValue = attributes[name]
        // With no metadata, no chip is built, but the name is still marked as used below, so later
        // passes also skip it.
        if (searchMetaData != null) {
            val attributeChip = buildAttributeChip(name, attributeValue, searchMetaData)

            addChip(chips, attributeChip)
        }
        usedNames.add(name)
    }

    private fun addCategoryChip(searchParameters: SearchParameters, chips: MutableList<Chip<*>>) {
        val type = RefineSourceId.Type.CATEGORY

        if (handledTypes.contains(type)) {
            return
        }

        // If the category id does not resolve, CATEGORY is still marked handled, so no chip for it
        // appears in this call.
        val category = categoryRepository.getCategory(searchParameters.categoryId)

        if (category != null) {
            addChip(chips, CategoryChip(category))
        }

        handledTypes.add(type)
    }

    private fun addChipsForEnabledSources(searchParameters: SearchParameters, searchMetaData: SearchMetadata?, chips: MutableList<Chip<*>>) {
        // Add location, distance, price, type, sort, images only if enabled in config and not already handled
        for (id in enabledSources) {
            // This pass follows the configured enabled order. Types the refine-source pass has
            // already handled return at once, so the earlier order wins.
            when (id.type) {
                RefineSourceId.Type.LOCATION -> addLocationChip(searchParameters, chips)
                RefineSourceId.Type.MAX_DISTANCE -> addMaxDistanceChip(searchParameters, searchMetaData, chips)
                RefineSourceId.Type.CATEGORY -> addCategoryChip(searchParameters, chips)
                RefineSourceId.Type.PRICE -> addPriceChip(searchParameters, searchMetaData, chips)
                RefineSourceId.Type.SORT_TYPE -> addSortChip(searchParameters, searchMetaData, chips)
                RefineSourceId.Type.AD_TYPE -> addAdTypeChip(searchParameters, searchMetaData, chips)
                RefineSourceId.Type.REQUIRE_IMAGES -> addRequireImagesChip(searchParameters, chips)
                // Unlike the refine-source pass, this does not check categoryAttributeNames, so an
                // enabled attribute gets a chip even when it has no selected value.
                RefineSourceId.Type.ATTRIBUTE -> addAttributeChip(searchMetaData, chips, id.attributeName, searchParameters.attributes)
                else -> {}
            }
        }
    }

    private fun addLocationChip(searchParameters: SearchParameters, chips: MutableList<Chip<*>>) {
        if (handledTypes.contains(RefineSourceId.Type.LOCATION)) {
            return
        }

        val category = categoryRepository.getCategory(searchParameters.categoryId)
        val hasLocationInHierarchy = hasCategoryInHierarchy(category)

        // A location chip is built only when hasCategoryInHierarchy returns false. Otherwise
        // LOCATION is marked handled with no chip.
        if (!hasLocationInHierarchy) {
            if (searchParameters.locationIds.isNotEmpty()) {
                val locations = mutableListOf<Location>()

                for (id in searchParameters.locationIds) {
                    // Ids that do not resolve are dropped, so the chip may hold fewer locations
                    // than were selected.
                    getLocation(id)?.let { locations.add(it) }
                }

                // Selected ids take priority over isAnywhere. With neither set, no location chip
                // is added.
                addChip(chips, LocationChip(locations))
            } else if (searchParameters.isAnywhere) {
                addChip(chips, AnywhereLocationChip())
            }
        }

        handledTypes.add(RefineSourceId.Type.LOCATION)
    }

    private fun addMaxDistanceChip(searchParameters: SearchParameters, searchMetaData: SearchMetadata?, chips: MutableList<Chip<*>>) {
        val type = RefineSourceId.Type.MAX_DISTANCE

        if (handledTypes.contains(type)) {
            return
        }

        // Skip if broad location search
        if (searchParametersChecker.isBroadLocationSearch(searchParameters)) {
            // Broad searches, as decided by SearchParametersChecker, are marked handled so that no
            // distance chip appears.
            handledTypes.add(type)
            return
        }

        val category = categoryRepository.getCategory(searchParameters.categoryId)
        val hasLocationInHierarchy = hasCategoryInHierarchy(category)

        if (!hasLocationInHierarchy) {
            // For example, "10" gives a chip with that distance. "", "0" or any value containing
            // "zero" in any case counts as unset, and then only the enabled source can add a
            // removable empty chip.
            val selectedDistance = searchParameters.maxDistance

            if (selectedDistance.isNotEmpty() && selectedDistance != "0" && !selectedDistance.contains("zero", true)) {
                // Explicit: a specific distance is applied
                addChip(chips, MaxDistanceChip(selectedDistance, searchMetaData))
            } else if (enabledSources.contains(RefineSourceId(type, null))) {
                // Inference: Config allows distance, but no explicit radius was applied yet.
                val maxDistanceChip = MaxDistanceChip(null, searchMetaData)
                maxDistanceChip.setRemovable(true)

                addChip(chips, maxDistanceChip)
            }
        }

        handledTypes.add(type)
    }

    /**
     * This is the fallback for types that neither configured list reached. Each add method still
     * applies its own enabled checks.
     */
    private fun addRemainingChips(searchParameters: SearchParameters, searchMetaData: SearchMetadata?, chips: MutableList<Chip<*>>) {
        // Process any types not yet handled
        if (!handledTypes.contains(RefineSourceId.Type.LOCATION)) {
            addLocationChip(searchParameters, chips)
        }

        if (!handledTypes.contains(RefineSourceId.Type.MAX_DISTANCE)) {
            addMaxDistanceChip(searchParameters, searchMetaData, chips)
        }

        if (!handledTypes.contains(RefineSourceId.Type.CATEGORY)) {
            addCategoryChip(searchParameters, chips)
        }

        if (!handledTypes.contains(RefineSourceId.Type.PRICE)) {
            addPriceChip(searchParameters, searchMetaData, chips)
        }

        if (!handledTypes.contains(RefineSourceId.Type.SORT_TYPE)) {
            addSortChip(searchParameters, searchMetaData, chips)
        }

        if (!handledTypes.contains(RefineSourceId.Type.AD_TYPE)) {
            addAdTypeChip(searchParameters, searchMetaData, chips)
        }

        if (!handledTypes.contains(RefineSourceId.Type.REQUIRE_IMAGES)) {
            addRequireImagesChip(searchParameters, chips)
        }

        // Add category attribute chips for any selected attributes
        if (categoryAttributeNames.isNotEmpty()) {
            val attributes = searchParameters.attributes

            // Only selected attributes that are configured for the category are added.
            // addAttributeChip applies the remaining skip rules.
            for (name in attributes.keys) {
                if (!usedNames.contains(name) && categoryAttributeNames.contains(name)) {
                    addAttributeChip(searchMetaData, chips, name, attributes)
                }
            }
        }
    }

    private fun addPriceChip(searchParameters: SearchParameters, searchMetaData: SearchMetadata?, chips: MutableList<Chip<*>>) {
        if (handledTypes.contains(RefineSourceId.Type.PRICE)) {
            return
        }

        // With no metadata, no price chip is built, but PRICE is still marked handled.
        searchMetaData?.let { metaData ->
            if ("ALL" == searchParameters.priceType || !SearchMetadataUtils.supportsPrice(metaData)) {
                // When the price type is "ALL" or the metadata does not support price, only a
                // non-removable placeholder is shown, and only if a PRICE source is enabled.
                val isPriceChipEnabled = enabledSources.any { it.type == RefineSourceId(RefineSourceId.Type.PRICE, null).type }
                if (isPriceChipEnabled) {
                    val priceChip = PriceChip(context)
                    priceChip.setRemovable(false)
                    addChip(chips, priceChip)
                }
            } else {
                // The price range takes the selected type and the minimum and maximum prices from
                // the parameters.
                val price = PriceRange(
                    searchParameters.priceType,
                    searchParameters.minPrice,
                    searchParameters.maxPrice,
                )

                val priceChip = PriceChip(context, price, metaData)
                priceChip.setRemovable(true)

                addChip(chips, priceChip)
            }
        }

        handledTypes.add(RefineSourceId.Type.PRICE)
    }

    private fun addChipsForRefineSources(searchParameters: SearchParameters, searchMetaData: SearchMetadata?, chips: MutableList<Chip<*>>) {
        // Iterate through refineSources in order and add chips for each type
        for (id in refineSources) {
            when (id.type) {
                RefineSourceId.Type.LOCATION -> addLocationChip(searchParameters, chips)
                RefineSourceId.Type.MAX_DISTANCE -> addMaxDistanceChip(searchParameters, searchMetaData, chips)
                RefineSourceId.Type.CATEGORY -> addCategoryChip(searchParameters, chips)
                RefineSourceId.Type.PRICE -> addPriceChip(searchParameters, searchMetaData, chips)
                RefineSourceId.Type.SORT_TYPE -> addSortChip(searchParameters, searchMetaData, chips)
                RefineSourceId.Type.AD_TYPE -> addAdTypeChip(searchParameters, searchMetaData, chips)
                RefineSourceId.Type.REQUIRE_IMAGES -> addRequireImagesChip(searchParameters, chips)
                RefineSourceId.Type.ATTRIBUTE -> {
                    // For attributes, only add if they're in the category's attribute config
                    // and the search parameters have a value for that attribute OR it's enabled
                    val attr = id.attributeName
                    // A null attribute name, as in the default SRC_IDS entry, adds nothing here.
                    if (attr != null && categoryAttributeNames.contains(attr)) {
                        val attrs = searchParameters.attributes

                        // The attribute needs either a selected value or its own enabled source
                        // with the same name.
                        if (attrs.containsKey(attr) || enabledSources.contains(RefineSourceId(RefineSourceId.Type.ATTRIBUTE, attr))) {
                            addAttributeChip(searchMetaData, chips, attr, attrs)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    private fun addRequireImagesChip(searchParameters: SearchParameters, chips: MutableList<Chip<*>>) {
        val type = RefineSourceId.Type.REQUIRE_IMAGES

        if (handledTypes.contains(type)) {
            return
        }

        // A selected images filter always gets a chip. Otherwise a removable chip appears only
        // when the source is enabled.
        if (searchParameters.isImageRequired) {
            addChip(chips, RequireImagesChip())
        } else {
            val isRequireImagesChip = enabledSources.contains(RefineSourceId(type, null))
            if(isRequireImagesChip) {
                val requireImagesChip = RequireImagesChip()
                requireImagesChip.setRemovable(true)
                addChip(chips, requireImagesChip)
            }

        }

        handledTypes.add(type)
    }

    private fun addSortChip(searchParameters: SearchParameters, searchMetaData: SearchMetadata?, chips: MutableList<Chip<*>>) {
        val type = RefineSourceId.Type.SORT_TYPE

        if (handledTypes.contains(type)) {
            return
        }

        // A sort chip appears only when the category enables it. It is built from the current sort
        // type.
        val isSortChipEnabled = enabledSources.contains(RefineSourceId(type, null))
        if(isSortChipEnabled) {
            val sortChip = SortChip(searchParameters.sortType, searchMetaData)
            sortChip.setRemovable(true)
            addChip(chips, sortChip)
        }

        handledTypes.add(type)
    }


    /**
     * Checks the given category, then walks up its parents (casting each one to Category), and
     * returns true at the first id found in locationCategoryIds. A null category gives false.
     */
    private fun hasCategoryInHierarchy(category: Category?): Boolean {
        val locationCategoryIds = HashSet<String>()

        var parent = category

        if (locationCategoryIds.contains(parent?.id)) {
            return true
        }

        parent = parent?.parent as Category?

        while (parent != null) {
            if (locationCategoryIds.contains(parent.id)) {
                return true
            }

            parent = parent.parent as Category?
        }

        return false
    }

    /**
     * Combines a parent attribute's own text with its folded-in child data from the two maps
     * filled by collectAttributeData. Each map entry is removed once used, so it is appended only
     * once.
     */
    private fun buildAttributeChip(name: String?, attributeValue: String?, metaData: SearchMetadata?): AttributeChip {
        val formatter = ChipTextFormatter(ValueFormatter())

        // Attribute-based append (if available)
        var appendAttrText: String? = null

        // For example, with a selected child under this parent, the name becomes the base name, a
        // space, and the formatted child text. The child is also marked used.
        if (attributeDataByName.containsKey(name)) {
            val pair = attributeDataByName[name]!!
            val attrData = pair.second
            appendAttrText = " " + formatter.formatAttributeText(pair, name, attributeValue)

            usedNames.add(attrData.attributeName)
            attributeDataByName.remove(name)
        }

        var attributeAppendValue: String? = null

        // The enabled child's label is appended to the value after a comma, and the child name is
        // marked used.
        if (valueByName.containsKey(name)) {
            val pair = valueByName[name]!!

            attributeAppendValue = pair.second

            usedNames.add(pair.first)
            valueByName.remove(name)
        }

        // Build default name/value for attribute chips; append extra attribute details when present
        val attributeChipText = metaData?.let { formatter.buildChipText(it, attributeValue, name) }

        // When the metadata is null there is no base text, so nothing is appended and the chip
        // gets null name and value.
        var finalChipName = attributeChipText?.name

        if (finalChipName != null && appendAttrText != null) {
            finalChipName += appendAttrText
        }

        var finalChipValue = attributeChipText?.value

        if (finalChipValue != null && attributeAppendValue != null) {
            finalChipValue += ", $attributeAppendValue"
        }

        val chip = AttributeChip(name, finalChipValue, finalChipName)

        // The chip is made removable only when the attribute has a selected value.
        if (attributeValue != null) {
            chip.setRemovable(true)
        }

        return chip
    }

    private fun collectAttributeData(searchParameters: SearchParameters, searchMetaData: SearchMetadata?) {
        val attributesList = LinkedList<AttributeData>()

        searchMetaData?.let { attributesList.addAll(AttributeDataParser().getAttributes(it)) }

        val spAttrs = searchParameters.attributes

        for (attr in attributesList) {
            // Only entries with a non-empty parent name are recorded. They are keyed by the
            // parent, so a later child with the same parent replaces an earlier one.
            val name = attr.parentAttributeName.toString()
            val id = attr.attributeName

            if (name.isNotEmpty()) {
                val enabledAttrs = enabledSources.map { it.attributeName }

                // An enabled child is listed so that it shows as a label on its parent's chip.
                if (enabledAttrs.contains(id)) {
                    valueByName.set(name, Pair(id, attr.label))
                    listedNames.add(id)
                }

                // A child with a selected value is matched so that it shows, with that value, in
                // its parent's chip name.
                if (spAttrs.containsKey(id)) {
                    attributeDataByName.set(name, Pair(spAttrs[id], attr))
                    matchedNames.add(id)
                }
            }
        }
    }

    private fun loadCategoryState(searchParameters: SearchParameters) {
        val categoryId = searchParameters.categoryId

        // Replaces the refine sources with the ones for this category and resets all per-call
        // state before the config sets are loaded.
        refineSources.clear()
        refineSources.addAll(getSourceIdsForCategory(categoryId))

        handledTypes.clear()
        usedNames.clear()
        attributeDataByName.clear()
        matchedNames.clear()
        categoryAttributeNames.clear()
        enabledSources.clear()
        valueByName.clear()
        listedNames.clear()

        // Categories with no config entry leave both sets empty. That disables the placeholder
        // chips and the attribute chips that depend on them.
        chipConfig.attributeNamesByCategory[categoryId]?.let { categoryAttributeNames.addAll(it) }
        chipConfig.enabledSourcesByCategory[categoryId]?.let { enabledSources.addAll(it) }
    }
}
