/*
 * Drives the price filter: a list of price types from search metadata, one of which is selected,
 * plus minimum and maximum prices used when the selected type is PRICE_RANGE. onSearchMetaData
 * refreshes the types, and buildItems hides the whole option unless there are at least two.
 * createCollapsedItems lays out one row per type, puts two text-entry rows after PRICE_RANGE and
 * records their positions. Typing a price sets pendingInput and may switch the selection to
 * PRICE_RANGE; the typed values reach SearchParameters only when selectType, onItemClick or
 * applyToParameters runs applyPriceRange, which clears pendingInput.
 */
package app.search.refine

import android.text.InputType
import android.text.TextUtils
import com.ebay.app.R
import com.ebay.app.common.models.PriceType
import com.ebay.app.common.utils.PriceUtils
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.chips.models.RefineSourceId.Type
import com.ebay.app.search.models.SearchMetaData
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import refine2.DrawerRow
import refine2.OptionRow
import refine2.TextEntryRow

internal class PriceRefine : ValueRefineOption() {

    /**
     * Marks an empty or non-numeric price; it is also the value written to the parameters when no
     * bound is set.
     */
    private val UNSET_VALUE = -1

    private var priceTypes: List<PriceType> = ArrayList()
    private var minPrice: Int = UNSET_VALUE
    private var maxPrice: Int = UNSET_VALUE

    /**
     * Drawer positions of the minimum and maximum text rows, assigned in createCollapsedItems;
     * they stay -1 when no PRICE_RANGE type exists, so onSearchTextChanged matches neither.
     */
    private var minPriceIndex: Int = -1
    private var maxPriceIndex: Int = -1
    private var pendingInput: Boolean = false

    private val hasMultipleTypes: Boolean
        get() = priceTypes.size > 1

    override fun onSearchMetaData(searchMetaData: SearchMetaData?): List<DrawerRow> {
        searchMetaData?.let {
            if (priceTypes != PriceUtils.getPriceTypes(it)) {
                priceTypes = PriceUtils.getPriceTypes(it)
                // Defaults to the first type only when there is a real choice and nothing is
                // selected yet; an existing selection is kept even if the new list lacks it.
                if (hasMultipleTypes && selectedValue.isEmpty()) {
                    selectedValue = priceTypes[0].key
                }
            }
        }

        return buildItems()
    }

    override fun computeValue(searchParameters: SearchParameters): String = searchParameters.priceType

    override val sourceId: RefineSourceId
        get() = RefineSourceId(Type.PRICE, null)

    override val title: String
        get() = context.resources.getString(R.string.Price)

    override fun initialize(searchParameters: SearchParameters, collapsed: Boolean): List<DrawerRow> {
        minPrice = searchParameters.minPrice
        maxPrice = searchParameters.maxPrice

        return super.initialize(searchParameters, collapsed)
    }

    override val summary: String
        get() = when {
            selectedValue == "ALL" -> ""
            // The range text comes from PriceUtils using the held min and max, so it reflects
            // typed values before they are applied.
            selectedValue == "PRICE_RANGE" -> PriceUtils.getValueString(
                selectedValue, minPrice, maxPrice,
                priceTypes
            )

            selectedValue.isNotEmpty() -> {
                val type = priceTypes.find { selectedValue == it.key }
                type?.value ?: ""
            }

            else -> ""
        }

    override fun applyToParameters(searchParameters: SearchParameters): SearchParameters {
        // Unapplied typed prices are committed by reselecting the current type; indexOfType falls
        // back to the first type if the selection is not in the list.
        return if (pendingInput) {
            val typeItem = indexOfType(selectedValue)
            val (_, parameters) = selectType(typeItem, searchParameters)
            parameters
        } else {
            super.applyToParameters(searchParameters)
        }
    }

    override fun onItemClick(position: Int, searchParameters: SearchParameters): Pair<List<DrawerRow>, SearchParameters> {
        return if (pendingInput) {
            val builtParameters = SearchParametersFactory.Builder(searchParameters)
                    .setPriceType(selectedValue)
                    .apply {
                        applyPriceRange(this)
                    }.build()
            super.onItemClick(position, builtParameters)
        } else {
            super.onItemClick(position, searchParameters)
        }
    }

    override fun selectItem(position: Int, searchParameters: SearchParameters):
            Pair<List<DrawerRow>, SearchParameters> {
        val itemIndex = indexOfPosition(position)
        // A tap on PRICE_RANGE, or on either of its two text rows (which indexOfPosition also maps
        // to PRICE_RANGE), only rebuilds the rows; the range takes effect once a price is typed.
        return if (TextUtils.equals(priceTypes[itemIndex].key, "PRICE_RANGE")) {
            buildResult(searchParameters)
        } else {
            pendingInput = false
            selectType(itemIndex, searchParameters)
        }
    }

