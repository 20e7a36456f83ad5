/*
 * Base class for the rows of the refine drawer. Each item renders itself as a list of DrawerRow
 * and answers clicks with its rebuilt rows, paired with search parameters that may have changed.
 * The isCollapsed flag picks the layout: false gives createDefaultItems, a single label row, and
 * true gives createCollapsedItems, which subclasses extend with option rows. Subclasses supply the
 * title, summary and source id, and read their state in processInitialization before building
 * rows. A hidden item builds no rows and counts as zero.
 */
package app.search.refine

import android.content.Context
import com.ebay.app.R
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.domain.refine.model.RefineSourceId
import com.ebay.app.search.models.SearchHistogram
import com.ebay.app.search.models.SearchMetaData
import com.ebay.app.search.models.SearchParameters
import com.velderex.analytics.AnalyticsBuilder
import refine2.DrawerRow
import refine2.RalvoLiaLabelRow as LabelRow

/*
* An item that can be added to the refine more drawer.
 */
abstract class RalvoLiaItem(
    val context: Context = AppInstance2.getInstance().applicationContext,
    val analyticsBuilder: AnalyticsBuilder = AnalyticsBuilder()
) {
    open fun processInitialization(searchParameters: SearchParameters, collapseView: Boolean = false): List<DrawerRow> {
        // Passing collapseView as true forces the single-row layout. Passing false keeps whatever
        // state the item already has.
        if(collapseView) isCollapsed = false
        return mutableListOf()
    }

    var isCollapsed = false
        private set
    /**
     * buildItems and getItemCount check this first, but getItems does not.
     */
    var hidden = false

    abstract fun getTitle(): String

    protected fun getHintText(): String = context.getString(R.string.SearchHint, getTitle().lowercase())

    abstract fun getSummary() : String?

    open fun hasFooter(): Boolean = false

    /**
     * The row's expanded flag mirrors isCollapsed, and a null summary becomes an empty value.
     */
    protected open fun createItem(): DrawerRow =
            LabelRow(
                sourceId = getSourceId(),
                label = getTitle(),
                value = getSummary().orEmpty(),
                expanded = isCollapsed
            )
    /**
     * Collapse current item to initial state and return all items
     */
    private fun collapseItems(): List<DrawerRow> {
        isCollapsed = true
        return buildItems()
    }

    /**
     * Will expand the current item and returns all the items in the drawer
     */
    fun expand(): List<DrawerRow> {
        isCollapsed = false
        return buildItems()
    }

    fun getItems(): List<DrawerRow> {
        // From the default layout, this call first switches the item to the collapsed layout.
        return if (isCollapsed) createCollapsedItems() else collapseItems()
    }

    protected open fun createDefaultItems(): MutableList<DrawerRow> {
        return mutableListOf(createItem())
    }

    protected open fun createCollapsedItems(): MutableList<DrawerRow> {
        return mutableListOf(createItem())
    }

    /**
     * Hidden gives 0. The default layout gives 1, or 2 with a footer. The collapsed layout gives 0
     * unless a subclass overrides this.
     */
    open fun getItemCount() = if(hidden) 0 else if(!isCollapsed) 1 + if(hasFooter()) 1 else 0 else 0

    protected fun buildResult(searchParameters: SearchParameters): Pair<List<DrawerRow>, SearchParameters> {
        val items = buildItems()
        return items to searchParameters
    }

    protected open fun buildItems(): List<DrawerRow> {
        if (hidden) return mutableListOf()
        return if (isCollapsed)
            createCollapsedItems()
        else
            createDefaultItems()
    }

    /**
     * Will change the current selection state of the item supplied by position parameter.
     * This method should return the new collapsed view
     */
    open fun onItemChecked(
            position: Int,
            searchParameters: SearchParameters,
            checked: Boolean
    ): Pair<List<DrawerRow>, SearchParameters> = buildResult(searchParameters)

    /*
        * Will handle the user select either of one of the items in the refine more drawer.
        * This method should return the new collapsed view
    */
    protected open fun selectItem(position: Int, searchParameters: SearchParameters): Pair<List<DrawerRow>, SearchParameters> {
        return buildResult(searchParameters)
    }

    open fun onItemTap(position: Int, searchParameters: SearchParameters): Pair<List<DrawerRow>, SearchParameters> {
        return buildResult(searchParameters)
    }

    open fun onItemClick(position: Int, searchParameters: SearchParameters): Pair<List<DrawerRow>, SearchParameters> {
        // Clicking row 0 switches between the two layouts without changing the parameters. Any
        // other row goes to selectItem with its view position.
        return if (position == 0 /*top level*/) {
            if (isCollapsed)
                expand() to searchParameters
            else
                collapseItems() to searchParameters
        } else {
            selectItem(position, searchParameters)
        }
    }

    open fun applyToParameters(searchParameters: SearchParameters): SearchParameters {
        return searchParameters
    }

    open fun reset() {

    }
    /**
     * These default callbacks ignore their arguments and only rebuild the current rows.
     */
    open fun onSearchTextChanged(position: Int, newText: String): List<DrawerRow> {
        return buildItems()
    }
    open fun onSearchMetaData(searchMetaData: SearchMetaData): List<DrawerRow> {
        return buildItems()
    }

    open fun onHistogramLoaded(categoryHistogram: SearchHistogram): List<DrawerRow> {
        return buildItems()
    }

    abstract fun getSourceId(): RefineSourceId

    /**
     * Sends the attribute type as the category and the new value as the label, under one fixed
     * event name. A different builder can be passed per call.
     */
    protected open fun sendParameterChangeAnalytics(attributeType: String, label: String, builder: AnalyticsBuilder = analyticsBuilder) {
        builder.setCategoryName(attributeType)
            .setLabel(label)
            .trackEvent("RalvoLiaParameterChanged")
    }

    companion object
}
