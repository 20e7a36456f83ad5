/*
 * Shows a switch for including nationwide shipping, shown only when the category's metadata has an
 * attribute whose name ends in "offer_shipping" after its last dot. initialize reads the category
 * and switch state from the search parameters, onSearchMetaData hides the row and resets the
 * switch when the category changes, and onItemChecked stores the new state and returns rebuilt
 * parameters.
 */
package app.search.refine

import com.ebay.app.R
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.models.SearchMetaData
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import refine2.DrawerRow
import refine2.SwitchRow

class NationwideShippingRefineOption : ValueRefineOption() {
    private var categoryId: String? = null
    private var nationwideShipping: Boolean = false

    companion object

    override fun onSearchMetaData(searchMetaData: SearchMetaData?): List<DrawerRow> {
        val attributes = searchMetaData?.attributesList
        // Hidden when metadata or attributes are missing or empty, or no attribute name matches,
        // e.g. "x.offer_shipping" matches while "offer_shipping_fee" does not.
        hidden = attributes.isNullOrEmpty() || attributes.none { it.name.substringAfterLast(".").equals(
            "offer_shipping",
        ) }

        // A different category id, including null, turns the switch off.
        if (searchMetaData?.categoryId != categoryId) {
            // do not carry over the selection when the category changes
            categoryId = searchMetaData?.categoryId
            nationwideShipping = false
        }

        return super.onSearchMetaData(searchMetaData)
    }

    /**
     * Yields "true" when nationwide shipping is included and an empty string otherwise.
     */
    override fun computeValue(searchParameters: SearchParameters): String =
        if (searchParameters.includeNationwideShipping()) {
            "true"
        } else {
            ""
        }

    override fun createItem(): DrawerRow =
        SwitchRow(
            id = sourceId,
            title = title,
            icon = com.velderex.uicomponents.R.drawable.ic_parcel,
            checked = nationwideShipping,
        )

    override fun initialize(
        searchParameters: SearchParameters,
        collapseView: Boolean,
    ): List<DrawerRow> {
        categoryId = searchParameters.categoryId
        nationwideShipping = searchParameters.includeNationwideShipping()
        return super.initialize(searchParameters, collapseView)
    }

    override val sourceId: RefineSourceId
        get() = RefineSourceId(RefineSourceId.Type.NATIONWIDE_SHIPPING, null)

    override val title: String
        get() = context.getString(R.string.refine_nationwide_shipping)

    override val summary
        get() = ""

    override fun onItemChecked(
        position: Int,
        searchParameters: SearchParameters,
        checked: Boolean,
    ): Pair<List<DrawerRow>, SearchParameters> {
        // A negative position updates the state and parameters without sending analytics.
        if (position > -1) {
            sendParameterChangeAnalytics("nationwideShipping", checked.toString())
        }

        nationwideShipping = checked

        val parameters =
            SearchParametersFactory
                .Builder(searchParameters)
                .setNationwideShipping(checked)
                .build()

        return this.buildResult(parameters)
    }
}
