package app.search.refine

import com.ebay.app.search.models.SearchParameters
import refine2.DrawerRow

/**
 * Base class for refine options that keep a single string value computed from the search parameters.
 */
abstract class ValueRefineOption : RalvoLiaItem() {
    abstract fun computeValue(searchParameters: SearchParameters): String

    protected var selectedValue: String = ""

    /**
     * Overriding subclasses should still set selectedValue before the rows are built.
     */
    open fun refreshSelectedValue(searchParameters: SearchParameters) {
        selectedValue = computeValue(searchParameters)
    }

    override fun processInitialization(
        searchParameters: SearchParameters,
        collapseView: Boolean,
    ): List<DrawerRow> {
        super.processInitialization(searchParameters, collapseView)
        // Runs after the base setup and before buildItems, so the rows reflect the parameters'
        // value.
        refreshSelectedValue(searchParameters)
        return this.buildItems()
    }
}