    override fun createCollapsedItems(): MutableList<DrawerRow> {
        val items = super.createCollapsedItems()

        minPriceIndex = -1
        maxPriceIndex = -1

        // Type rows start at position 1. With types ALL, PRICE_RANGE and X, the rows land at
        // ALL=1, PRICE_RANGE=2, min=3, max=4 and X=5.
        var i = 1
        for (type in priceTypes) {
            items.add(OptionRow(
                sourceId, type.value,
                selected = TextUtils.equals(type.key, selectedValue)
            ))
            i++
            if (TextUtils.equals(type.key, "PRICE_RANGE")) {
                minPriceIndex = i++
                items.add(TextEntryRow(
                    sourceId, context.resources.getString(R.string.MinimumPrice),
                    if (minPrice == UNSET_VALUE) "" else minPrice.toString(),
                    InputType.TYPE_CLASS_NUMBER, false,
                    context.getString(R.string.PriceItemPositionMin)))

                maxPriceIndex = i++
                items.add(TextEntryRow(
                    sourceId, context.resources.getString(R.string.MaximumPrice),
                    if (maxPrice == UNSET_VALUE) "" else maxPrice.toString(),
                    InputType.TYPE_CLASS_NUMBER, false,
                    context.getString(R.string.PriceItemPositionMax), true))
            }
        }

        return items
    }

    override fun buildItems(): MutableList<DrawerRow> {
        hidden = !hasMultipleTypes
        return super.buildItems()
    }

    private fun selectType(listPosition: Int, searchParameters: SearchParameters):
            Pair<List<DrawerRow>, SearchParameters> {
        val priceTypes = priceTypes[listPosition]
        selectedValue = priceTypes.key
        // This is logged before applyPriceRange runs, so the new min and max shown are the ones
        // held before any reset.
        sendParameterChangeAnalytics("price", logChange(searchParameters))

        val builtParameters = SearchParametersFactory.Builder(searchParameters)
                .setPriceType(selectedValue)
                .apply {
                    applyPriceRange(this)
                }.build()

        return buildResult(builtParameters)
    }

    private fun applyPriceRange(newSearchParametersBuilder: SearchParametersFactory.Builder) {
        pendingInput = false
        // Leaving the range type clears both bounds, both in the parameters and in later rows.
        if (!TextUtils.equals(selectedValue, "PRICE_RANGE")) {
            minPrice = UNSET_VALUE
            maxPrice = UNSET_VALUE
        }
        newSearchParametersBuilder
                .setMinPrice(minPrice)
                .setMaxPrice(maxPrice)
    }

    /**
     * Converts a drawer position back to a price-type index by walking the types and subtracting
     * one row per type, or three for PRICE_RANGE. With ALL, PRICE_RANGE and X, position 5 goes
     * 5→4→1→0 and returns 2 (X), while position 3 goes 3→2→-1 and returns 1 (PRICE_RANGE). A
     * position past the last row, such as 6, leaves i above zero and returns -1.
     */
    private fun indexOfPosition(viewPosition: Int): Int {
        var typeIndex = 0
        var i = viewPosition
        while (typeIndex < priceTypes.size && i > 0) {
            val item = priceTypes[typeIndex]
            if (TextUtils.equals(item.key, "PRICE_RANGE")) {
                // PRICE_RANGE is 3 items as it has max price and min price edit texts.
                i -= 3
            } else {
                i--
            }
            typeIndex++
        }
        return if (i <= 0) typeIndex - 1 else -1
    }

    private fun indexOfType(selectedItem: String): Int = priceTypes.indices.find {
        TextUtils.equals(priceTypes[it].key, selectedItem)
    } ?: 0

    private fun logChange(searchParameters: SearchParameters): String {
        return String.format(
            "PriceType: [ old:%s, new:%s ] MinPrice: [ old:%d, new:%d ] MaxPrice: [ old:%d, new:%d ]",
            searchParameters.priceType, selectedValue,
            searchParameters.minPrice, minPrice,
            searchParameters.maxPrice, maxPrice
        )
    }

    override fun onSearchTextChanged(position: Int, newText: String): List<DrawerRow> {
        pendingInput = true
        when (position) {
            // Any text that does not parse as an Int, including an empty field, sets the bound
            // back to unset.
            minPriceIndex -> minPrice = newText.toIntOrNull() ?: UNSET_VALUE
            maxPriceIndex -> maxPrice = newText.toIntOrNull() ?: UNSET_VALUE
        }

        if (minPrice != UNSET_VALUE || maxPrice != UNSET_VALUE) {
            // Users can change search query from all to price range by entering values.
            // Once they enter the values, we should update the price type to price range.
            // Find out index of current price type and price range type.
            var priceRangeIndex = -1
            var selectedTypeIndex = -1
            val lastIndex = priceTypes.lastIndex
            for (i in 0..lastIndex) {
                val priceType = priceTypes[i]
                when  {
                    // When the selection is already PRICE_RANGE, the first branch wins,
                    // priceRangeIndex stays -1 and the selection is left as it is.
                    TextUtils.equals(priceType.key, selectedValue) -> selectedTypeIndex = i
                    TextUtils.equals(priceType.key, "PRICE_RANGE") -> priceRangeIndex = i
                }
            }

            // If we have found the index of both price range and current price type. Update the
            // current selection to price range. Note: priceTypes list might not have price range
            // so make sure we have found it.
            if (priceRangeIndex > -1 && selectedTypeIndex > -1) {
                selectedValue = priceTypes[priceRangeIndex].key
            }
        }
        return buildItems()
    }
}
