/*
 * Defines the refine row base. Subclasses supply the key, labels, unit, subtitle, source id and
 * selected values, and createRow gathers them into one RefineRowData. createRows, buildRows and
 * buildRowsFromMetadata fall back to that single row, while applySearchParameters returns an empty
 * list unless a subclass overrides it.
 */
package app.refinesearch.filters

import android.content.Context
import app.refinesearch.models.RefineRowData
import app.refinesearch.models.RefineSource
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchMetadata
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.analytics.AnalyticsBuilder
import picker.SearchHistogram

abstract class RefineRow(
    protected val context: Context,
    private val analyticsBuilder: AnalyticsBuilder = AnalyticsBuilder()
) {
    var selected: Boolean = false

    /**
     * Generates rows from a category [SearchHistogram]; defaults to the standard rows.
     */
    open fun buildRows(categoryHistogram: SearchHistogram?): MutableList<RefineSource> =
        createRows()

    protected open fun createRows(): MutableList<RefineSource> = mutableListOf(createRow())
    /**
     * Every abstract member is read each time this runs, so a subclass must update its state
     * before building rows for the row to reflect it.
     */
    protected open fun createRow(): RefineSource {
        return RefineRowData(
            getSourceId(),
            getLabel(),
            selectedValue,
            secondaryValue,
            key2,
            dependentKey,
            getUnit(),
            getSubtitle()
        )
    }


    /**
     * Applies a set of [SearchParameters]; returns no rows unless overridden.
     */
    open fun applySearchParameters(searchParameters: SearchParameters): MutableList<RefineSource> {
        return ArrayList()
    }

    /**
     * Rebuilds the rows from result metadata.
     */
    open fun buildRowsFromMetadata(searchMetaData: SearchMetadata?): MutableList<RefineSource> {
        return createRows()
    }
    abstract val key2:String
    abstract val dependentKey:String
    abstract val secondaryValue:String
    abstract fun getUnit():String
    abstract fun getSubtitle():String
    abstract fun getSourceId():RefineSourceId
    abstract val selectedValue:String
    abstract fun getLabel():String
}
