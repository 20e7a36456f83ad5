/*
 * Keeps a single string value for a filter source. Each subclass parses it from the search
 * parameters, and it is exposed both as the raw key and, unless overridden, as the display value.
 */
package app.refinesearch.filters

import android.content.Context
import com.drarotor.au.app.refinesearches.models.SearchParameters
import app.refinesearch.models.RefineSource

/**
 * A refine source for those with a String value.
 * */
abstract class StringRefineSource : RefineRow {

    private var storedValue = ""

    /**
     * Subclasses read and write the raw key here while overriding selectedValue for display.
     */
    protected var selectedValue2: String
        get() = storedValue
        set(value) {
            storedValue = value
        }

    override val selectedValue: String
        get() = storedValue

    constructor(context: Context) : super(context)

    override fun applySearchParameters(searchParameters: SearchParameters): MutableList<RefineSource> {
        super.applySearchParameters(searchParameters)
        updateFromParameters(searchParameters)
        // Rows are built only after the value is parsed, so they see the new value.
        return createRows()
    }

    open fun updateFromParameters(searchParameters: SearchParameters) {
        storedValue = parseValue(searchParameters)
    }

    abstract fun parseValue(searchParameters: SearchParameters): String
}
