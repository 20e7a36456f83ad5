package app.refinesearch.filters

import android.content.Context
import com.drarotor.au.app.refinesearches.models.SearchParameters
import app.refinesearch.models.RefineSource

/**
 * A refine source for those with a String value.
 * */
abstract class StringRefineSource : RefineRow {

    private var selectedValue = ""

    /**
     * Lets subclasses read and replace the private selection, e.g. to set a default from metadata.
     */
    protected var selectedValue2: String
        get() = selectedValue
        set(value) {
            selectedValue = value
        }

    constructor(context: Context) : super(context)

    override fun applySearchParameters(searchParameters: SearchParameters): List<RefineSource?> {
        super.applySearchParameters(searchParameters)
        // Runs after the base update and before createRows, so the rows built there see the newly
        // parsed value.
        updateFromParameters(searchParameters)
        return createRows()
    }

    open fun updateFromParameters(searchParameters: SearchParameters) {
        selectedValue = parseValue(searchParameters)
    }

    /**
     * An empty string means nothing is selected.
     */
    abstract fun parseValue(searchParameters: SearchParameters): String
}
